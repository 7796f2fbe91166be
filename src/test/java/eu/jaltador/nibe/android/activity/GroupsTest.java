/*
 * Robolectric tests for creating and editing controller groups and for the group settings screen,
 * checked against what DatabaseStore loads afterwards. setUp saves Home and then Cabin, and the
 * tests expect list positions 0 and 1 and the member text "Home, Cabin" in that order.
 * savedGroup() stores a group holding both controllers for the edit and settings tests. Screens
 * are launched through open(), and list rows are toggled with a shadow item click.
 */
package eu.jaltador.nibe.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import eu.jaltador.nibe.android.Fresh;
import eu.jaltador.nibe.android.R;
import eu.jaltador.nibe.android.database.DatabaseStore;
import eu.jaltador.nibe.android.model.Controller;
import eu.jaltador.nibe.android.model.ControllerGroup;
import eu.jaltador.nibe.android.stubs.Radio;

/**
 * Runs under RobolectricTestRunner so activities, list views and the database work without a
 * device.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {

    /**
     * Store the tests read back to see what group screens saved or deleted.
     */
    private DatabaseStore store;
    private Controller home;
    private Controller cabin;

    @Before
    public void setUp() {
        // Runs before the store is built, at the start of each test.
        Fresh.install();
        store = new DatabaseStore(RuntimeEnvironment.getApplication());
        home = new Controller("Home", "+3725550001", -1);
        cabin = new Controller("Cabin", "+3725550002", -1);
        store.saveController(home);
        store.saveController(cabin);
    }

    /**
     * Saves a group named Both with both controllers and returns the id from saveGroup, which
     * tests pass as the group id extra.
     */
    private long savedGroup() {
        ControllerGroup group = new ControllerGroup("Both");
        group.addController(home);
        group.addController(cabin);
        return store.saveGroup(group);
    }

    /**
     * The caller supplies the intent: GroupActivity is opened with an empty intent to create a
     * group, and with ACTION_EDIT_GROUP plus an id to edit one. After setup() the radio is idled
     * twice before the screen is returned.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Radio.idle();
        Radio.idle();
        return activity;
    }

    /**
     * performItemClick goes through the list's click handling, so the activity's listener sees the
     * change as it would from a tap. Clicking a checked row again unchecks it, which
     * editMembersOfAGroup relies on.
     */
    private static void check(ListView list, int position) {
        shadowOf(list).performItemClick(position);
    }

    @Test
    public void createGroupWithTwoControllers() {
        GroupActivity activity = open(GroupActivity.class, new Intent());
        ((EditText) activity.findViewById(R.id.text_group_name)).setText("Both");
        ListView list = (ListView) activity.findViewById(R.id.list_group_controllers);
        // Save starts disabled while no member is checked, even with a name typed.
        assertFalse(activity.findViewById(R.id.btn_group_save).isEnabled());
        check(list, 0);
        check(list, 1);
        // The main looper is advanced by 10 ms so that any short delayed update has run before the
        // enabled state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertTrue(activity.findViewById(R.id.btn_group_save).isEnabled());
        activity.findViewById(R.id.btn_group_save).performClick();
        Radio.idle();
        Radio.idle();

        // The new group is the first one loaded. Its members read "Home, Cabin", and the screen
        // sets RESULT_OK with the new id in its result intent.
        ControllerGroup group = store.loadGroups().get(0);
        assertEquals("Both", group.getName());
        assertEquals("Home, Cabin", group.getControllerNames());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(group.getId(), shadowOf(activity).getResultIntent().getLongExtra("eu.jaltador.nibe.android.EXTRA_GROUP_ID", -1));
    }

    @Test
    public void editMembersOfAGroup() {
        long id = savedGroup();
        GroupActivity activity = open(GroupActivity.class, new Intent(GroupActivity.ACTION_EDIT_GROUP)
                .putExtra("eu.jaltador.nibe.android.EXTRA_GROUP_ID", id));
        ListView list = (ListView) activity.findViewById(R.id.list_group_controllers);
        // In edit mode both saved members start checked; clicking row 0 clears Home, so the saved
        // group keeps only Cabin.
        assertTrue(list.isItemChecked(0) && list.isItemChecked(1));
        check(list, 0);
        activity.findViewById(R.id.btn_group_save).performClick();
        Radio.idle();
        Radio.idle();

        assertEquals("Cabin", store.loadGroup(id).getControllerNames());
    }

    @Test
    public void renameRefusesAnEmptyNameAndDeleteRemovesTheGroup() {
        long id = savedGroup();
        SettingsGroupActivity settings = open(SettingsGroupActivity.class, new Intent()
                .putExtra("eu.jaltador.nibe.android.EXTRA_GROUP_ID", id));
        settings.findViewById(R.id.layout_group_settings_name).performClick();
        EditText input = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.text_input);
        // An empty name is refused with the field error and the dialog stays open, so the same
        // input field takes the valid name next.
        input.setText("");
        ShadowDialog.getLatestDialog().findViewById(R.id.button_edit_dialog_positive).performClick();
        assertEquals(settings.getString(R.string.error_x_field_is_empty, settings.getString(R.string.name)), input.getError().toString());
        input.setText("Cottages");
        ShadowDialog.getLatestDialog().findViewById(R.id.button_edit_dialog_positive).performClick();
        Radio.idle();
        assertEquals("Cottages", store.loadGroup(id).getName());

        // The members row opens GroupActivity with the edit action.
        settings.findViewById(R.id.layout_group_settings_members).performClick();
        assertEquals(GroupActivity.ACTION_EDIT_GROUP, shadowOf(settings).getNextStartedActivity().getAction());

        // Delete acts on confirm with no radio idling: the group is gone and the screen is
        // finishing right after the click.
        settings.findViewById(R.id.button_group_settings_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm_dialog_positive).performClick();
        assertNull(store.loadGroup(id));
        assertTrue(settings.isFinishing());
    }
}
