/*
 * Posts status-bar notifications for controller messages. showMessageNotification builds an intent
 * for MessageActivity that carries the message entity and the title, wraps it in a PendingIntent
 * and passes it to showNotification. showNotification then posts an auto-cancelling notification
 * with the given icon, an optional count and a sound.
 */
package eu.jaltador.nibe.android.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import ee.fentalix.scrolls.ScrollsLogger;

import eu.jaltador.nibe.android.R;
import eu.jaltador.nibe.android.activity.MessageActivity;
import eu.jaltador.nibe.android.model.ControllerMessage;
import eu.jaltador.nibe.android.model.Entity;
import eu.jaltador.nibe.android.model.InfoMessage;
import eu.jaltador.nibe.android.model.WarningMessage;

public class NotificationHelper {

    private static int generateUniqueId() {
        // Seconds since the epoch, cut to an int: 1234567890999 ms gives 1234567890. Two calls
        // within the same second return the same id, and a notify with an existing id replaces
        // that notification.
        final int id = (int) (System.currentTimeMillis() / 1000);
        ScrollsLogger.getLogger("NotificationUtil").d("generateUniqueNotificationId: " + id);
        return id;
    }

    public static void showNotification(Context context, int notificationId, String title, String message, int count, int iconResId, Uri sound, PendingIntent pendingIntent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(iconResId, message, System.currentTimeMillis());
        notification.setLatestEventInfo(context, title, message, pendingIntent);
        if (count > 0) {
            notification.number = count;
        }
        if (sound != null) {
            notification.sound = sound;
        } else {
            // Without a sound URI the platform default sound is used, so message notifications
            // from showMessageNotification always use it.
            notification.defaults |= Notification.DEFAULT_SOUND;
        }
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        manager.notify(notificationId, notification);
    }

    public static void showMessageNotification(Context context, String title, String message, Entity entity) {
        // Intent opening the message screen
        Intent notificationIntent = new Intent(context, MessageActivity.class);
        int uniqueNotificationId = generateUniqueId();

        if (entity instanceof WarningMessage) {
            // The action embeds the id so that each message gets its own PendingIntent. Intent
            // matching compares actions but not extras, so with request code 0 and
            // FLAG_UPDATE_CURRENT a shared action would overwrite earlier notifications' extras.
            // An entity of none of these three types gets no action.
            notificationIntent.setAction("eu.jaltador.nibe.android.ACTION_SHOW_ERROR:id:" + uniqueNotificationId);
        } else if (entity instanceof InfoMessage) {
            notificationIntent.setAction("eu.jaltador.nibe.android.ACTION_SHOW_WARNING:id:" + uniqueNotificationId);
        } else if (entity instanceof ControllerMessage) {
            notificationIntent.setAction("eu.jaltador.nibe.android.ACTION_SHOW_MESSAGE:id:" + uniqueNotificationId);
        }

        notificationIntent.putExtra("eu.jaltador.nibe.android.EXTRA_DATAOBJECT_MESSAGE", entity);
        notificationIntent.putExtra("eu.jaltador.nibe.android.EXTRA_CONTROLLER_NAME", title);
        // The PendingIntent to launch our activity if the user selects this notification
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        showNotification(context, uniqueNotificationId, title, message, 0,
                R.drawable.ic_status, null, contentIntent);
    }
}
