/*
 * Robolectric tests that drive the controller settings, setup and version screens through their
 * dialogs. They check both the views and the rows that DatabaseStore loads afterwards. Each test
 * starts from one saved controller and a GsmController stub made with the same phone number.
 * open() launches a screen with that controller's id as an intent extra, and the static helpers
 * act on whichever dialog ShadowDialog reports as the latest. After a click that saves or sends,
 * the tests call pump.answerNext() where a reply is expected and then Radio.idle(), in that order,
 * before asserting.
 */
package eu.jaltador.nibe.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Date;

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
import eu.jaltador.nibe.android.model.ControllerSetup;
import eu.jaltador.nibe.android.stubs.GsmController;
import eu.jaltador.nibe.android.stubs.Radio;

/**
 * Runs under RobolectricTestRunner, so activities, dialogs, resources and the database work on the
 * JVM without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class ControllerSettingsTest {

    /**
     * Store opened on the test application; tests read it back to see what a screen saved, deleted
     * or received.
     */
    private DatabaseStore store;
    /**
     * The saved controller that every screen here is opened for; its getId() is the value passed
     * in the intent extra and checked in results.
     */
    private Controller home;
    /**
     * Stub created with home's phone number; tests set its reply fields before acting and read the
     * text a screen sent from its received list.
     */
    private GsmController pump;

    @Before
    public void setUp() {
        // Runs before the store is built, at the start of every test in this class.
        Fresh.install();
        store = new DatabaseStore(RuntimeEnvironment.getApplication());
        home = new Controller("Home", "+3725550001", -1);
        store.saveController(home);
        pump = new GsmController("+3725550001");
    }

    /**
     * Builds the activity with the controller id extra and runs it through setup(), which creates,
     * starts and resumes it. It then calls Radio.idle() twice before handing the screen to the
     * test.
     */
    private <T extends Activity> T open(Class<T> type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("eu.jaltador.nibe.android.EXTRA_CONTROLLER_ID", home.getId());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Radio.idle();
        Radio.idle();
        return activity;
    }

    /**
     * Looks the dialog up again on each call rather than keeping one, so the helpers follow a
     * dialog that a click has replaced, such as the info dialog shown after a refused number.
     */
    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Types text into the latest dialog's input and clicks the given positive button. Edit-combo
     * dialogs have an option checkbox, which is unchecked first so the typed value is taken
     * instead of the option. Plain edit dialogs have no such view, and findViewById returns null
     * there, which the null check skips.
     */
    private static void enter(String text, int positiveButton) {
        CheckBox none = (CheckBox) dialog().findViewById(R.id.checkbox_editcombo_dialog_option1);
        if (none != null) {
            none.setChecked(false);
        }
        ((EditText) dialog().findViewById(R.id.text_input)).setText(text);
        dialog().findViewById(positiveButton).performClick();
    }

    /**
     * Returns the error set on the dialog's input field as a String, or null when none is set, so
     * it can be compared with a formatted resource string.
     */
    private static String error() {
        CharSequence error = ((EditText) dialog().findViewById(R.id.text_input)).getError();
        return error == null ? null : error.toString();
    }

    /**
     * Reads a TextView's current text as a String for assertions.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void renameRefusesAnEmptyName() {
        SettingsActivity settings = open(SettingsActivity.class);
        settings.findViewById(R.id.layout_settings_controller_name).performClick();
        // A single space still counts as empty, so the dialog stays open and shows the empty-field
        // error naming the Name field.
        enter(" ", R.id.button_edit_dialog_positive);
        assertEquals(settings.getString(R.string.error_x_field_is_empty, settings.getString(R.string.name)), error());

        // The same dialog is still open after the refusal, so the valid name goes into it; after
        // idling, both the stored row and the screen header show Cabin.
        enter("Cabin", R.id.button_edit_dialog_positive);
        Radio.idle();
        assertEquals("Cabin", store.loadController(home.getId()).getName());
        assertEquals("Cabin", text(settings, R.id.text_settings_header));
    }

    @Test
    public void renumberRefusesANumberAnotherControllerHas() {
        // A second controller already holds the number that the renumber attempt will use.
        store.saveController(new Controller("Cabin", "+3725550002", -1));
        SettingsActivity settings = open(SettingsActivity.class);
        settings.findViewById(R.id.layout_settings_controller_telnum).performClick();
        // The number is typed with spaces yet still matches the stored compact form, so it is
        // refused with an info dialog naming Cabin, and home keeps its old number.
        enter("+372 555 0002", R.id.button_edit_dialog_positive);
        Radio.idle();
        Radio.idle();
        assertEquals(settings.getString(R.string.error_reg_controller_exists, "Cabin"),
                ((TextView) dialog().findViewById(R.id.text_info_dialog_message)).getText().toString());
        assertEquals("+3725550001", store.loadController(home.getId()).getPhoneNumber());

        // The row is clicked again because the info dialog replaced the edit dialog; a free number
        // is then saved to the store and shown on screen.
        settings.findViewById(R.id.layout_settings_controller_telnum).performClick();
        enter("+3725550009", R.id.button_edit_dialog_positive);
        Radio.idle();
        Radio.idle();
        assertEquals("+3725550009", store.loadController(home.getId()).getPhoneNumber());
        assertEquals("+3725550009", text(settings, R.id.text_settings_controller_telnum));
    }

    @Test
    public void deleteAfterConfirmation() {
        SettingsActivity settings = open(SettingsActivity.class);
        // Delete goes through a confirm dialog. After its positive button the row is gone, the
        // screen is finishing, and its result intent carries the deleted id.
        settings.findViewById(R.id.button_settings_controller_delete).performClick();
        dialog().findViewById(R.id.button_confirm_dialog_positive).performClick();
        Radio.idle();
        Radio.idle();
        assertNull(store.loadController(home.getId()));
        assertTrue(settings.isFinishing());
        assertEquals(home.getId(), shadowOf(settings).getResultIntent().getLongExtra("eu.jaltador.nibe.android.EXTRA_CONTROLLER_ID", -1));
    }

    @Test
    public void rowsOpenSetupAndVersion() {
        SettingsActivity settings = open(SettingsActivity.class);
        settings.findViewById(R.id.layout_settings_controller_setup).performClick();
        // getNextStartedActivity removes the intent it returns, so each check reads the activity
        // started by the click just before it.
        assertEquals(SetupActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.layout_settings_controller_version).performClick();
        assertEquals(VersionActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void setupRequestShowsTheControllersSetup() {
        // Reply values the stub hands back when it answers the SETUP request.
        pump.owner = "+3725559999";
        pump.pump = "Model B 2";
        pump.params = new String[]{"5", "12", "30", "35"};
        SetupActivity setup = open(SetupActivity.class);
        // Update asks for confirmation first. answerNext() is called after the positive button so
        // the stub replies to the request just sent, and the radio is idled afterwards.
        setup.findViewById(R.id.button_setup_update).performClick();
        dialog().findViewById(R.id.button_confirm_dialog_positive).performClick();
        pump.answerNext();
        Radio.idle();

        // The stub received the bare text SETUP. Param 5 is shown through the degrees format
        // string and 30 as a day count.
        assertEquals("SETUP", pump.received.get(0));
        assertEquals("+3725559999", text(setup, R.id.text_setup_owner));
        assertEquals("Model B 2", text(setup, R.id.text_setup_model));
        assertEquals(setup.getString(R.string.x_degrees_of_celsius, "5"), text(setup, R.id.text_setup_notification_low_temp));
        assertEquals("30 days", text(setup, R.id.text_setup_notification_service));
    }

    @Test
    public void setupSendSendsTheEditedValues() {
        // Stored setup with both user numbers set to None, which the screen loads before the
        // edits.
        ControllerSetup stored = new ControllerSetup(home.getId(), "+3725559999", 2, new Date());
        stored.setUser1Number("None");
        stored.setUser2Number("None");
        store.saveSetup(stored);
        SetupActivity setup = open(SetupActivity.class);
        setup.findViewById(R.id.layout_setup_user1).performClick();
        // User 1 and the low temperature are edited, then Send is confirmed. The single message
        // received holds the typed 5551234, and the stored setup keeps both edited values.
        enter("5551234", R.id.button_editcombo_dialog_positive);
        setup.findViewById(R.id.layout_setup_notification_low_temp).performClick();
        enter("6", R.id.button_editcombo_dialog_positive);
        setup.findViewById(R.id.button_setup_send).performClick();
        dialog().findViewById(R.id.button_confirm_dialog_positive).performClick();
        pump.answerNext();
        Radio.idle();

        assertEquals("93+3725559999 915551234 920 P1 9716 9720 9730 9740", pump.received.get(0));
        assertEquals("5551234", store.loadSetup(home.getId()).getUser1Number());
        assertEquals("6", store.loadSetup(home.getId()).getLowTemp());
    }

    @Test
    public void setupDialogsCheckTheirRanges() {
        store.saveSetup(new ControllerSetup(home.getId(), "+3725559999", 2, new Date()));
        SetupActivity setup = open(SetupActivity.class);
        setup.findViewById(R.id.layout_setup_owner).performClick();
        // A two-character owner number is refused with the minimum-length error. Ticking the
        // option checkbox instead sets the owner to All without using a typed value.
        enter("12", R.id.button_editcombo_dialog_positive);
        assertEquals(setup.getString(R.string.error_number_must_be_at_least_3_characters), error());
        ((CheckBox) dialog().findViewById(R.id.checkbox_editcombo_dialog_option1)).setChecked(true);
        dialog().findViewById(R.id.button_editcombo_dialog_positive).performClick();
        assertEquals("All", text(setup, R.id.text_setup_owner));

        setup.findViewById(R.id.layout_setup_notification_low_temp).performClick();
        // 17 is refused with the low-temperature error formatted with 16.
        enter("17", R.id.button_editcombo_dialog_positive);
        assertEquals(setup.getString(R.string.error_setup_temperature_value_x, 16), error());
        setup.findViewById(R.id.layout_setup_notification_high_temp).performClick();
        // 15 is refused with the high-temperature error formatted with 16 and 40; 40 is then
        // accepted in the still-open dialog, so that upper value is allowed.
        enter("15", R.id.button_editcombo_dialog_positive);
        assertEquals(setup.getString(R.string.error_setup_temperature_high_value_x, 16, 40), error());
        enter("40", R.id.button_editcombo_dialog_positive);
        assertEquals(setup.getString(R.string.x_degrees_of_celsius, "40"), text(setup, R.id.text_setup_notification_high_temp));
        setup.findViewById(R.id.layout_setup_notification_no_power).performClick();
        // 49 is refused with the no-power error formatted with 48.
        enter("49", R.id.button_editcombo_dialog_positive);
        assertEquals(setup.getString(R.string.error_setup_no_power_value_x, 48), error());
    }

    @Test
    public void versionRequestShowsTheVersion() {
        // Firmware text the stub puts in its reply.
        pump.firmware = "2.7";
        VersionActivity version = open(VersionActivity.class);
        version.findViewById(R.id.button_version_update).performClick();
        dialog().findViewById(R.id.button_confirm_dialog_positive).performClick();
        pump.answerNext();
        Radio.idle();
        Radio.idle();

        // The request text is VERSION. The reply is stored as a version row, and the values view
        // starts with a Firmware line ended by a newline.
        assertEquals("VERSION", pump.received.get(0));
        assertEquals("2.7", store.loadVersion(home.getId()).getFirmwareVersion());
        assertTrue(text(version, R.id.text_version_values).startsWith("Firmware: 2.7\n"));
    }
}
