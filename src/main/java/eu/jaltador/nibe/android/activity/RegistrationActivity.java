/*
 * Registers a heat pump controller by phone number, on first start or, with the ADD_CONTROLLER
 * action, as an extra controller. Progress is held in registrationStep and advanced by runStep.
 * startRegistration starts a background duplicate check, and controller replies come back through
 * three broadcast receivers into onControllerMessage. A pre-registered controller held in
 * pendingController is deleted from the store on every failure path and when the activity finishes
 * without success. Step and pending controller survive recreation through the saved state. On
 * success the new controller id is either returned to the caller or ControllerActivity is started.
 */
package eu.jaltador.nibe.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneNumberUtils;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import ee.fentalix.scrolls.ScrollsLogger;

import eu.jaltador.nibe.android.R;
import eu.jaltador.nibe.android.adapters.PumpSpinnerAdapter;
import eu.jaltador.nibe.android.database.DatabaseStore;
import eu.jaltador.nibe.android.dialog.DialogFactory;
import eu.jaltador.nibe.android.dialog.InfoDialog;
import eu.jaltador.nibe.android.model.CommandListener;
import eu.jaltador.nibe.android.model.CommandTarget;
import eu.jaltador.nibe.android.model.Configuration;
import eu.jaltador.nibe.android.model.Controller;
import eu.jaltador.nibe.android.model.Entity;
import eu.jaltador.nibe.android.model.PollIntervals;
import eu.jaltador.nibe.android.model.Payload;
import eu.jaltador.nibe.android.model.Pump;
import eu.jaltador.nibe.android.model.WarningMessage;
import eu.jaltador.nibe.android.util.ConfigUpdater;
import eu.jaltador.nibe.android.util.TimeoutWorker;

/**
 * This is a registration and intro activity. It is displayed on first start of
 * the application
 * 
 */
public class RegistrationActivity extends Activity implements CommandListener, PollIntervals {

	/* dialog ids */
	static final int DIALOG_WAITING = 1;
	private static final int DIALOG_CONFIRM = 2;
	static final int DIALOG_ERROR_NO_ANSWER = 3;
	private static final int DIALOG_ERROR_NO_RIGHTS = 4;
	private static final int DIALOG_SUCCESS_CONF = 5;
	private static final int DIALOG_ERROR_SMS_FAIL = 6;
	static final int DIALOG_ERROR_PREREGISTERED = 7;
	private static final int DIALOG_INVALID_COMMAND = 8;
	private static final int DIALOG_INVALID_PUMP_COMMAND = 9;

	/* request code of the contact picker */
	static final int REQUEST_CONTACT_PICK = 6;

	/* registration steps */
	static final int REGISTRATION_STEP_INIT = 0;
	static final int REGISTRATION_STEP_SENDING = 1;
	static final int REGISTRATION_STEP_CONFIRMING = 2;
	/**
	 * runStep accepts both step values and failure outcomes, so the two groups must keep distinct
	 * numbers: steps 0, 1, 2 and 9001, failures 4, 5 and 6.
	 */
	static final int REGISTRATION_STEP_SUCCESS = 9001;

	/* registration failure outcomes */
	static final int REGISTRATION_FAILED_NO_RIGHTS = 4;
	static final int REGISTRATION_FAILED_INVALID_COMMAND = 5;
	static final int REGISTRATION_FAILED_INVALID_PUMP_COMMAND = 6;

	/**
	 * Only SENDING, CONFIRMING and SUCCESS are stored here; failure outcomes go through
	 * removePreregistration, which resets this to INIT. onControllerMessage and
	 * onCommandSendFailure react only while it is CONFIRMING.
	 */
	int registrationStep;

	/**
	 * A controller written to the store before confirmation; while set, onDestroy and every
	 * failure path delete it.
	 */
	Controller pendingController;

	DatabaseStore controllerStore;

	EditText deviceNameInput;
	private EditText phoneNumberInput;
	Spinner deviceModelSpinner;

