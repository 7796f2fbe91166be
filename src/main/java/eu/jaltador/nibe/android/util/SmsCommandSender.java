/*
 * Sends a command as an SMS text to a controller's phone number and reports the send result to a
 * listener on the UI thread. send starts an SmsSendTask thread. That thread registers an
 * SmsResultReceiver, calls sendSms, waits on the static lock until the receiver sets
 * resultReceived, and then unregisters the receiver. The result broadcast carries only an intent,
 * so sendSms packs the controller and command into it as JSON. The receiver rebuilds them into
 * lastController and lastCommand.
 */
package eu.jaltador.nibe.android.util;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsManager;

import org.json.JSONException;
import org.json.JSONObject;

import eu.jaltador.nibe.android.model.CommandListener;
import eu.jaltador.nibe.android.model.Controller;
import eu.jaltador.nibe.android.model.Payload;
import eu.jaltador.nibe.android.model.StringPayload;

public class SmsCommandSender extends CommandSender {
    /**
     * Static, so all instances and all their send threads wait on, and are woken through, this one
     * monitor.
     */
    final static Object lock = new Object();
    /**
     * Written by SmsResultReceiver from the broadcast extras. The notify tasks read it later on
     * the UI thread and skip the listener while either field is null.
     */
    Payload lastCommand;
    Controller lastController;
    // Set under the lock by the result receiver, so a result that comes before the wait is kept.
    boolean resultReceived;

    private BroadcastReceiver receiver = null;

    public SmsCommandSender(Context context) {
        super(context);
    }

    /**
     * Extract controller info from a JSON object
     * 
     * @param jsonObject
     *            Instance of JSON object
     */
    protected Controller jsonToController(JSONObject jsonObject) {
        Controller controller = null;
        // A missing key throws JSONException and yields null. A non-numeric contactId, id or type
        // throws NumberFormatException, which is not caught here.
        try {
            String name = jsonObject.get("name").toString();
            String phoneNumber = jsonObject.get("telnum").toString();
            long contactId = Long.parseLong(jsonObject.get("contactId").toString());
            long id = Long.parseLong(jsonObject.get("id").toString());
            int type = Integer.parseInt(jsonObject.get("type").toString());
            controller = new Controller(id, name, phoneNumber, contactId, type);
        } catch (JSONException e) {
            log.error("jsonToControllerObject ", e);
        }
        return controller;
    }

    protected JSONObject commandToJson(Payload command) {
        JSONObject jsonObject = null;
        // Yields an object with the single key "command". On JSONException it returns null; the
        // toString call in sendSms then throws, and sendSms reports that as a failed send.
        try {
            jsonObject = new JSONObject();
            jsonObject.put("command", command.getValue());
        } catch (JSONException e) {
            log.error("Caught an exception while creating JSON object ", e);
            jsonObject = null;
        }
        return jsonObject;
    }

    /**
     * Return controller info in JSON format
     * 
     * @param controller
     *            Instance of Controller object
     */
    protected JSONObject controllerToJson(Controller controller) {
        JSONObject jsonObject = null;
        try {
            // Uses the same keys that jsonToController reads back, with telnum holding the phone
            // number.
            jsonObject = new JSONObject();
            jsonObject.put("name", controller.getName());
            jsonObject.put("telnum", controller.getPhoneNumber());
            jsonObject.put("contactId", controller.getContactId());
            jsonObject.put("type", controller.getType());
            jsonObject.put("id", controller.getId());
        } catch (JSONException e) {
            log.error("Caught an exception while creating JSON object ", e);
            jsonObject = null;
        }
        return jsonObject;
    }

    protected void registerReceiver(Handler handler, CommandListener listener) {
        log.d("registerReceiver");
        receiver = new SmsResultReceiver(this, handler, listener);
        // The application context is used both to register and to unregister the receiver. The
        // filter action is the one sendSms puts on the sent intent.
        context.getApplicationContext().registerReceiver(receiver, new IntentFilter("eu.jaltador.nibe.android.INTENT_SMS_DELIVERY"));
    }

    @Override
    public void send(Controller controller, Payload command, CommandListener listener) {
        super.send(controller, command, listener);

        // Bound to the main looper so the result callbacks run on the UI thread, whatever thread
        // calls send.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new SmsSendTask(this, handler, listener, controller, command)).start();
    }

    /**
     * @return <code>true</code> if sending SMS (asynchronously) succeeded, <code>false</code>
     *         otherwise.
     */
    protected boolean sendSms(Controller controller, Payload command) {
        log.d("sendSms called");
        log.d("\t to controller: " + controller.getName());
        log.d("\t to number: " + controller.getPhoneNumber());
        log.d("\t with content: \"" + command.getValue() + "\"");

        try {
            final SmsManager smsManager = SmsManager.getDefault();
            final Intent intent = new Intent("eu.jaltador.nibe.android.INTENT_SMS_DELIVERY");
            // A command that is not a StringPayload fails this cast; the exception is caught below
            // and turned into false.
            intent.putExtra("eu.jaltador.nibe.android.EXTRA_COMMAND", commandToJson((StringPayload) command).toString());
            intent.putExtra("eu.jaltador.nibe.android.EXTRA_CONTROLLER", controllerToJson(controller).toString());
            // Request code 0 with FLAG_UPDATE_CURRENT keeps one PendingIntent for this action and
            // replaces its extras with those of the latest send.
            final PendingIntent sentIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Only a sent intent is given, so the broadcast reports the radio send attempt.
            // Returning true means the message was handed over, not that it went out.
            smsManager.sendTextMessage(controller.getPhoneNumber(), null, command.getValue(), sentIntent, null);
            return true;
        } catch (Exception e) {
            log.error("sendSms", e);
            return false;
        }
    }

    /**
     * Extract command info from a JSON object
     * 
     * @param jsonObject
     *            Instance of JSON object
     */
    protected Payload jsonToCommand(JSONObject jsonObject) {
        Payload command = null;
        try {
            String value = jsonObject.get("command").toString();
            command = new StringPayload();
            command.setValue(value);
        } catch (JSONException e) {
            log.error("jsonToCommandObject ", e);
        }
        return command;
    }

    protected void unregisterReceiver() {
        log.d("unregisterReceiver");
        // The null check makes a repeated call do nothing.
        if (receiver != null) {
            context.getApplicationContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
