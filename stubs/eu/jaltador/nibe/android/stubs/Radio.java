/*
 * Stand-in for the phone's radio (test host only). Robolectric records each SMS the app sends
 * but never reports the send result; the radio hands each recorded SMS out and answers its sent
 * PendingIntent with a result code, as the modem would.
 */
package eu.jaltador.nibe.android.stubs;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.telephony.SmsManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

import static org.robolectric.Shadows.shadowOf;

public class Radio {

    /**
     * Waits (up to five seconds, running the main looper meanwhile) for the next SMS the app sends,
     * reports it sent with the given result code and returns it.
     */
    public static ShadowSmsManager.TextSmsParams send(int resultCode) {
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        long end = System.currentTimeMillis() + 5000;
        while (sms.getLastSentTextMessageParams() == null) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("The app sent no SMS");
            }
            idle();
        }
        ShadowSmsManager.TextSmsParams params = sms.getLastSentTextMessageParams();
        sms.clearLastSentTextMessageParams();
        Context context = RuntimeEnvironment.getApplication();
        context.sendOrderedBroadcast(shadowOf(params.getSentIntent()).getSavedIntent(), null, null, null,
                resultCode, null, null);
        idle();
        return params;
    }

    public static ShadowSmsManager.TextSmsParams sendOk() {
        return send(Activity.RESULT_OK);
    }

    /**
     * Runs what is due on the main looper, giving the app's worker threads a moment first.
     */
    public static void idle() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