	ScrollsLogger log = ScrollsLogger.getLogger(this);

	/**
	 * True only for the ADD_CONTROLLER action; it decides whether finishRegistration returns a
	 * result or starts ControllerActivity.
	 */
	private boolean isAddingController;

	private BroadcastReceiver confirmReceiver;

	private BroadcastReceiver setupReceiver;

	private BroadcastReceiver errorReceiver;

	/**
	 * REGISTRATION_STEP_INIT and unknown values hit the default branch and do nothing, leaving
	 * registrationStep unchanged.
	 */
	void runStep(int step) {

		switch (step) {

		/* send registration command */
		case REGISTRATION_STEP_SENDING:
			registrationStep = REGISTRATION_STEP_SENDING;
			startRegistration();
			break;

		/* show confirmation dialog */
		case REGISTRATION_STEP_CONFIRMING:
			registrationStep = REGISTRATION_STEP_CONFIRMING;
			showDialog(DIALOG_CONFIRM);
			break;

		/* show success dialog */
		case REGISTRATION_STEP_SUCCESS:
			registrationStep = REGISTRATION_STEP_SUCCESS;
			showDialog(DIALOG_SUCCESS_CONF);
			break;

		// Each failure first deletes the pending controller and resets the step to INIT, so later
		// replies are ignored by onControllerMessage.
		case REGISTRATION_FAILED_NO_RIGHTS:
			removePreregistration();
			showDialog(DIALOG_ERROR_NO_RIGHTS);
			break;

		case REGISTRATION_FAILED_INVALID_COMMAND:
			removePreregistration();
			showDialog(DIALOG_INVALID_COMMAND);
			break;

		case REGISTRATION_FAILED_INVALID_PUMP_COMMAND:
			removePreregistration();
			showDialog(DIALOG_INVALID_PUMP_COMMAND);
			break;

		default:
			break;
		}

	}

	/**
	 * A second call deletes nothing, because pendingController is already null after the first
	 * delete.
	 */
	final void removePreregistration() {
		log.d("removePreregistration, currentStep:" + registrationStep + ", controller: "
				+ pendingController);
		registrationStep = REGISTRATION_STEP_INIT;
		if (pendingController != null) {
			controllerStore.deleteController(pendingController.getId());
			pendingController = null;
			log.d("removePreregistration: controller deleted");
		}
	}

	/**
	 * Checks run in order: phone number, then name, then pump. Only the first empty field gets an
	 * error, and whitespace-only text counts as empty. A selection that isn't a Pump returns false
	 * without any error shown.
	 */
	final boolean validateInput() {
		boolean valid = false;
		if (phoneNumberInput == null || phoneNumberInput.getText() == null
				|| TextUtils.isEmpty(phoneNumberInput.getText().toString().trim())) {
			phoneNumberInput.setError(getString(R.string.registration_device_number_hint));
		} else {
			phoneNumberInput.setError(null);
			if (deviceNameInput == null || deviceNameInput.getText() == null
					|| TextUtils.isEmpty(deviceNameInput.getText().toString().trim())) {
				deviceNameInput.setError(getString(R.string.registration_device_name_hint));
			} else {
				deviceNameInput.setError(null);
				if (deviceModelSpinner != null && deviceModelSpinner.getSelectedItem() != null
						&& deviceModelSpinner.getSelectedItem() instanceof Pump) {
					valid = true;
				}
			}
		}
		return valid;
	}

	/**
	 * The waiting dialog stays up until RegistrationCompleteCallback gets the result of creating
	 * the demo controller with the selected pump.
	 */
	final void startDemoMode() {
		showDialog(DIALOG_WAITING);
		Pump pump = (Pump) deviceModelSpinner.getSelectedItem();
		ConfigUpdater.createDemoController(controllerStore, getString(R.string.text_demo), pump, new RegistrationCompleteCallback(this));
	}

