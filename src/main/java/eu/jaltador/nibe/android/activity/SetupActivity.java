/*
 * Shows a heat-pump controller's setup and lets the user edit it: the owner and two user phone
 * numbers, the pump model, and four warning values. It then sends them back to the controller as
 * one command. Data comes either from saved instance state or from a background load that posts to
 * a main-looper Handler, and populate then fills the views and attaches the click listeners.
 * Edited values live in string fields that override the loaded setup whenever they are non-null.
 * Numbered managed dialogs edit each value, buildCommand turns views and fields into a Payload,
 * and two broadcast receivers registered in onCreate and released in onDestroy handle setup and
 * error messages.
 */
package eu.jaltador.nibe.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import ee.fentalix.scrolls.ScrollsLogger;

import eu.jaltador.nibe.android.R;
import eu.jaltador.nibe.android.adapters.ReminderDaysAdapter;
import eu.jaltador.nibe.android.database.DatabaseStore;
import eu.jaltador.nibe.android.dialog.DialogFactory;
import eu.jaltador.nibe.android.dialog.EditComboDialog;
import eu.jaltador.nibe.android.dialog.EditDialog;
import eu.jaltador.nibe.android.dialog.PickerListener;
import eu.jaltador.nibe.android.model.CommandListener;
import eu.jaltador.nibe.android.model.AbstractCommandBuilder;
import eu.jaltador.nibe.android.model.CommandTarget;
import eu.jaltador.nibe.android.model.Controller;
import eu.jaltador.nibe.android.model.ControllerSetup;
import eu.jaltador.nibe.android.model.Entity;
import eu.jaltador.nibe.android.model.Payload;
import eu.jaltador.nibe.android.model.PollIntervals;
import eu.jaltador.nibe.android.model.Pump;
import eu.jaltador.nibe.android.util.ConfigUpdater;
import eu.jaltador.nibe.android.util.TimeoutWorker;

import java.util.ArrayList;

/**
 * Setup view of a controller.
 *
 */
public class SetupActivity extends Activity implements CommandListener, PollIntervals {
	/**
	 * Phone values equal to this name are treated as "no number", both when prefilling dialogs
	 * (emptyIfNone) and when building the command.
	 */
	static final String NONE_TEXT = ControllerSetup.NONE_NAME;

	/**
	 * Used for debug traces and for logging parse and unregister errors.
	 */
	ScrollsLogger log = ScrollsLogger.getLogger(this);
	private View separator;
	private ViewGroup infoLayout;
	private ViewGroup disclaimerLayout;


	private TextView headerText;
	private LinearLayout modelLayout;
	private TextView modelText;
	private LinearLayout ownerLayout;
	private TextView ownerText;
	private LinearLayout user1Layout;
	private TextView user1Text;
	private LinearLayout user2Layout;
	private TextView user2Text;
	private LinearLayout lowTempLayout;
	private TextView lowTempText;
	private LinearLayout highTempLayout;
	private TextView highTempText;
	private LinearLayout noPowerLayout;
	private TextView noPowerText;
	private LinearLayout serviceLayout;
	private TextView serviceText;

	private Button updateButton;
	private Button sendButton;

	/**
	 * Read from the launching intent's extra; Entity.NO_ID means none was given.
	 */
	long controllerId;
	Controller controller;
	ControllerSetup setup;
	/**
	 * Raw list whose elements are cast to Pump by findPump and indexOfPump; null until loaded or
	 * restored.
	 */
	ArrayList pumps;
	DatabaseStore databaseStore;
	/**
	 * Set by requestSetup, cleared by onCommandSendFailure, and carried across recreation in the
	 * saved state.
	 */
	boolean waitingForReply;

	/**
	 * The phone-number dialog most recently created or prepared (ids 6, 14, 16); onActivityResult
	 * writes a picked contact's number into it.
	 */
	private EditDialog editDialog;
	/**
	 * Entity.NO_ID means no model was chosen or restored, in which case populate falls back to the
	 * setup's pump id.
	 */
	private long modelId;
	/**
	 * These edit fields stay null until set; populate uses the setup's value for any field that is
	 * still null. The warning fields keep what setOptionalText returns, so a "0" is stored as "".
	 */
	private String owner;
	private String tempLow;
	private String tempHigh;
	private String power;
	private String service;
	private String user1;
	private String user2;
	private BroadcastReceiver setupReceiver;
	private BroadcastReceiver errorReceiver;
	/**
	 * True when the loaded setup has an owner number other than "All"; buildCommand sends the four
	 * warning settings only when this is set.
	 */
	private boolean configured;

	/**
	 * Always stores the id, even when no pump matches. It shows the pump's HTML name, or "unknown"
	 * when the id is NO_ID, pumps are not loaded, or no pump has that id.
	 */
	void setModel(long modelId) {
		this.modelId = modelId;

		if (modelId == Entity.NO_ID || pumps == null) {
			modelText.setText(getString(R.string.unknown));
		} else {
			Pump pump = findPump(modelId);
			if (pump != null) {
				Spanned name = pump.getNameHtml(this);
				modelText.setText(name);
			} else {
				modelText.setText(getString(R.string.unknown));
			}
		}
	}

