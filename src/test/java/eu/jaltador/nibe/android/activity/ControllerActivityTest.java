/*
 * Tests ControllerActivity against a fresh database, with stub pumps that record received commands
 * and a stubbed radio that holds outgoing SMS. The tests cover paging, sending and failures, group
 * fan-out, status replies, favourites, the T8 button, menu actions, demo mode and the help mail.
 * The helpers save controllers with a setup, start the activity and idle twice, and read views
 * from the fragment at the current pager position.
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
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import eu.jaltador.nibe.android.Fresh;
import eu.jaltador.nibe.android.R;
import eu.jaltador.nibe.android.database.DatabaseStore;
import eu.jaltador.nibe.android.fragment.CommandableFragment;
import eu.jaltador.nibe.android.model.Controller;
import eu.jaltador.nibe.android.model.ControllerGroup;
import eu.jaltador.nibe.android.model.ControllerSetup;
import eu.jaltador.nibe.android.stubs.GsmController;
import eu.jaltador.nibe.android.stubs.Radio;
import eu.jaltador.nibe.android.ui.FavouriteButton;

@RunWith(RobolectricTestRunner.class)
public class ControllerActivityTest {

    private DatabaseStore store;
    private ControllerActivity activity;

    @Before
    public void setUp() {
        Fresh.install();
        store = new DatabaseStore(RuntimeEnvironment.getApplication());
    }

    /**
     * Saves a controller with no contact and a setup naming pumpId. The test then uses the id the
     * store gave it for the setup and for later lookups.
     */
    private Controller controller(String name, String number, long pumpId, int type) {
        Controller controller = new Controller(-1, name, number, -1, type);
        store.saveController(controller);
        store.saveSetup(new ControllerSetup(controller.getId(), "All", pumpId, new Date()));
        return controller;
    }

    private void start() {
        // Two idle rounds let the activity's background loads run and post their results before
        // any assertion.
        activity = Robolectric.buildActivity(ControllerActivity.class).setup().get();
        Radio.idle();
        Radio.idle();
    }

    private CommandableFragment page() {
        // createFragment is asked for the current position and returns the fragment whose view the
        // tests inspect.
        return (CommandableFragment) activity.fragmentAdapter.createFragment(activity.pager.getCurrentItem());
    }

    private View pageView(int id) {
        return page().getView().findViewById(id);
    }

    private String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm_dialog_positive).performClick();
    }

    @Test
    public void onePagePerControllerAndGroup() {
        Controller home = controller("Home", "+3725550001", 2, 1);
        controller("Cabin", "+3725550002", 4, 1);
        ControllerGroup group = new ControllerGroup("All");
        group.addController(home);
        store.saveGroup(group);
        start();

        // There are two controllers and one group, so 1 + 1 + 1 = 3 pages, and the indicator
        // starts at "1 / 3".
        assertEquals(3, activity.fragmentAdapter.getCount());
        assertEquals("1 / 3", text(activity.findViewById(R.id.text_page_indicator)));
        assertEquals("Home ", text(pageView(R.id.text_controller_name)));
    }

    @Test
    public void sendCommandAndShowTheReply() {
        GsmController pump = new GsmController("+3725550001");
        // A contact id past the int range travels with the send result as well.
        Controller home = new Controller(-1, "Home", "+3725550001", 1L << 32, 1);
        store.saveController(home);
        store.saveSetup(new ControllerSetup(home.getId(), "All", 2, new Date()));
        start();
        pageView(R.id.btn_commandable_temp_up).performClick();
        // A pending change marks the send button as selected; it is cleared once the reply
        // arrives.
        assertTrue(activity.findViewById(R.id.btn_send).isSelected());

        activity.findViewById(R.id.btn_send).performClick();
        confirm();
        pump.answerNext();

        // One temperature step up from the starting 20 gives 21, sent with AUTO and NORM in a
        // single SMS.
        assertEquals(Arrays.asList("AUTO 21 NORM"), pump.received);
        assertFalse(activity.findViewById(R.id.btn_send).isSelected());
        assertEquals("21", text(pageView(R.id.text_controller_room_temp)));
        assertEquals(activity.getString(R.string.status_title, "Home"), text(ShadowDialog.getLatestDialog().findViewById(R.id.text_info_dialog_title)));
    }

    @Test
    public void statusForAPageNotBuiltYetShowsWhenItIsOpened() {
        GsmController cellar = new GsmController("+3725550004");
        cellar.mode = "COOL";
        cellar.target = 17;
        controller("Sauna", "+3725550001", 2, 1);
        controller("Garage", "+3725550002", 2, 1);
        controller("Barn", "+3725550003", 2, 1);
        controller("Cellar", "+3725550004", 2, 1);
        start();
        // The status arrives while the fourth page has not been built, so opening position 3 has
        // to show the stored target of 17.
        cellar.deliver(cellar.status());

        activity.pager.setCurrentItem(3);
        Radio.idle();
        assertEquals("17", text(pageView(R.id.text_commandable_temp_value)));
    }

    @Test
    public void groupCommandGoesToEveryMember() {
        ControllerGroup group = new ControllerGroup("Both");
        group.addController(controller("Home", "+3725550001", 2, 1));
        group.addController(controller("Cabin", "+3725550002", 4, 1));
        store.saveGroup(group);
        start();
        // Pages 0 and 1 are the two controllers, so position 2 is the group.
        activity.pager.setCurrentItem(2);
        Radio.idle();

        activity.findViewById(R.id.btn_send).performClick();
        confirm();
        HashSet<String> numbers = new HashSet<String>();
        // Each sendOk completes one queued SMS and returns it. A set is used because the order of
        // the two member sends is not asserted.
        numbers.add(Radio.sendOk().getDestinationAddress());
        numbers.add(Radio.sendOk().getDestinationAddress());

        assertEquals(new HashSet<String>(Arrays.asList("+3725550001", "+3725550002")), numbers);
    }

    @Test
    public void sendFailureShowsTheToast() {
        controller("Home", "+3725550001", 2, 1);
        start();
        activity.findViewById(R.id.btn_send).performClick();
        confirm();
        // Failing the send with radio-off must produce a toast naming the controller.
        Radio.send(android.telephony.SmsManager.RESULT_ERROR_RADIO_OFF);

        assertEquals(activity.getString(R.string.command_sms_failed, "Home"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void statusRequestShowsTheStatus() {
        GsmController pump = new GsmController("+3725550001");
        pump.mode = "HEAT";
        pump.target = 24;
        controller("Home", "+3725550001", 2, 1);
        start();
        // Menu item 1 asks for status; after the confirmation, STATUS is the first message the
        // pump receives.
        shadowOf(activity).clickMenuItem(1);
        confirm();
        pump.answerNext();

        assertEquals("STATUS", pump.received.get(0));
        assertEquals("24", text(pageView(R.id.text_commandable_temp_value)));
        String status = text(ShadowDialog.getLatestDialog().findViewById(R.id.text_info_dialog_message));
        assertTrue(status, status.contains("HEAT") && status.contains("24"));
    }

    @Test
    public void favouritesAreSavedAppliedAndDeleted() {
        controller("Home", "+3725550001", 4, 1);
        start();
        pageView(R.id.btn_commandable_temp_up).performClick();
        activity.findViewById(R.id.btn_favourite_add_remove).performClick();
        Radio.idle();
        Radio.idle();
        assertEquals(1, store.loadConfFavorites().size());
        // The favourite stores the 21 reached by one step up, after two idle rounds for the save.
        assertEquals(21, store.loadConfFavorites().get(0).getTargetTemp());

        pageView(R.id.btn_commandable_temp_down).performClick();
        FavouriteButton favourite = (FavouriteButton) activity.favouritesGroup.getChildAt(0);
        favourite.performClick();
        // After one step down to 20, tapping the favourite brings the page back to 21.
        assertEquals("21", text(pageView(R.id.text_commandable_temp_value)));

        activity.findViewById(R.id.btn_favourite_add_remove).performClick();
        // With the current settings matching the saved favourite, the same button deletes it.
        assertTrue(store.loadConfFavorites().isEmpty());
    }

    @Test
    public void favouritesLoadAtStart() {
        controller("Home", "+3725550001", 4, 1);
        // A favourite saved before start appears as the first child, since this setup uses pump 4.
        store.saveConfFavorite(new eu.jaltador.nibe.android.model.Configuration(0, 0, new Date(), null, "COOL", "MAX", 18));
        start();
        FavouriteButton favourite = (FavouriteButton) activity.favouritesGroup.getChildAt(0);
        assertEquals(18, favourite.getConf().getTargetTemp());
    }

    @Test
    public void t8ButtonSwitchesFrostGuardOnAndOff() {
        GsmController pump = new GsmController("+3725550001");
        controller("Home", "+3725550001", 2, 1);
        start();
        FavouriteButton t8 = (FavouriteButton) activity.favouritesGroup.getChildAt(0);
        // With pump 2 the first child is the T8 button, type 2; in the pump 4 tests the first
        // child is a saved favourite.
        assertEquals(2, t8.getType());

        t8.performClick();
        assertTrue(page().isT8T10ModeEnabled());
        assertEquals("8", text(pageView(R.id.text_commandable_temp_value)));
        activity.findViewById(R.id.btn_send).performClick();
        confirm();
        pump.answerNext();
        assertTrue(page().isT8T10ModeEnabled());
        t8.performClick();
        assertFalse(page().isT8T10ModeEnabled());
        // Switching T8 off returns the page to 20, which is then sent as "AUTO 20 NORM".
        assertEquals("20", text(pageView(R.id.text_commandable_temp_value)));
        activity.findViewById(R.id.btn_send).performClick();
        confirm();
        pump.answerNext();

        assertEquals(Arrays.asList("T8", "AUTO 20 NORM"), pump.received);

        activity.findViewById(R.id.btn_favourite_add_remove).performClick();
        Radio.idle();
        Radio.idle();
        assertEquals(2, ((FavouriteButton) activity.favouritesGroup.getChildAt(0)).getType());
        // Saving a favourite keeps the T8 button at index 0 and adds the favourite of 20 at index
        // 1.
        assertEquals(20, ((FavouriteButton) activity.favouritesGroup.getChildAt(1)).getConf().getTargetTemp());
    }

    @Test
    public void menuOpensRegistrationGroupsAndHelpAndReloadsOnResult() {
        controller("Home", "+3725550001", 2, 1);
        start();
        // Menu ids 10, 11 and 12 open registration for a result, groups and help, in that order.
        shadowOf(activity).clickMenuItem(10);
        Intent registration = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("eu.jaltador.nibe.android.ADD_CONTROLLER", registration.getAction());
        shadowOf(activity).clickMenuItem(11);
        assertEquals(GroupActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(12);
        assertEquals(HelpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        Controller added = controller("Cabin", "+3725550002", 4, 1);
        shadowOf(activity).receiveResult(registration, Activity.RESULT_OK,
                new Intent().putExtra("eu.jaltador.nibe.android.EXTRA_CONTROLLER_ID", added.getId()));
        Radio.idle();
        Radio.idle();
        assertEquals(2, activity.fragmentAdapter.getCount());
        // Receiving the registration result reloads the pages, giving 2, and moves to the new
        // controller at index 1.
        assertEquals(1, activity.pager.getCurrentItem());
    }

    @Test
    public void demoModeSendsNoSmsAndCanBeLeft() {
        // Type 2 with an empty number and pump 3 makes the demo controller, as ConfigUpdater
        // stores one.
        controller("Demo", "", 3, 2);
        start();
        assertEquals(activity.getString(R.string.text_demo), activity.getTitle().toString());

        shadowOf(activity).clickMenuItem(1);
        Radio.idle();
        assertEquals(activity.getString(R.string.text_sending_commands_not_supported_in_demo_mode),
                text(ShadowDialog.getLatestDialog().findViewById(R.id.text_info_dialog_message)));
        pageView(R.id.btn_commandable_temp_up).performClick();
        assertTrue(activity.findViewById(R.id.btn_send).isSelected());
        activity.findViewById(R.id.btn_send).performClick();
        confirm();
        // Advancing the main looper one second lets the demo's delayed reply clear the send
        // button, while Radio still holds zero SMS.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(activity.findViewById(R.id.btn_send).isSelected());
        assertEquals(0, Radio.waiting());

        shadowOf(activity).clickMenuItem(10);
        assertEquals(RegistrationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(store.loadControllers().isEmpty());
        // Leaving the demo deletes its controller, starts RegistrationActivity and finishes this
        // screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingTheDemoFromAGroupPageDeletesTheDemoController() {
        Controller demo = controller("Demo", "", 3, 2);
        for (String name : new String[] {"Upstairs", "Downstairs"}) {
            ControllerGroup group = new ControllerGroup(name);
            group.addController(demo);
            store.saveGroup(group);
        }
        start();
        // Position 0 is the demo controller, so position 2 is the second group page, both groups
        // containing the demo.
        activity.pager.setCurrentItem(2);
        Radio.idle();

        shadowOf(activity).clickMenuItem(10);
        assertTrue(store.loadControllers().isEmpty());
    }

    @Test
    public void helpContactButtonWritesToSupport() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        help.findViewById(R.id.btn_help_contact).performClick();
        Intent mail = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + help.getString(R.string.help_contact), mail.getData().toString());
        // The contact button starts only the mailto intent and nothing else.
        assertNull(shadowOf(help).getNextStartedActivity());
    }
}