	/**
	 * Three instances of the same receiver class, one per broadcast action; onDestroy removes them
	 * through unregisterReceivers.
	 */
	private void registerReceivers() {
		confirmReceiver = new RegistrationMessageReceiver(this);
		registerReceiver(confirmReceiver, new IntentFilter("eu.jaltador.nibe.android.INTENT_CONTROLLER_MESSAGE_CONF"));
		setupReceiver = new RegistrationMessageReceiver(this);
		registerReceiver(setupReceiver, new IntentFilter("eu.jaltador.nibe.android.INTENT_CONTROLLER_MESSAGE_SETUP"));
		errorReceiver = new RegistrationMessageReceiver(this);
		registerReceiver(errorReceiver, new IntentFilter("eu.jaltador.nibe.android.INTENT_CONTROLLER_MESSAGE_ERROR"));
	}

	/**
	 * IllegalArgumentException from unregistering a receiver is logged instead of thrown, so
	 * onDestroy still completes.
	 */
	private void unregisterReceivers() {
		try {
			if (confirmReceiver != null) {
				unregisterReceiver(confirmReceiver);
				confirmReceiver = null;
			}
			if (setupReceiver != null) {
				unregisterReceiver(setupReceiver);
				setupReceiver = null;
			}
			if (errorReceiver != null) {
				unregisterReceiver(errorReceiver);
				confirmReceiver = null;
			}
		} catch (IllegalArgumentException ex) {
			log.error("unregisterReceivers", ex);
		}
	}

	/**
	 * Separators are stripped before the duplicate check, e.g. "+49 170-123" becomes "+49170123".
	 * The main-looper Handler gives the check thread a way to post back to the UI thread.
	 */
	protected void startRegistration() {
		showDialog(DIALOG_WAITING);
		String number = PhoneNumberUtils.stripSeparators(phoneNumberInput.getText().toString());
		Handler handler = new Handler(getMainLooper());
		new Thread(new DuplicateControllerCheck(this, number, handler)).start();
	}

	/**
	 * While confirming, a Configuration means success. A WarningMessage of type 2 maps to no
	 * rights, type 3 to an invalid pump command, and any other type to an invalid command. Other
	 * entity types leave the waiting dialog showing.
	 */
	protected void onControllerMessage(Entity message) {
		log.d("onControllerMessageReceived: " + message);
		switch (registrationStep) {
		case REGISTRATION_STEP_CONFIRMING:
			if (message instanceof Configuration) {
				removeDialog(DIALOG_WAITING);
				runStep(REGISTRATION_STEP_SUCCESS);
			} else if (message instanceof WarningMessage) {
				removeDialog(DIALOG_WAITING);
				WarningMessage warning = (WarningMessage) message;
				if (warning.getType() == 2) {
					runStep(REGISTRATION_FAILED_NO_RIGHTS);
				} else if (warning.getType() == 3) {
					runStep(REGISTRATION_FAILED_INVALID_PUMP_COMMAND);
				} else {
					runStep(REGISTRATION_FAILED_INVALID_COMMAND);
				}
			}
			break;
		}
	}