	/**
	 * Linear search that returns the first pump whose id matches, or null; callers must ensure
	 * pumps is non-null.
	 */
	private Pump findPump(long pumpId) {
		Pump pump = null;
		for (int i = 0; i < pumps.size(); i++) {
			if (pumpId == ((Pump) pumps.get(i)).getId()) {
				pump = (Pump) pumps.get(i);
				break;
			}
		}
		return pump;
	}

	/**
	 * Returns the list position of the matching pump, but also 0 when nothing matches, so an
	 * unknown id preselects the first entry in dialog 13.
	 */
	private int indexOfPump(long pumpId) {
		int index = 0;
		for (int i = 0; i < pumps.size(); i++) {
			if (pumpId == ((Pump) pumps.get(i)).getId()) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * Loads the data of the given controller on a background thread.
	 * @param controllerId The id of the controller to load.
	 */
	void loadSetup(long controllerId) {
		// The Handler is bound to the main looper, so anything the worker thread posts to it runs
		// on the UI thread, where views may be touched.
		Handler handler = new Handler(getMainLooper());
		new Thread(new SetupLoadRunnable(this, controllerId, handler)).start();
	}
	
	/**
	 * Called either directly from onPostCreate with restored objects or after a background load.
	 * Buttons and row listeners are attached only when a controller is present, and the model row
	 * becomes clickable only once both setup and pumps exist.
	 */
	final void populate(final Controller controller, ControllerSetup setup, ArrayList pumps) {
		if (controller != null) {
			headerText.setText(TextUtils.isEmpty(controller.getName())
					? getString(R.string.unknown)
					: Html.fromHtml(getString(R.string.x_setup, controller.getName())));
			updateButton.setOnClickListener(new SetupUpdateClickListener(this));
			updateButton.setEnabled(true);
			sendButton.setOnClickListener(new SetupSendClickListener(this));
			sendButton.setEnabled(true);

			ownerLayout.setOnClickListener(new SetupOwnerClickListener(this));
			user1Layout.setOnClickListener(new SetupUser1ClickListener(this));
			user2Layout.setOnClickListener(new SetupUser2ClickListener(this));
			lowTempLayout.setOnClickListener(new SetupTempLowClickListener(this));
			highTempLayout.setOnClickListener(new SetupTempHighClickListener(this));
			noPowerLayout.setOnClickListener(new SetupPowerClickListener(this));
			serviceLayout.setOnClickListener(new SetupServiceClickListener(this));
		}
		if (setup != null) {
			// maybe restored, maybe loaded..
			setOwnerText(owner == null ? setup.getOwnerNumber() : owner);
			setUser1Text(user1 == null ? setup.getUser1Number() : user1);
			setUser2Text(user2 == null ? setup.getUser2Number() : user2);
			setTempLow(tempLow == null ? setup.getLowTemp() : tempLow);
			setTempHigh(tempHigh == null ? setup.getHighTemp() : tempHigh);
			setPower(power == null ? setup.getNoPower() : power);
			setService(service == null ? setup.getService() : service);
			// Uses the stored setup owner, not the edited one. For example, an owner of "All" or
			// "" leaves the activity unconfigured: the disclaimer is shown and the warning rows
			// are disabled.
			setConfigured(!TextUtils.isEmpty(setup.getOwnerNumber()) && !TextUtils.equals(setup.getOwnerNumber(), "All"));
		}
		if (setup != null && pumps != null) {
			// A restored or picked model id takes precedence over the pump id stored in the setup.
			if (this.modelId != Entity.NO_ID) {
				setModel(this.modelId);	
			} else {
				setModel(setup.getPumpId());
			}
			modelLayout.setOnClickListener(new SetupModelClickListener(this));
		}
	}

	/**
	 * Stores the raw value but displays "unknown" for null or empty; buildCommand later treats
	 * that displayed text as "no owner".
	 */
	void setOwnerText(String owner) {
		this.owner = owner;
		ownerText.setText(TextUtils.isEmpty(owner) ? getString(R.string.unknown) : owner);
	}

	void setUser1Text(String user1) {
		this.user1 = user1;
		user1Text.setText(TextUtils.isEmpty(user1) ? getString(R.string.unknown) : user1);
	}

	void setUser2Text(String user2) {
		this.user2 = user2;
		user2Text.setText(TextUtils.isEmpty(user2) ? getString(R.string.unknown) : user2);
	}

	/**
	 * Stores the normalized value. For example, "0" becomes "" and shows no_warning, while "5" is
	 * shown through x_degrees_of_celsius with 5.
	 */
	void setTempLow(String tempLow) {
		this.tempLow = setOptionalText(lowTempText, tempLow, R.string.no_warning, R.string.x_degrees_of_celsius);
	}

	final void setTempHigh(String tempHigh) {
		this.tempHigh = setOptionalText(highTempText, tempHigh, R.string.no_warning, R.string.x_degrees_of_celsius);
	}

	/**
	 * Asks the controller to report its current setup and waits for the reply.
	 */
	final void requestSetup() {
		// Does nothing without a controller. The EXTRA_ENABLE_TIMEOUT argument reaches
		// onPrepareDialog for wait dialog 1, which then arms a timeout. sendSetup shows the same
		// dialog without arguments, so it gets no timeout.
		if (controller != null) {
			Bundle args = new Bundle();
			args.putBoolean("eu.jaltador.nibe.android.EXTRA_ENABLE_TIMEOUT", true);
			showDialog(1, args);
			AbstractCommandBuilder builder = controller.createBuilder();
			builder.add(builder.getSetupCommand());
			controller.send(this, builder.build(), this);
			// Set only after send has been called; a synchronous failure callback clears it before
			// this line runs.
			waitingForReply = true;
		}
	}
	
	final void setPower(String power) {
		this.power = setOptionalText(noPowerText, power, R.string.no_warning, R.string.x_hours);
	}
	
	/**
	 * Picks the plural form for the service text. It defaults to 2 when the text is empty or not
	 * an integer, logging the parse error; for example, "30" gives 30 and "x" gives 2.
	 */
	private int parseQuantity(String s) {
		int quantity = 2;
		if (!TextUtils.isEmpty(s)) {
			try {
				quantity = Integer.parseInt(s);
			} catch (NumberFormatException e) {
				log.error("parseQuantity", e);
			}
		}
		return quantity;
	}
	
	final void setService(String service) {
		// The only optional value using a plurals resource, so the day count selects the
		// grammatical form.
		this.service = setOptionalText(serviceText, service, R.string.no_warning, R.plurals.x_days, true);
	}

	private String setOptionalText(TextView tv, String value, int noneResId, int stringResId) {
		return setOptionalText(tv, value, noneResId, stringResId, false);
	}

	/**
	 * Null shows "unknown" and returns null, keeping the field unset. "0" is first normalized to
	 * "", and an empty value shows the none text. Anything else is formatted into the string or
	 * plural resource. The normalized value is returned so callers store "" rather than "0".
	 */
	private String setOptionalText(TextView tv, String value, int noneResId, int stringResId, boolean plural) {
		if (TextUtils.equals(value, "0")) {
			value = "";
		}
		if (value != null) {
			if (TextUtils.isEmpty(value)) {
				tv.setText(noneResId);
			} else {
				if (!plural) {
					tv.setText(getString(stringResId, value));					
				} else if (plural) {
					// The count only chooses the plural form; the original string is still the
					// format argument.
					tv.setText(getResources().getQuantityString(stringResId, parseQuantity(value), value));
				}
			}
		} else {
			tv.setText(getString(R.string.unknown));
		}
		return value;
	}

	/**
	 * The info block and the disclaimer with its separator are mutually exclusive. Only the four
	 * warning rows are enabled or disabled; the owner, user and model rows stay clickable either
	 * way.
	 */
	private void setConfigured(boolean configured) {
		this.configured = configured;
		disclaimerLayout.setVisibility(this.configured ? View.GONE : View.VISIBLE);
		separator.setVisibility(this.configured ? View.GONE : View.VISIBLE);
		infoLayout.setVisibility(this.configured ? View.VISIBLE : View.GONE);
		noPowerLayout.setEnabled(configured);
		serviceLayout.setEnabled(configured);
		lowTempLayout.setEnabled(configured);
		highTempLayout.setEnabled(configured);
	}

	/**
	 * All three phone dialogs pass 6, which is the request code onActivityResult checks for a
	 * returned contact.
	 */
	private PickerListener createPickerListener(int requestCode) {
		return new SetupContactPickAction(this, requestCode);
	}


	/**
	 * Turns displayed placeholders (no_warning, unknown) or null into "" so numeric dialogs open
	 * empty with their "no warning" checkbox ticked.
	 */
	private String emptyIfUnset(String value) {
		return TextUtils.equals(value, getString(R.string.no_warning))
				|| TextUtils.equals(value, getString(R.string.unknown))
				|| TextUtils.equals(value, null)
				? "" : value;
	}

	/**
	 * Phone-number counterpart of emptyIfUnset: "All", NONE_TEXT, "unknown" and null all become
	 * "".
	 */
	private String emptyIfNone(String value) {
		return TextUtils.equals(value, "All") 
				|| TextUtils.equals(value, NONE_TEXT)
				|| TextUtils.equals(value, getString(R.string.unknown))
				|| TextUtils.equals(value, null)
				? "" : value;
	}
	
	/**
	 * Both casts act on the same object, so the dialog must be of both dialog types. Besides
	 * filling the text, it clears any error left from earlier input and ticks the checkbox when
	 * the value is empty.
	 */
	private void setEditDialogText(Dialog dialog, String value) {
		EditText text = (EditText) ((EditDialog) dialog).findViewById(R.id.text_input);
		CheckBox checkbox1 = (CheckBox) ((EditComboDialog) dialog)
				.findViewById(R.id.checkbox_editcombo_dialog_option1);
		if (null != checkbox1 && null != text) {
			text.setText(value);
			text.setError(null);
			checkbox1.setChecked(TextUtils.isEmpty(value));
		}
	}

	/**
	 * Like setEditDialogText, but it maps placeholders through emptyIfUnset first and leaves any
	 * previous input error in place.
	 */
	private void setComboDialogText(Dialog dialog, String value) {
		value = emptyIfUnset(value);
		EditText text = (EditText) ((EditDialog) dialog).findViewById(R.id.text_input);
		CheckBox checkbox1 = (CheckBox) ((EditComboDialog) dialog)
				.findViewById(R.id.checkbox_editcombo_dialog_option1);
		if (null != checkbox1 && null != text) {
			text.setText(value);
			checkbox1.setChecked(TextUtils.isEmpty(value));
		}
	}

	/**
	 * Parses the trimmed input as a number.
	 * @param editText The edittext to parse
	 * @return the parsed value, or 0 if there is no input or it is not a number
	 */
	int parseInputNumber(EditText editText) {
		int parsed = 0;
		try {
			if (null != editText) {
				String trimmed = editText.getText().toString().trim();
				parsed = Integer.parseInt(trimmed);
			}
		} catch (NumberFormatException e) {
			// ignore it
		}
		return parsed;
	}

	/**
	 * After this, the next populate shows the stored setup values again and selects the setup's
	 * pump id.
	 */
	protected void resetState() {
		owner = user1 = user2 = tempLow = tempHigh = power = service = null;
		modelId = Entity.NO_ID;
	}
	
	protected void sendSetup() {
		if (controller != null) {
			// Shown without arguments, so no timeout is armed; it is removed as soon as send
			// returns rather than when a reply arrives.
			showDialog(1);
			controller.send(this, buildCommand(controller), this);
			removeDialog(1);
			// These debug lines read setup, which is null while no setup is stored yet.
			if (setup != null) {
				log.debug("sendSetup owner " + ownerText.getText() + " / setup value: " + setup.getOwnerNumber());
				log.debug("sendSetup user1 " + user1Text.getText() + " / setup value: " + setup.getUser1Number());
				log.debug("sendSetup user2 " + user2Text.getText() + " / setup value: " + setup.getUser2Number());
			}
		} 
	}
	
	/**
	 * Phone numbers are read from the displayed text rather than the fields. Any placeholder text
	 * (empty, "unknown", "All", "0", NONE_TEXT) becomes the builder's "no owner/user" item;
	 * otherwise a key/value pair is added. The pump SMS code is added only when modelId matches a
	 * loaded pump.
	 */
	private Payload buildCommand(Controller controller) {
		AbstractCommandBuilder builder = controller.createBuilder();

		String owner = ownerText.getText().toString();
		// For example, an ownerText showing the "unknown" string adds getNoOwner, while "0701234"
		// adds the owner pair with that number.
		if (TextUtils.isEmpty(owner) || TextUtils.equals(owner, getString(R.string.unknown))
				|| TextUtils.equals(owner, "All")
				|| TextUtils.equals(owner, "0")
				|| TextUtils.equals(owner, NONE_TEXT)) {
			builder.add(builder.getNoOwner());
		} else {
			builder.addPair(builder.getOwner(), owner);
		}
		
		String u1 = user1Text.getText().toString();
		if (TextUtils.isEmpty(u1) || TextUtils.equals(u1, getString(R.string.unknown))
				|| TextUtils.equals(u1, "All")
				|| TextUtils.equals(u1, "0")
				|| TextUtils.equals(u1, NONE_TEXT)) {
			builder.add(builder.getNoUser1());
		} else {
			builder.addPair(builder.getUser1(), u1);
		}
		
		String u2 = user2Text.getText().toString();
		if (TextUtils.isEmpty(u2) || TextUtils.equals(u2, getString(R.string.unknown))
				|| TextUtils.equals(u2, "All")
				|| TextUtils.equals(u2, "0")
				|| TextUtils.equals(u2, NONE_TEXT)) {
			builder.add(builder.getNoUser2());
		} else {
			builder.addPair(builder.getUser2(), u2);
		}
		Pump pump = findPump(modelId);
		if (pump != null) {
			builder.add(pump.getSmsCode());
		}

		// Warning settings are left out entirely on an unconfigured controller. When configured,
		// they are added in the order low temperature, power, service, high temperature.
		if (configured) {
			// The fields hold "" for disabled warnings (see setOptionalText), which gives the
			// "off" item; a value such as "5" gives the low-temperature pair with "5".
			if (TextUtils.isEmpty(tempLow) || TextUtils.equals(tempLow, getString(R.string.unknown))
					|| TextUtils.equals(tempLow, getString(R.string.no_warning))) {
				builder.add(builder.getTempLowWarningOff());
			} else {
				builder.addPair(builder.getTempLowWarning(), tempLow);
			}

			if (TextUtils.isEmpty(power) || TextUtils.equals(power, getString(R.string.unknown))
					|| TextUtils.equals(power, getString(R.string.no_warning))) {
				builder.add(builder.getPowerWarningOff());
			} else {
				builder.addPair(builder.getPowerWarning(), power);
			}

			if (TextUtils.isEmpty(service) || TextUtils.equals(service, getString(R.string.unknown))
					|| TextUtils.equals(service, getString(R.string.no_warning))) {
				builder.add(builder.getServiceWarningOff());
			} else {
				builder.addPair(builder.getServiceWarning(), service);
			}

			if (TextUtils.isEmpty(tempHigh) || TextUtils.equals(tempHigh, getString(R.string.unknown))
					|| TextUtils.equals(tempHigh, getString(R.string.no_warning))) {
				builder.add(builder.getTempHighWarningOff());
			} else {
				builder.addPair(builder.getTempHighWarning(), tempHigh);
			}
		}
		
		return builder.build();
	}
	
	/**
	 * Called once from onCreate; the receivers listen for the controller setup and error message
	 * intents and must be released by unregisterReceivers.
	 */
	private void registerReceivers() {
		setupReceiver = new SetupUpdateReceiver(this);
		IntentFilter filter = new IntentFilter("eu.jaltador.nibe.android.INTENT_CONTROLLER_MESSAGE_SETUP");
		registerReceiver(setupReceiver, filter);

		errorReceiver = new SetupControllerMessageReceiver(this);
		IntentFilter filter2 = new IntentFilter("eu.jaltador.nibe.android.INTENT_CONTROLLER_MESSAGE_ERROR");
		registerReceiver(errorReceiver, filter2);
	}

	private void unregisterReceivers() {
		// Unregistering a receiver that is not registered throws IllegalArgumentException; it is
		// logged instead of propagated so onDestroy completes.
		try {
			if (setupReceiver != null) {
				unregisterReceiver(setupReceiver);
			}
			if (errorReceiver != null) {
				unregisterReceiver(errorReceiver);
			}
		} catch (IllegalArgumentException e) {
			log.error("unregisterReceivers", e);
		}
	}

	// --------------- ACTIVITY ---------------------

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 6 is the contact-picker request shared by the phone dialogs. The picked number is
		// written only if a phone dialog is still showing; otherwise the result is dropped.
		if (requestCode == 6 && resultCode == RESULT_OK) {
			log.debug("data uri:" + data.getData());
			if (null != editDialog && editDialog.isShowing()) {
				EditText text = (EditText) editDialog.findViewById(R.id.text_input);
				ConfigUpdater.setPhoneNumberFromContact(this, data.getData(), text);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Pairs with registerReceivers in onCreate.
		unregisterReceivers();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saving the loaded controller, setup and pumps lets onPostCreate skip the database load
		// after recreation. The edit fields and modelId are saved too, and each key must match the
		// one read back in onCreate.
		super.onSaveInstanceState(outState);

		if (this.controller != null) {
			outState.putSerializable("eu.jaltador.nibe.android.STATE_CONTROLLER", this.controller);
		}
		if (this.setup != null) {
			outState.putSerializable("eu.jaltador.nibe.android.STATE_SETUP", this.setup);
		}
		if (this.pumps != null) {
			// Pumps are wrapped in SerializableItemList so the raw list can be stored as one
			// Serializable and unwrapped via its items field.
			outState.putSerializable("eu.jaltador.nibe.android.STATE_PUMPS", new SerializableItemList(this.pumps));
		}
		outState.putBoolean("eu.jaltador.nibe.android.STATE_WAITING_FOR_REPLAY", this.waitingForReply);
		outState.putString("eu.jaltador.nibe.android.STATE_OWNER", this.owner);
		outState.putString("eu.jaltador.nibe.android.STATE_USER1", this.user1);
		outState.putString("eu.jaltador.nibe.android.STATE_USER2", this.user2);
		outState.putString("eu.jaltador.nibe.android.STATE_TEMP", this.tempLow);
		outState.putString("eu.jaltador.android.STATE_TEMP_HIGH", this.tempHigh);
		outState.putString("eu.jaltador.nibe.android.STATE_POWER", this.power);
		outState.putString("eu.jaltador.nibe.android.STATE_SERVICE", this.service);
		outState.putLong("eu.jaltador.nibe.android.STATE_MODEL_ID", this.modelId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The activity's default result is set to RESULT_CANCELED carrying the controller id.
		// Update and send stay disabled until populate enables them.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setup_activity_layout);

		headerText = (TextView) findViewById(R.id.text_setup_header);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			this.controllerId = bundle.getLong("eu.jaltador.nibe.android.EXTRA_CONTROLLER_ID", Entity.NO_ID);
		} else {
			this.controllerId = Entity.NO_ID;
		}
		// Without a controller id the activity cancels and finishes.
		if (controllerId == Entity.NO_ID) {
			log.warn("No controller id given! Aborting ..");
			setResult(RESULT_CANCELED);
			finish();
		}

		modelLayout = (LinearLayout) findViewById(R.id.layout_setup_model);
		modelLayout.setVisibility(View.VISIBLE);
		modelText = (TextView) findViewById(R.id.text_setup_model);

		ownerLayout = (LinearLayout) findViewById(R.id.layout_setup_owner);
		ownerText = (TextView) findViewById(R.id.text_setup_owner);

		user1Layout = (LinearLayout) findViewById(R.id.layout_setup_user1);
		user1Text = (TextView) findViewById(R.id.text_setup_user1);

		user2Layout = (LinearLayout) findViewById(R.id.layout_setup_user2);
		user2Text = (TextView) findViewById(R.id.text_setup_user2);


		lowTempLayout = (LinearLayout) findViewById(R.id.layout_setup_notification_low_temp);
		lowTempText = (TextView) findViewById(R.id.text_setup_notification_low_temp);

		highTempLayout = (LinearLayout) findViewById(R.id.layout_setup_notification_high_temp);
		highTempText = (TextView) findViewById(R.id.text_setup_notification_high_temp);

		noPowerLayout = (LinearLayout) findViewById(R.id.layout_setup_notification_no_power);
		noPowerText = (TextView) findViewById(R.id.text_setup_notification_no_power);

		serviceLayout = (LinearLayout) findViewById(R.id.layout_setup_notification_service);
		serviceText = (TextView) findViewById(R.id.text_setup_notification_service);

		infoLayout = (ViewGroup) findViewById(R.id.layout_setup_notification_info);
		separator = findViewById(R.id.separator_setup_notification_disclaimer);
		// Both stay hidden until setConfigured decides which block to show.
		separator.setVisibility(View.GONE);
		disclaimerLayout = (ViewGroup) findViewById(R.id.layout_setup_notification_disclaimer);
		disclaimerLayout.setVisibility(View.GONE);

		updateButton = (Button) findViewById(R.id.button_setup_update);
		updateButton.setEnabled(false);

		waitingForReply = false;

		modelId = Entity.NO_ID;

		// Restores loaded objects and unsent edits; any value missing from the bundle stays null
		// or NO_ID, so populate falls back to the setup.
		if (savedInstanceState != null) {
			waitingForReply = savedInstanceState.getBoolean("eu.jaltador.nibe.android.STATE_WAITING_FOR_REPLAY", false);
			controller = (Controller) savedInstanceState.getSerializable("eu.jaltador.nibe.android.STATE_CONTROLLER");
			setup = (ControllerSetup) savedInstanceState.getSerializable("eu.jaltador.nibe.android.STATE_SETUP");
			SerializableItemList pumps = (SerializableItemList) savedInstanceState.getSerializable("eu.jaltador.nibe.android.STATE_PUMPS");
			if (pumps != null) {
				this.pumps = pumps.items;
			}
			owner = savedInstanceState.getString("eu.jaltador.nibe.android.STATE_OWNER");
			user1 = savedInstanceState.getString("eu.jaltador.nibe.android.STATE_USER1");
			user2 =  savedInstanceState.getString("eu.jaltador.nibe.android.STATE_USER2");
			tempLow = savedInstanceState.getString("eu.jaltador.nibe.android.STATE_TEMP");
			tempHigh = savedInstanceState.getString("eu.jaltador.android.STATE_TEMP_HIGH");
			power = savedInstanceState.getString("eu.jaltador.nibe.android.STATE_POWER");
			service = savedInstanceState.getString("eu.jaltador.nibe.android.STATE_SERVICE");
			modelId = savedInstanceState.getLong("eu.jaltador.nibe.android.STATE_MODEL_ID", Entity.NO_ID);			
		}

		sendButton = (Button) findViewById(R.id.button_setup_send);
		sendButton.setEnabled(false);

		databaseStore = new DatabaseStore(this);

		Intent data = new Intent();
		data.putExtra("eu.jaltador.nibe.android.EXTRA_CONTROLLER_ID", controllerId);
		setResult(RESULT_CANCELED, data);

		registerReceivers();
		
		log.debug("SetupActivity started");
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Loads from the database if any one of controller, setup or pumps is missing; only when
		// all three were restored does it populate directly.
		if (this.controller == null || this.setup == null || this.pumps == null) {
			log.debug("Loading data from db ..");
			loadSetup(this.controllerId);
		} else {
			log.debug("No need to load data from database, objects already in memory ..");
			populate(this.controller, this.setup, this.pumps);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		// Dialogs are managed: each id is built here once and reused until removeDialog, while
		// onPrepareDialog refreshes contents on every show. Ids: 0 confirm request, 1 wait, 2 no
		// answer, 3 send failure, 4 confirm send, 6/14/16 phone numbers, 8/9/17 numeric warnings,
		// 11 service days, 13 pump model.
		Dialog dialog; 

		switch (id) {
		case 1:
			dialog = DialogFactory.createMessageDialog(this, R.string.please_wait);
			break;
		case 0:
			// this fires up the dialog for ASKING what we want to DO.
			dialog = DialogFactory.createConfirmDialog(this, 
					R.string.confirm, 
					R.string.confirm_send_ask_setup_command, 
					R.string.ok, 
					new SetupUpdateConfirmListener(this));
			break;
		case 3:
			dialog = DialogFactory.createResourceDialog(this, 
					R.string.sorry, 
					R.string.error_dialog_status_sms_fail, 
					R.string.ok, 
					null);
			break;
		case 2:
			dialog = DialogFactory.createResourceDialog(this, 
					R.string.sorry, 
					R.string.error_dialog_setup_no_answer, 
					R.string.ok, 
					null);
			break;

		case 4:	
			dialog = DialogFactory.createConfirmDialog(this, 
					R.string.confirm, 
					R.string.confirm_send_set_setup_command, 
					R.string.ok, 
					new SetupSendConfirmListener(this));
			break;
		case 6:
		{
			String value = emptyIfNone(this.owner);
			// Phone input is limited to 16 characters; the "no owner" checkbox starts ticked when
			// there is no current number.
			InputFilter lengthFilter = new InputFilter.LengthFilter(16);
			editDialog = DialogFactory.createEditComboDialog(this, 
					value, 
					R.string.change_controller_owner_number_title, 
					R.string.change_controller_owner_number_msg,
					R.string.no_owner2,
					TextUtils.isEmpty(value),
					R.string.ok, 
					null, 
					InputType.TYPE_CLASS_PHONE,
					new InputFilter[] {lengthFilter},
					createPickerListener(6));
			SetupOwnerDialogListener positiveListener = new SetupOwnerDialogListener(this);
			editDialog.setPositiveButton(R.string.ok, positiveListener, false);
			dialog = editDialog;
			break;
		}
		case 16:
		{
			String value = emptyIfNone(user2);
			InputFilter lengthFilter = new InputFilter.LengthFilter(16);
			editDialog = DialogFactory.createEditComboDialog(this, 
					value, 
					R.string.change_controller_user2_number_title, 
					R.string.change_controller_user2_number_msg,
					R.string.no_user_specified,
					TextUtils.isEmpty(value),
					R.string.ok, 
					null, 
					InputType.TYPE_CLASS_PHONE,
					new InputFilter[] {lengthFilter},
					createPickerListener(6));
			SetupUser2DialogListener positiveListener = new SetupUser2DialogListener(this);
			editDialog.setPositiveButton(R.string.ok, positiveListener, false);
			dialog = editDialog;
			break;
		}
		case 14:
		{
			String value = emptyIfNone(user1);
			InputFilter lengthFilter = new InputFilter.LengthFilter(16);
			editDialog = DialogFactory.createEditComboDialog(this, 
					value, 
					R.string.change_controller_user1_number_title, 
					R.string.change_controller_user1_number_msg,
					R.string.no_user_specified,
					TextUtils.isEmpty(value),
					R.string.ok, 
					null, 
					InputType.TYPE_CLASS_PHONE,
					new InputFilter[] {lengthFilter},
					createPickerListener(6));
			SetupUser1DialogListener positiveListener = new SetupUser1DialogListener(this);
			editDialog.setPositiveButton(R.string.ok, positiveListener, false);
			dialog = editDialog;
			break;
		}
		case 9:
		{
			String value = emptyIfUnset(this.tempLow);
			SetupTemperatureLowDialogListener positiveListener = new SetupTemperatureLowDialogListener(this);
			// Two-character limit, so the number entered is between 0 and 99.
			InputFilter lengthFilter = new InputFilter.LengthFilter(2);
			dialog = DialogFactory.createEditComboDialog(this,
					value, 
					R.string.change_controller_temp_warning_title, 
					R.string.change_controller_temp_warning_msg,
					R.string.no_warning, 
					TextUtils.isEmpty(value),
					R.string.ok, 
					null, 
					InputType.TYPE_CLASS_NUMBER,
					new InputFilter[] {lengthFilter},
					null /* picker */);
			((EditComboDialog) dialog).setPositiveButton(R.string.ok, positiveListener, false);
			((EditComboDialog) dialog).setOnDismissListener(new SetupTemperatureLowDismissListener(this));
			break;
		}
		case 17:
		{
			String value = emptyIfUnset(this.tempHigh);
			SetupTemperatureHighDialogListener positiveListener = new SetupTemperatureHighDialogListener(this);
			InputFilter lengthFilter = new InputFilter.LengthFilter(2);
			dialog = DialogFactory.createEditComboDialog(this, 
					value, 
					R.string.change_controller_temp_high_warning_title, 
					R.string.change_controller_temp_high_warning_msg,
					R.string.no_warning, 
					TextUtils.isEmpty(value),
					R.string.ok, 
					null, 
					InputType.TYPE_CLASS_NUMBER,
					new InputFilter[] {lengthFilter},
					null /* picker */);
			// The message is replaced with the resource formatted with 16 and 40 as its two
			// arguments.
			String msg = getString(R.string.change_controller_temp_high_warning_msg, 16, 40);
			((EditComboDialog) dialog).setMessage(msg);
			((EditComboDialog) dialog).setPositiveButton(R.string.ok, positiveListener, false);
			((EditComboDialog) dialog).setOnDismissListener(new SetupTemperatureHighDismissListener(this));
			break;
		}
		case 8:
		{
			String value = emptyIfUnset(this.power);
			SetupPowerDialogListener positiveListener = new SetupPowerDialogListener(this);
			InputFilter lengthFilter = new InputFilter.LengthFilter(2);
			dialog = DialogFactory.createEditComboDialog(this,
					value, 
					R.string.change_controller_nopower_warning_title, 
					R.string.change_controller_nopower_warning_msg,
					R.string.no_warning, 
					TextUtils.isEmpty(value),
					R.string.ok, 
					null, 
					InputType.TYPE_CLASS_NUMBER,
					new InputFilter[] {lengthFilter},
					null /* picker */);
			((EditComboDialog) dialog).setPositiveButton(R.string.ok, positiveListener, false);
			((EditComboDialog) dialog).setOnDismissListener(new SetupPowerDismissListener(this));						
			break;
		}
		case 13:
		{
			SetupMultiChoiceListener listener = new SetupMultiChoiceListener(this);
			// Preselects the current model's position, which is 0 when modelId is unknown.
			dialog = DialogFactory.createMultiChoiceDialog(this, pumps, indexOfPump(modelId), listener);
			break;
		}
		case 11:
		{
			SetupServiceChoiceListener listener = new SetupServiceChoiceListener(this);
			dialog = DialogFactory.createListDialog(this, 
					R.string.change_controller_service_warning_title,
					R.string.change_controller_service_warning_msg,
					new ReminderDaysAdapter(this), 
					listener);
			break;
		}
		default:
			dialog = super.onCreateDialog(id, args);
		}

		return dialog;
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle bundle) {
		// Calls the two-argument super version. Each time the wait dialog is shown it gets a new
		// TimeoutWorker and listeners, and the timeout is enabled only when the show arguments
		// carry the flag.
		super.onPrepareDialog(id, dialog);
		switch (id) {
		case 1: 
		{
			final boolean enableTimeout = (bundle != null && bundle.getBoolean("eu.jaltador.nibe.android.EXTRA_ENABLE_TIMEOUT"));
			SetupDismissListener timeoutRunnable = new SetupDismissListener(this);
			final TimeoutWorker timeoutTask = new TimeoutWorker();
			dialog.setOnShowListener(new SetupTimeoutShowListener(this, enableTimeout, timeoutTask, timeoutRunnable));
			dialog.setOnCancelListener(new SetupCancelListener(this, enableTimeout, timeoutTask));
			break;
		}
		case 6:
			// Tracks the visible phone dialog so a contact picked in onActivityResult lands in the
			// right input field.
			editDialog = (EditDialog) dialog;
			setEditDialogText(dialog, emptyIfNone(owner));
			break;
		case 14:
			editDialog = (EditDialog) dialog;
			setEditDialogText(dialog, emptyIfNone(user1));
			break;
		case 16:
			editDialog = (EditDialog) dialog;
			setEditDialogText(dialog, emptyIfNone(user2));
			break;
		case 9:
			// Refilled from the current field on every show, since the cached dialog may still
			// hold earlier input.
			setComboDialogText(dialog, tempLow);
			break;
		case 17:
			setComboDialogText(dialog, tempHigh);
			break;
		case 8:
			setComboDialogText(dialog, power);
			break;
		}
	}

	// -------------- Implements CommandListener --------------------
	
	@Override
	public void onCommandSent(CommandTarget controller, Payload command) {
		log.debug("onCommandSent, controller: " + controller + ", command: " + command);
	}

	@Override
	public void onCommandSendFailure(CommandTarget controller, Payload command) {
		// A failed send also ends any wait for a reply. The wait dialog is removed, so it is
		// rebuilt fresh next time, and the failure dialog 3 is shown.
		log.debug("onCommandSendFailure, controller: " + controller + ", command: " + command);
		this.waitingForReply = false;
		removeDialog(1);
		showDialog(3);
	}

}
