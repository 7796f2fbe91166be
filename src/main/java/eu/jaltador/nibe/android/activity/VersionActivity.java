/*
 * Shows a controller's stored version data and asks the controller for fresh data by SMS. onCreate
 * registers two broadcast receivers, for version replies and for controller errors, and starts a
 * background load whose results come back through a main-looper Handler. Those receivers are
 * unregistered in onDestroy. Managed dialogs are picked by id: 0 confirms the request, 1 is the
 * wait message, 2 reports no answer and 3 reports a failed SMS. waitingForReply is set when a
 * request goes out and cleared when the send fails.
 */
package eu.jaltador.nibe.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.TextView;

import ee.fentalix.scrolls.ScrollsLogger;

import eu.jaltador.nibe.android.R;
import eu.jaltador.nibe.android.database.DatabaseStore;
import eu.jaltador.nibe.android.dialog.DialogFactory;
import eu.jaltador.nibe.android.model.AbstractCommandBuilder;
import eu.jaltador.nibe.android.model.CommandListener;
import eu.jaltador.nibe.android.model.CommandTarget;
import eu.jaltador.nibe.android.model.Controller;
import eu.jaltador.nibe.android.model.ControllerInfo;
import eu.jaltador.nibe.android.model.Entity;
import eu.jaltador.nibe.android.model.Payload;
import eu.jaltador.nibe.android.util.TimeoutWorker;

/**
 * Shows the stored version information of a controller and asks the controller for it by SMS.
 */
public class VersionActivity extends Activity implements CommandListener {

	ScrollsLogger logger = ScrollsLogger.getLogger(this);

	long controllerId;
	Controller controller;
	ControllerInfo version;
	DatabaseStore database;
	boolean waitingForReply;

	private TextView headerText;
	private TextView versionText;
	private Button updateButton;
	private BroadcastReceiver versionReceiver;
	private BroadcastReceiver errorReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.version_activity_layout);
		headerText = (TextView) findViewById(R.id.text_version_header);
		versionText = (TextView) findViewById(R.id.text_version_values);
		updateButton = (Button) findViewById(R.id.button_version_update);
		updateButton.setOnClickListener(new VersionUpdateClickListener(this));
		// If the extra is missing, controllerId is Entity.NO_ID, and loadVersion still runs with
		// that id.
		controllerId = getIntent().getLongExtra("eu.jaltador.nibe.android.EXTRA_CONTROLLER_ID", Entity.NO_ID);
		database = new DatabaseStore(this);
		versionReceiver = new VersionUpdateReceiver(this);
		// Each receiver registered here is unregistered in onDestroy, so it lives exactly as long
		// as the activity.
		registerReceiver(versionReceiver, new IntentFilter("eu.jaltador.nibe.android.INTENT_CONTROLLER_MESSAGE_VERSION"));
		errorReceiver = new VersionMessageReceiver(this);
		registerReceiver(errorReceiver, new IntentFilter("eu.jaltador.nibe.android.INTENT_CONTROLLER_MESSAGE_ERROR"));
		loadVersion(controllerId);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(versionReceiver);
		unregisterReceiver(errorReceiver);
	}

	void loadVersion(long controllerId) {
		// The database read runs on a new thread, and the Handler on the main looper lets the
		// runnable hand its results back to the UI thread, where the views may be touched.
		new Thread(new VersionLoadRunnable(this, controllerId, new Handler(getMainLooper()))).start();
	}

	/**
	 * A null controller leaves the header as laid out, and a null version shows the unknown text
	 * instead of the values.
	 */
	void displayVersion(Controller controller, ControllerInfo version) {
		if (controller != null) {
			headerText.setText(getString(R.string.version_title, controller.getName()));
		}
		if (version == null) {
			versionText.setText(R.string.unknown);
		} else {
			// The argument order must match the placeholders of R.string.version_values. The
			// voltage is passed as a String via String.valueOf.
			versionText.setText(getString(R.string.version_values, version.getFirmwareVersion(),
					version.getControllerStatus(), String.valueOf(version.getControllerVoltage()),
					version.getNetworkSignal(), version.getNetworkArea(), version.getUptimeSince(),
					version.getDatetime()));
		}
	}

	/**
	 * Sends the version request and waits for the reply with a timeout.
	 */
	void sendVersionCommand() {
		// Nothing is sent while the controller field is still null, for example before the
		// background load has filled it.
		if (controller != null) {
			Bundle args = new Bundle();
			// This flag reaches onPrepareDialog through the args and turns on the timeout for this
			// showing of the wait dialog.
			args.putBoolean("eu.jaltador.nibe.android.EXTRA_ENABLE_TIMEOUT", true);
			showDialog(1, args);
			// The flag is set before sending, so a synchronous failure callback can still clear
			// it.
			waitingForReply = true;
			AbstractCommandBuilder builder = controller.createBuilder();
			builder.add(builder.getVersionCommand());
			controller.send(this, builder.build(), this);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		switch (id) {
		case 0:
			return DialogFactory.createConfirmDialog(this, R.string.confirm, R.string.confirm_send_version_command,
					R.string.ok, new VersionOkListener(this));
		case 1:
			return DialogFactory.createMessageDialog(this, R.string.please_wait);
		case 2:
			return DialogFactory.createResourceDialog(this, R.string.sorry, R.string.error_dialog_version_no_answer,
					R.string.ok, null);
		case 3:
			return DialogFactory.createResourceDialog(this, R.string.sorry, R.string.error_dialog_status_sms_fail,
					R.string.ok, null);
		}
		return super.onCreateDialog(id, args);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		super.onPrepareDialog(id, dialog, args);
		if (id == 1) {
			// With null args the timeout stays off, so showing dialog 1 without args waits with no
			// time limit.
			boolean timeout = args != null && args.getBoolean("eu.jaltador.nibe.android.EXTRA_ENABLE_TIMEOUT");
			// A new worker is made each time the dialog is prepared and is shared by that
			// showing's show and cancel listeners.
			TimeoutWorker worker = new TimeoutWorker();
			dialog.setOnShowListener(new VersionShowListener(this, timeout, worker, new VersionDismissListener(this)));
			dialog.setOnCancelListener(new VersionCancelListener(this, timeout, worker));
		}
	}

	@Override
	public void onCommandSent(CommandTarget target, Payload command) {
		logger.debug("onCommandSent: " + command);
	}

	@Override
	public void onCommandSendFailure(CommandTarget target, Payload command) {
		waitingForReply = false;
		// removeDialog drops the managed instance, so the next showDialog(1) builds it again
		// through onCreateDialog.
		removeDialog(1);
		showDialog(3);
	}
}
