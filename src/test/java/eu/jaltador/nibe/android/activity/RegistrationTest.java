/*
 * Robolectric tests for registering a controller by phone number from RegistrationActivity. They
 * cover the status reply, field errors, a number already stored, SMS send failures, a stale
 * timeout and the demo button. register() fills in the number, name and pump model spinner and
 * presses Done. The tests then drive the send result through Radio and the reply through a
 * GsmController stub before checking dialogs and the stored controllers. Several cases show a
 * controller row already stored while the reply is pending, which is removed again when the send
 * fails or the reply is an error.
 */
package eu.jaltador.nibe.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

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
import eu.jaltador.nibe.android.stubs.GsmController;
import eu.jaltador.nibe.android.stubs.Radio;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    private DatabaseStore store;
    private RegistrationActivity activity;

    @Before
    public void setUp() {
        // Runs before the store and the activity are built.
        Fresh.install();
        store = new DatabaseStore(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
    }

    /**
     * pump is a spinner position: in these tests position 1 is saved with the pump named Model A
     * 1, and position 2 with Model B 2.
     */
    private void register(String number, String name, int pump) {
        ((EditText) activity.findViewById(R.id.text_input)).setText(number);
        ((EditText) activity.findViewById(R.id.text_registration_device_name)).setText(name);
        ((Spinner) activity.findViewById(R.id.spinner_registration_device_model)).setSelection(pump);
        activity.findViewById(R.id.btn_registration_done).performClick();
    }

    /**
     * Reads a TextView from the latest dialog, so it checks whichever of the confirm or info
     * dialogs was shown last.
     */
    private static String latestDialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void statusReplyRegistersTheController() {
        // The stub is created with the same number before register(), so its received list holds
        // the sent text, P1 here.
        GsmController controller = new GsmController("+3725550001");
        register("+3725550001", "Home", 1);
        // answerNext() makes the stub reply, which leads to the success confirm dialog. Pressing
        // its positive button starts ControllerActivity, and the stored controller has the typed
        // name, number and pump.
        controller.answerNext();

        assertEquals("P1", controller.received.get(0));
        assertEquals(activity.getString(R.string.success_reg), latestDialogText(R.id.text_confirm_dialog_message));
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm_dialog_positive).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ControllerActivity.class.getName(), next.getComponent().getClassName());
        List<Controller> controllers = store.loadControllers();
        assertEquals("Home", controllers.get(0).getName());
        assertEquals("+3725550001", controllers.get(0).getPhoneNumber());
        assertEquals("Model A 1", store.loadControllerPump(controllers.get(0).getId()).getName());
    }

    @Test
    public void backOnTheSuccessDialogKeepsTheController() {
        GsmController controller = new GsmController("+3725550001");
        register("+3725550001", "Home", 1);
        controller.answerNext();
        // Cancelling the success dialog, as Back would, still moves on to ControllerActivity and
        // keeps the single stored controller.
        ShadowDialog.getLatestDialog().cancel();
        Radio.idle();

        assertEquals(ControllerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, store.loadControllers().size());
    }

    @Test
    public void emptyNumberOrNameShowsTheFieldError() {
        // An empty number is reported on the number field; with a number given, a name of one
        // space counts as empty and is reported on the name field. Nothing is stored in either
        // case.
        register("", "Home", 0);
        assertEquals(activity.getString(R.string.registration_device_number_hint),
                ((EditText) activity.findViewById(R.id.text_input)).getError().toString());
        register("+3725550001", " ", 0);
        assertEquals(activity.getString(R.string.registration_device_name_hint),
                ((EditText) activity.findViewById(R.id.text_registration_device_name)).getError().toString());
        Radio.idle();
        assertTrue(store.loadControllers().isEmpty());
    }

    @Test
    public void numberOfAStoredControllerIsRefused() {
        store.saveController(new Controller("Cabin", "+3725550001", -1));
        // The number is typed without the plus sign and with spaces, yet matches the stored
        // controller's number. Registration is refused with an info dialog naming Cabin, and no
        // second row is added.
        register("372 555 0001", "Home", 0);
        Radio.idle();
        Radio.idle();

        assertEquals(activity.getString(R.string.error_reg_controller_exists, "Cabin"),
                latestDialogText(R.id.text_info_dialog_message));
        assertEquals(1, store.loadControllers().size());
    }

    @Test
    public void errorReplyRemovesThePendingController() {
        GsmController controller = new GsmController("+3725550002");
        register("+3725550002", "Home", 0);
        // sendOk() reports the SMS as sent, and one controller is stored at that point. The error
        // reply then removes it and shows the no-rights dialog.
        Radio.sendOk();
        assertEquals(1, store.loadControllers().size());
        controller.deliver("Error userrights: not the owner");

        assertEquals(activity.getString(R.string.error_dialog_status_no_rights), latestDialogText(R.id.text_info_dialog_message));
        assertTrue(store.loadControllers().isEmpty());
    }

    @Test
    public void failedSmsRemovesThePendingController() {
        register("+3725550003", "Home", 0);
        // A send result of RESULT_ERROR_NO_SERVICE shows the SMS-failure dialog and removes the
        // pending controller.
        Radio.send(android.telephony.SmsManager.RESULT_ERROR_NO_SERVICE);

        assertEquals(activity.getString(R.string.error_dialog_status_sms_fail), latestDialogText(R.id.text_info_dialog_message));
        assertTrue(store.loadControllers().isEmpty());
    }

    @Test
    public void aFormerAttemptsTimeoutLeavesTheRetryWaiting() {
        register("+3725550003", "Home", 0);
        Radio.idle();
        // A dismiss listener is made during the first attempt, which then fails. A second attempt
        // for the same number is sent OK. Firing the old listener afterwards leaves the retry
        // alone: one controller stays stored and the step stays REGISTRATION_STEP_CONFIRMING.
        RegistrationDismissListener firstTimeout = new RegistrationDismissListener(activity);
        Radio.send(android.telephony.SmsManager.RESULT_ERROR_NO_SERVICE);
        register("+3725550003", "Home", 0);
        Radio.sendOk();

        firstTimeout.onDismiss(null);
        assertEquals(1, store.loadControllers().size());
        assertEquals(RegistrationActivity.REGISTRATION_STEP_CONFIRMING, activity.registrationStep);
    }

    @Test
    public void demoButtonCreatesTheDemoController() {
        ((Spinner) activity.findViewById(R.id.spinner_registration_device_model)).setSelection(2);
        activity.findViewById(R.id.btn_registration_demomode).performClick();
        Radio.idle();
        Radio.idle();

        Controller demo = store.loadControllers().get(0);
        assertEquals(2, demo.getType());
        assertEquals("Model B 2", store.loadControllerPump(demo.getId()).getName());
        assertEquals(ControllerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
