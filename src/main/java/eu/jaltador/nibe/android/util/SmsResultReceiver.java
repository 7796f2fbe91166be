/*
 * Handles the sent-status broadcast for an SMS from SmsCommandSender. It rebuilds the controller
 * and command from the intent's JSON extras into the owner's shared fields, logs the result code
 * and posts a success or failure task to the UI handler. Finally it sets resultReceived under the
 * static lock, so the waiting SmsSendTask can unregister this receiver and finish.
 */
package eu.jaltador.nibe.android.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.SmsManager;

import org.json.JSONException;
import org.json.JSONObject;

import eu.jaltador.nibe.android.model.CommandListener;

/**
 * Receiver of SmsCommandSender for the result code of the SMS sending attempt
 */
class SmsResultReceiver extends BroadcastReceiver {
    final SmsCommandSender owner;
    final Handler handler;
    final CommandListener listener;

    SmsResultReceiver(SmsCommandSender owner, Handler handler, CommandListener listener) {
        this.owner = owner;
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        owner.log.d("SMSCommandSender onReceive called");
        owner.log.d("SMSCommandSender intent " + intent.getAction());

        String controllerJson = intent.getStringExtra("eu.jaltador.nibe.android.EXTRA_CONTROLLER");
        String commandJson = intent.getStringExtra("eu.jaltador.nibe.android.EXTRA_COMMAND");
        try {
            // If either string is not valid JSON, any field not yet assigned keeps the value from
            // an earlier result.
            owner.lastController = owner.jsonToController(new JSONObject(controllerJson));
            owner.lastCommand = owner.jsonToCommand(new JSONObject(commandJson));
        } catch (JSONException e) {
            e.printStackTrace();
            owner.log.warn("Register receiver string to JSON object: " + e);
        }

        // This is the code the SMS framework set when it fired the sent intent. The switch only
        // logs it; below, any value other than RESULT_OK, unlisted ones included, counts as a
        // failure.
        int resultCode = getResultCode();
        switch (resultCode) {
        case Activity.RESULT_OK:
            owner.log.d("SMS sent");
            break;
        case SmsManager.RESULT_ERROR_RADIO_OFF:
            owner.log.warn("SMS send failure: radio off");
            break;
        case SmsManager.RESULT_ERROR_NULL_PDU:
            owner.log.warn("SMS send failure: null pdu");
            break;
        case SmsManager.RESULT_ERROR_NO_SERVICE:
            owner.log.warn("SMS send failure: no service");
            break;
        case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
            owner.log.warn("SMS send failure: generic failure");
            break;
        default:
            break;
        }

        if (resultCode != Activity.RESULT_OK) {
            // The posted task reads lastController and lastCommand when it runs, not now, and
            // calls the listener only if both are non-null.
            handler.post(new FailureNotifyTask(this));
        } else {
            handler.post(new SuccessNotifyTask(this));
        }

        // unblock the thread
        synchronized (SmsCommandSender.lock) {
            // Wakes every thread waiting on the static lock; each goes on only once its own
            // send is reported.
            owner.resultReceived = true;
            SmsCommandSender.lock.notifyAll();
        }

        owner.log.d("smsSentBroadcastReceiver done");
    }
}
