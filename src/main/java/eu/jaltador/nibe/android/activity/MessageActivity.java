/*
 * Shows one controller message passed in the intent extras as a header plus HTML-formatted text.
 * The branch is chosen in onCreate from the action prefix and the message's runtime class: error
 * display, warning display, or a generic display for any other non-null message. All three show
 * methods resolve the controller name the same way. They use the name from the extras first, then
 * the stored controller's name, then the controller id as text. Each then fills the two views
 * found in onCreate. With no message the activity finishes without showing anything.
 */
package eu.jaltador.nibe.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import ee.fentalix.scrolls.ScrollsLogger;

import eu.jaltador.nibe.android.R;
import eu.jaltador.nibe.android.database.DatabaseStore;
import eu.jaltador.nibe.android.model.Controller;
import eu.jaltador.nibe.android.model.ControllerMessage;
import eu.jaltador.nibe.android.model.InfoMessage;
import eu.jaltador.nibe.android.model.PollIntervals;
import eu.jaltador.nibe.android.model.WarningMessage;

/**
 * This is a display activity to show various messages to the user.
 * 
 */
public class MessageActivity extends Activity implements PollIntervals {
	private ScrollsLogger log = ScrollsLogger.getLogger("MessageActivity");

	/**
	 * Both views are looked up in onCreate before any show method runs; every show method writes
	 * to them.
	 */
	private TextView messageContentView;

	private TextView headerView;

	/**
	 * Name fallback example: with no name extra and controller id 42 missing from the store or
	 * stored without a name, the text shown for the controller is "42".
	 */
	private void showErrorMessage(String controllerName, WarningMessage warning) {
		log.d("displayErrorMessage");
		headerView.setText(R.string.device_error);
		if (TextUtils.isEmpty(controllerName)) {
			DatabaseStore store = new DatabaseStore(this);
			Controller controller = store.loadController(warning.getControllerId());
			if (controller != null) {
				controllerName = controller.getName();
			}
			if (TextUtils.isEmpty(controllerName)) {
				controllerName = String.valueOf(warning.getControllerId());
			}
		}
		// Type codes 3, 1 and 2 each pick a string resource, format it with the name and message
		// text, and parse it as HTML; any other code shows the raw message text with no HTML
		// parsing.
		switch (warning.getType()) {
		case 3:
			messageContentView.setText(Html.fromHtml(getString(R.string.error_controller_invalid_pump_command, controllerName, warning.getMessage())));
			break;
		case 1:
			messageContentView.setText(Html.fromHtml(getString(R.string.error_controller_invalid_command, controllerName, warning.getMessage())));
			break;
		case 2:
			messageContentView.setText(Html.fromHtml(getString(R.string.error_controller_no_rights, controllerName, warning.getMessage())));
			break;
		default:
			messageContentView.setText(warning.getMessage());
		}
	}

	/**
	 * Same name resolution as showErrorMessage, but it takes an InfoMessage and uses the alarm
	 * header.
	 */
	private void showWarningMessage(String controllerName, InfoMessage warning) {
		log.d("displayWarningMessage");
		headerView.setText(R.string.device_alarm);
		if (TextUtils.isEmpty(controllerName)) {
			DatabaseStore store = new DatabaseStore(this);
			Controller controller = store.loadController(warning.getControllerId());
			if (controller != null) {
				controllerName = controller.getName();
			}
			if (TextUtils.isEmpty(controllerName)) {
				controllerName = String.valueOf(warning.getControllerId());
			}
		}
		// Codes 4, 1, 2 and 3 select a formatted HTML resource; other codes fall back to the plain
		// message text.
		switch (warning.getType()) {
		case 4:
			messageContentView.setText(Html.fromHtml(getString(R.string.warning_controller_high_temp, controllerName, warning.getMessage())));
			break;
		case 1:
			messageContentView.setText(Html.fromHtml(getString(R.string.warning_controller_low_temp, controllerName, warning.getMessage())));
			break;
		case 2:
			messageContentView.setText(Html.fromHtml(getString(R.string.warning_controller_no_power, controllerName, warning.getMessage())));
			break;
		case 3:
			messageContentView.setText(Html.fromHtml(getString(R.string.warning_controller_service, controllerName, warning.getMessage())));
			break;
		default:
			messageContentView.setText(warning.getMessage());
		}
	}

	/**
	 * No type switch here, so every message gets the single generic resource string, whatever its
	 * type code.
	 */
	private void showMessage(String controllerName, ControllerMessage message) {
		log.d("displayMessage");
		headerView.setText(R.string.device_message);
		if (TextUtils.isEmpty(controllerName)) {
			DatabaseStore store = new DatabaseStore(this);
			Controller controller = store.loadController(message.getControllerId());
			if (controller != null) {
				controllerName = controller.getName();
			}
			if (TextUtils.isEmpty(controllerName)) {
				controllerName = String.valueOf(message.getControllerId());
			}
		}
		// The resolved name and message text fill the resource placeholders before HTML parsing.
		messageContentView.setText(Html.fromHtml(getString(R.string.message_controller_generic, controllerName, message.getMessage())));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_activity_layout);

		messageContentView = (TextView) findViewById(R.id.text_message_content);
		headerView = (TextView) findViewById(R.id.text_message_header);

		// The action may be null; it is checked with isEmpty before startsWith in each branch
		// below.
		String action = getIntent().getAction();
		String controllerName = null;
		ControllerMessage message = null;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Without this null check a missing extra would still leave message null; the cast
			// only runs when a serializable value is present.
			if (extras.getSerializable("eu.jaltador.nibe.android.EXTRA_DATAOBJECT_MESSAGE") != null) {
				message = (ControllerMessage) extras.getSerializable("eu.jaltador.nibe.android.EXTRA_DATAOBJECT_MESSAGE");
			}
			controllerName = extras.getString("eu.jaltador.nibe.android.EXTRA_CONTROLLER_NAME");
		}
		// Error is tested before warning. When the action prefix and message class fit neither
		// pairing, any non-null message gets the generic display instead of being rejected.
		if (!TextUtils.isEmpty(action) && action.startsWith("eu.jaltador.nibe.android.ACTION_SHOW_ERROR") && message != null && message instanceof WarningMessage) {
			showErrorMessage(controllerName, (WarningMessage) message);
		} else if (!TextUtils.isEmpty(action) && action.startsWith("eu.jaltador.nibe.android.ACTION_SHOW_WARNING") && message != null
				&& message instanceof InfoMessage) {
			showWarningMessage(controllerName, (InfoMessage) message);
		} else if (message != null) {
			showMessage(controllerName, message);
		} else {
			log.d("MessageActivity: Nothing to display!");
			// finish() doesn't leave onCreate, so the start line below is still logged.
			finish();
		}
		log.d("MessageActivity started");
	}
}
