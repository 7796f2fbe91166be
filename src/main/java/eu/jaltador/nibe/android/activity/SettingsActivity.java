/*
 * Shows and edits one stored controller identified by the EXTRA_CONTROLLER_ID extra: name, phone
 * number, setup, version and deletion. onPostCreate loads the controller on a background thread
 * unless it was restored from saved state. displayController wires the row click listeners and
 * enables the delete button only once a controller is available. Edits open managed dialogs. A
 * rename changes the in-memory controller and starts SettingsContactUpdateTask, while a phone
 * change shows a waiting dialog and starts ControllerNameChangeTask.
 */
package eu.jaltador.nibe.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import ee.fentalix.scrolls.ScrollsLogger;

import eu.jaltador.nibe.android.R;
import eu.jaltador.nibe.android.database.DatabaseStore;
import eu.jaltador.nibe.android.dialog.DialogFactory;
import eu.jaltador.nibe.android.dialog.EditDialog;
import eu.jaltador.nibe.android.dialog.InfoDialog;
import eu.jaltador.nibe.android.model.Controller;
import eu.jaltador.nibe.android.model.Entity;
import eu.jaltador.nibe.android.model.PollIntervals;
import eu.jaltador.nibe.android.util.ConfigUpdater;

/**
 * 
 * This activity presents editable variables
 */
public class SettingsActivity extends Activity implements PollIntervals {

	/* dialog ids */
	static final int DIALOG_CONFIRM_DELETE = 0;
	static final int DIALOG_EDIT_NAME = 1;
	static final int DIALOG_EDIT_PHONE = 2;
	static final int DIALOG_WAITING = 3;
	static final int DIALOG_ERROR_PREREGISTERED = 4;

	/* request code of the contact picker */
	static final int REQUEST_CONTACT_PICK = 6;

	/**
	 * Null until loaded from the store or restored from the saved state; the edit dialogs read its
	 * name and number when they are first created.
	 */
	Controller controller;

	DatabaseStore controllerStore;

	/**
	 * Entity.NO_ID when the extra is missing, which makes onCreate finish with RESULT_CANCELED.
	 */
	long controllerId;

	private TextView controllerNameView;
	private LinearLayout controllerNameRow;
	private TextView phoneNumberView;
	private LinearLayout phoneNumberRow;
	private EditDialog phoneNumberDialog;

	private TextView headerView;

	private LinearLayout setupRow;

	private LinearLayout versionRow;

	private Button deleteButton;

	ScrollsLogger log = ScrollsLogger.getLogger(this);

	/**
	 * Sets the result only; the activity stays open until something calls finish.
	 */
	final void returnControllerId() {
		Intent i = new Intent();
		i.putExtra("eu.jaltador.nibe.android.EXTRA_CONTROLLER_ID", controllerId);
		setResult(RESULT_OK, i);
	}

	/**
	 * A Handler bound to the main looper is passed with the id, giving the task a way to post back
	 * to the UI thread.
	 */
	private void loadController(long id) {
		Handler handler = new Handler(getMainLooper());
		new Thread(new ControllerLoadTask(this, id, handler)).start();
	}

	/**
	 * Falls back to loading the controller from the store when it isn't in memory. The name
	 * changes in memory, and the view refreshes at once without waiting for the update thread.
	 */
	final void renameController(long id, String name) {
		if (controller == null) {
			controller = controllerStore.loadController(id);
		}
		controller.setName(name);
		new Thread(new SettingsContactUpdateTask(this)).start();
		displayController(controller);
	}

	/**
	 * Listeners are attached here and not in onCreate, so the rows do nothing and delete stays
	 * disabled until a controller is displayed. A null controller only logs a warning.
	 */
	final void displayController(Controller cont) {
		if (cont != null) {
			headerView.setText(cont.getName());
			controllerNameView.setText(cont.getName());
			controllerNameRow.setOnClickListener(new SettingsEditNameClickListener(this));
			phoneNumberView.setText(cont.getPhoneNumber());
			phoneNumberRow.setOnClickListener(new SettingsEditPhoneClickListener(this));
			setupRow.setOnClickListener(new SettingsEditControllerClickListener(this));
			versionRow.setOnClickListener(new SettingsVersionClickListener(this));
			if (deleteButton != null) {
				deleteButton.setEnabled(true);
				deleteButton.setOnClickListener(new SettingsConfirmDeleteClickListener(this));
			}
		} else {
			log.warn("displayData: Controller is null, nothing to display!");
		}
	}

	final void savePhoneNumber(long id, String number) {
		// The waiting dialog is shown before the thread starts; displayController runs at once
		// with the in-memory controller, without waiting for the task.
		showDialog(DIALOG_WAITING);
		Handler handler = new Handler(getMainLooper());
		new Thread(new ControllerNameChangeTask(this, id, number, handler)).start();
		displayController(controller);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CONTACT_PICK:
			if (resultCode == Activity.RESULT_OK) {
				log.d("data uri:" + data.getData());
				// A picked contact is applied only while the phone dialog is still showing;
				// otherwise the result is dropped.
				if (phoneNumberDialog != null && phoneNumberDialog.isShowing()) {
					ConfigUpdater.setPhoneNumberFromContact(this, data.getData(), (EditText) phoneNumberDialog
							.findViewById(R.id.text_input));
				}
			}
			break;
		default:
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_activity_layout);

