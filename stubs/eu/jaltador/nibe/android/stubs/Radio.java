/*
 * Stand-in for the phone's radio (test host only). Robolectric records each SMS the app sends
 * but never reports the send result; this radio queues every SMS the app sends and answers its
 * sent PendingIntent with a result code, as the modem would.
 */
package eu.jaltador.nibe.android.stubs;

import android.app.Activity;
import android.app.PendingIntent;
import android.os.Looper;
import android.telephony.SmsManager;

import java.util.concurrent.ConcurrentLinkedQueue;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowSmsManager;

import static org.robolectric.Shadows.shadowOf;

@Implements(SmsManager.class)
public class Radio extends ShadowSmsManager {

    private static final ConcurrentLinkedQueue<TextSmsParams> queue = new ConcurrentLinkedQueue<TextSmsParams>();

    @Implementation
    protected void sendTextMessage(String destinationAddress, String scAddress, String text,
            PendingIntent sentIntent, PendingIntent deliveryIntent) {
        // Unlike SmsManager, which throws IllegalArgumentException on an empty destination or
        // text, this stub queues any input and never fires the delivery intent.
        queue.add(new TextSmsParams(destinationAddress, scAddress, text, sentIntent, deliveryIntent));
    }

    @Resetter
    public static void reset() {
        queue.clear();
        ShadowSmsManager.reset();
    }

    /**
     * Waits (up to five seconds, running the main looper meanwhile) for the next SMS the app sends,
     * reports it sent with the given result code and returns it.
     */
    public static TextSmsParams send(int resultCode) {
        long end = System.currentTimeMillis() + 5000;
        while (queue.isEmpty()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("The app sent no SMS");
            }
            idle();
        }
        TextSmsParams params = queue.poll();
        RuntimeEnvironment.getApplication().sendOrderedBroadcast(shadowOf(params.getSentIntent()).getSavedIntent(),
                null, null, null, resultCode, null, null);
        idle();
        return params;
    }

    public static TextSmsParams sendOk() {
        return send(Activity.RESULT_OK);
    }

    /** The SMS sent but not yet reported. */
    public static int waiting() {
        return queue.size();
    }

    /**
     * Runs what is due on the main looper, a few times over, giving the app's worker threads a
     * moment before each.
     */
    public static void idle() {
        for (int i = 0; i < 3; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