	/**
	 * On failure it only finishes; onDestroy then deletes any pending controller that is still
	 * set.
	 */
	public void finishRegistration(boolean success, long controllerId) {
		if (success) {
			if (isAddingController) {
				Intent i = new Intent();
				i.putExtra("eu.jaltador.nibe.android.EXTRA_CONTROLLER_ID", controllerId);
				setResult(RESULT_OK, i);
			} else {
				Intent i = new Intent(this, ControllerActivity.class);
				startActivity(i);
			}
		}
		log.d("finishRegistration, success: " + success);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CONTACT_PICK:
			if (resultCode == Activity.RESULT_OK) {
				log.d("data uri:" + data.getData());
				// Fills the phone field from the picked contact's URI, which is read only when the
				// picker returned RESULT_OK.
				ConfigUpdater.setPhoneNumberFromContact(this, data.getData(), phoneNumberInput);
			}
			break;
		default:
		}
	}

	@Override
	public void onCommandSendFailure(CommandTarget target, Payload command) {
		log.error("onCommandSendFailure: " + command);
		// A send failure counts only while confirming; in other steps it is just logged.
		switch (registrationStep) {
		case REGISTRATION_STEP_CONFIRMING:
			removePreregistration();
			removeDialog(DIALOG_WAITING);
			showDialog(DIALOG_ERROR_SMS_FAIL);
		}
	}

	@Override
	public void onCommandSent(CommandTarget target, Payload command) {
		log.d("onCommandSent: " + command);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String action = getIntent().getAction();
		// The same action test below also decides whether the demo button is shown and whether
		// isAddingController is set.
		if (!TextUtils.isEmpty(action) && action.equals("eu.jaltador.nibe.android.ADD_CONTROLLER")) {
			setContentView(R.layout.registration_activity_add_layout);
			log.d("Adding an additional controller");
		} else {
			setContentView(R.layout.registration_activity_firsttime_layout);
			log.d("First time registration");
		}
		controllerStore = new DatabaseStore(this);

		phoneNumberInput = (EditText) findViewById(R.id.text_input);
		phoneNumberInput.setHint(R.string.registration_device_number_hint);
		phoneNumberInput.setInputType(InputType.TYPE_CLASS_PHONE);

		deviceNameInput = (EditText) findViewById(R.id.text_registration_device_name);
		Button doneButton = (Button) findViewById(R.id.btn_registration_done);
		doneButton.setOnClickListener(new RegistrationDoneClickListener(this));

		if (TextUtils.isEmpty(action) || !action.equals("eu.jaltador.nibe.android.ADD_CONTROLLER")) {
			Button demoButton = (Button) findViewById(R.id.btn_registration_demomode);
			// Both optional buttons are null-checked, so a layout without them still loads.
			if (demoButton != null) {
				demoButton.setVisibility(View.VISIBLE);
				demoButton.setOnClickListener(new RegistrationDemoClickListener(this));
			}
		}

		ImageButton phoneBookButton = (ImageButton) findViewById(R.id.button_input_picker);
		if (phoneBookButton != null) {
			phoneBookButton.setOnClickListener(new ContactPickClickListener(this));
		}

		deviceModelSpinner = (Spinner) findViewById(R.id.spinner_registration_device_model);
		// The model spinner lists the pumps held in the store.
		PumpSpinnerAdapter adapter = new PumpSpinnerAdapter(this, controllerStore.loadPumps());
		deviceModelSpinner.setAdapter(adapter);
		deviceModelSpinner.setVisibility(View.VISIBLE);

		registrationStep = REGISTRATION_STEP_INIT;
		isAddingController = false;

		if (!TextUtils.isEmpty(action) && action.equals("eu.jaltador.nibe.android.ADD_CONTROLLER")) {
			isAddingController = true;
		}

		// The saved step and controller replace the defaults set above; receivers are registered
		// afterwards, so replies are handled with the restored step.
		if (savedInstanceState != null) {
			registrationStep = savedInstanceState.getInt("eu.jaltador.nibe.android.STATE_REGISTRATION_STEP",
					REGISTRATION_STEP_INIT);
			pendingController = (Controller) savedInstanceState
					.getSerializable("eu.jaltador.nibe.android.STATE_CONTROLLER_ID");
		}

		registerReceivers();
		log.d("RegistrationActivity started, current step:" + registrationStep
				+ ", current controller " + pendingController);
	}

	/**
	 * Managed dialogs are built once per id here; onPrepareDialog adjusts them before each show.
	 */
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog;
		switch (id) {

		case DIALOG_WAITING:
			dialog = DialogFactory.createMessageDialog(this, R.string.please_wait);
			// Cancelling the waiting dialog goes to PreregistrationCancelListener.
			dialog.setOnCancelListener(new PreregistrationCancelListener(this));
			break;

		case DIALOG_CONFIRM:
			dialog = DialogFactory.createConfirmDialogWithNeutral(this, R.string.confirm,
					R.string.confirm_reg_status, R.string.ok, new RegistrationConfirmListener(
							this), R.string.skip, new RegistrationSelectionListener(this), 0, null);
			dialog.setOnCancelListener(new PreregistrationCancelListener(this));
			break;

		case DIALOG_ERROR_NO_ANSWER:
			dialog = DialogFactory.createResourceDialog(this, R.string.sorry,
					R.string.error_dialog_status_no_answer, R.string.ok, null);
			break;

		case DIALOG_ERROR_SMS_FAIL:
			dialog = DialogFactory.createResourceDialog(this, R.string.sorry,
					R.string.error_dialog_status_sms_fail, R.string.ok, null);
			break;

		case DIALOG_INVALID_PUMP_COMMAND:
			dialog = DialogFactory.createResourceDialog(this, R.string.sorry,
					R.string.error_dialog_status_invalid_pump_command, R.string.ok, null);
			break;

		case DIALOG_INVALID_COMMAND:
			dialog = DialogFactory.createResourceDialog(this, R.string.sorry,
					R.string.error_dialog_status_invalid_command, R.string.ok, null);
			break;

		case DIALOG_ERROR_NO_RIGHTS:
			dialog = DialogFactory.createResourceDialog(this, R.string.sorry,
					R.string.error_dialog_status_no_rights, R.string.ok, null);
			break;

		case DIALOG_SUCCESS_CONF:
			// Both the OK and skip buttons use RegistrationProceedListener.
			dialog = DialogFactory.createConfirmDialogWithNeutral(this, R.string.success,
					R.string.success_reg, R.string.ok, new RegistrationProceedListener(this), 0,
					null, R.string.skip, new RegistrationProceedListener(this));
			dialog.setOnCancelListener(new RegistrationCancelListener(this));
			break;

		case DIALOG_ERROR_PREREGISTERED:
			dialog = DialogFactory.createResourceDialog(this, R.string.sorry,
					R.string.error_reg_controller_exists, R.string.ok, null);
			break;

		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	/**
	 * isFinishing separates a real exit from recreation; on rotation the pending controller is
	 * kept and restored from the saved state.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isFinishing() && registrationStep != REGISTRATION_STEP_SUCCESS
				&& pendingController != null) {
			removePreregistration();
		}
		unregisterReceivers();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		switch (id) {
		case DIALOG_ERROR_PREREGISTERED:
			InfoDialog infoDialog = (InfoDialog) dialog;
			infoDialog.setMessage(getString(R.string.error_reg_controller_exists,
					args.getString("eu.jaltador.nibe.android.EXTRA_CONTROLLER_NAME")));

		case DIALOG_WAITING:
			// The timeout is off unless args carry EXTRA_ENABLE_TIMEOUT; a null args bundle also
			// means no timeout.
			boolean timeout = (args != null && args.getBoolean("eu.jaltador.nibe.android.EXTRA_ENABLE_TIMEOUT"));
			RegistrationDismissListener listener = new RegistrationDismissListener(this);
			// A new TimeoutWorker is made on each prepare and shared by the show and cancel
			// listeners of that showing.
			TimeoutWorker worker = new TimeoutWorker();
			dialog.setOnShowListener(new RegistrationShowListener(this, timeout, worker, listener));
			dialog.setOnCancelListener(new RegistrationTimeoutCancelListener(this, timeout, worker));
			break;
		default:

		}
		super.onPrepareDialog(id, dialog, args);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("eu.jaltador.nibe.android.STATE_REGISTRATION_STEP", registrationStep);
		// The whole Controller object is serialized under this key, not only its id; onCreate
		// reads it back with getSerializable.
		outState.putSerializable("eu.jaltador.nibe.android.STATE_CONTROLLER_ID", pendingController);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