		headerView = (TextView) findViewById(R.id.text_settings_header);

		controllerNameRow = (LinearLayout) findViewById(R.id.layout_settings_controller_name);
		controllerNameView = (TextView) findViewById(R.id.text_settings_controller_name);
		setupRow = (LinearLayout) findViewById(R.id.layout_settings_controller_setup);
		versionRow = (LinearLayout) findViewById(R.id.layout_settings_controller_version);
		phoneNumberRow = (LinearLayout) findViewById(R.id.layout_settings_controller_telnum);
		phoneNumberView = (TextView) findViewById(R.id.text_settings_controller_telnum);
		deleteButton = (Button) findViewById(R.id.button_settings_controller_delete);
		if (deleteButton != null) {
			deleteButton.setEnabled(false);

		}
		// finish() below doesn't return from onCreate, so the store is still created and
		// onPostCreate still runs.
		controllerId = Entity.NO_ID;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			controllerId = extras.getLong("eu.jaltador.nibe.android.EXTRA_CONTROLLER_ID", Entity.NO_ID);
		}
		if (controllerId == Entity.NO_ID) {
			log.warn("No controller id given! Aborting ..");
			setResult(RESULT_CANCELED);
			finish();
		}
		// A restored controller lets onPostCreate skip the database load.
		if (savedInstanceState != null) {
			controller = (Controller) savedInstanceState.getSerializable("eu.jaltador.nibe.android.STATE_CONTROLLER");
		}
		controllerStore = new DatabaseStore(this);
		log.d("SettingsActivity started, controller id: " + controllerId);
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		EditDialog dialog;
		Dialog result;
		switch (id) {
		case DIALOG_CONFIRM_DELETE:
			result = DialogFactory.createConfirmDialog(this, R.string.confirm,
					R.string.confirm_controller_delete, R.string.ok,
					new SettingsDeleteConfirmListener(this));
			break;

		case DIALOG_EDIT_NAME:
			// The name dialog is filled from the controller at creation; later showings are
			// refilled by onPrepareDialog.
			result = dialog = (EditDialog) DialogFactory.createEditDialog(this, R.id.text_input,
					controller.getName(), R.string.change_controller_name_title,
					R.string.change_controller_name_msg, R.string.ok, null, null,
					InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
			dialog.setPositiveButton(R.string.ok, new SettingsRenameControllerListener(this), false);
			dialog.setOnShowListener(new SettingsNameDialogShowListener(this));
			break;

		case DIALOG_EDIT_PHONE:
			SettingsDeviceNumberListener listener = new SettingsDeviceNumberListener(this);
			SettingsContactPickCallback listener2 = new SettingsContactPickCallback(this);
			// The phone dialog is also kept in phoneNumberDialog so onActivityResult can write a
			// picked contact into its input field.
			result = phoneNumberDialog = (EditDialog) DialogFactory.createEditDialog(this,
					R.id.text_input, controller.getPhoneNumber(),
					R.string.change_controller_number_title, R.string.change_controller_number_msg,
					R.string.ok, null, listener2, InputType.TYPE_CLASS_PHONE);
			phoneNumberDialog.setPositiveButton(R.string.ok, listener,
					false);
			phoneNumberDialog.setOnShowListener(new SettingsDeviceNumberShowListener(this));
			break;

		case DIALOG_WAITING:
			result = DialogFactory.createMessageDialog(this, R.string.please_wait);
			break;

		case DIALOG_ERROR_PREREGISTERED:
			result = DialogFactory.createResourceDialog(this, R.string.sorry,
					R.string.error_reg_controller_exists, R.string.ok, null);
			break;
		default:
			result = super.onCreateDialog(id, args);
		}
		return result;
	}

	/**
	 * Runs after onCreate has set controllerId and any restored controller, and either loads from
	 * the store or shows what is in memory.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (controller == null) {
			log.d("No controller in memory, loading from db ..");
			loadController(controllerId);
		} else {
			log.d("Controller already in memory ..");
			displayController(controller);
		}
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		TextView text;
		switch (id) {
		// Each showing clears the old error and copies the displayed value back in, so a reopened
		// dialog drops edits from a cancelled showing.
		case DIALOG_EDIT_NAME:
			text = (TextView) dialog.findViewById(R.id.text_input);
			text.setError(null);
			text.setText(controllerNameView.getText());
			break;

		case DIALOG_EDIT_PHONE:
			text = (TextView) dialog.findViewById(R.id.text_input);
			text.setError(null);
			text.setText(phoneNumberView.getText());
			break;

		case DIALOG_ERROR_PREREGISTERED:
			// Formats the exists message with the controller name passed in args.
			InfoDialog infoDialog = (InfoDialog) dialog;
			infoDialog.setMessage(getString(R.string.error_reg_controller_exists,
					args.getString("eu.jaltador.nibe.android.EXTRA_CONTROLLER_NAME")));
			break;
		default:

		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved only when loaded; onCreate restores it so recreation avoids another load.
		if (controller != null) {
			outState.putSerializable("eu.jaltador.nibe.android.STATE_CONTROLLER", controller);
		}
	}
}
