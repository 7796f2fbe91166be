/*
 * Tests incoming SMS handling end to end with a stub sender that delivers messages from a given
 * number. A status from the stored controller's number is saved. A message from an unknown number
 * leaves no status and posts no notification. An alarm posts a notification whose intent opens
 * MessageActivity with the alarm text.
 */
package eu.jaltador.nibe.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import eu.jaltador.nibe.android.activity.MessageActivity;
import eu.jaltador.nibe.android.database.DatabaseStore;
import eu.jaltador.nibe.android.model.Controller;
import eu.jaltador.nibe.android.stubs.GsmController;

@RunWith(RobolectricTestRunner.class)
public class IncomingSmsTest {

    private DatabaseStore store;
    private Controller home;

    @Before
    public void setUp() {
        // This runs before the DatabaseStore is made, so the store opens a new install's database
        // and not one left over from an earlier test.
        Fresh.install();
        store = new DatabaseStore(RuntimeEnvironment.getApplication());
        // Contact id -1 means the controller is linked to no Android contact.
        home = new Controller("Home", "+3725550001", -1);
        store.saveController(home);
    }

    private NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void statusFromAStoredControllerIsStored() {
        // The sender number has no leading plus, yet it is still matched to the stored
        // +3725550001. The test expects subtype 1 and room temperature 9 from this message.
        new GsmController("3725550001").deliver("Pump: ON; Mode: T8; Fan: AUTO; Temp: 8C; Room: 9C");
        assertEquals(1, store.loadConfStatus(home.getId(), 100).getSubtype());
        assertEquals(9, store.loadConfStatus(home.getId(), 100).getRoomTemp());
    }

    @Test
    public void smsFromAnUnknownNumberIsIgnored() {
        new GsmController("+3725550999").deliver("Pump: ON; Mode: HEAT; Fan: AUTO; Temp: 22C; Room: 21C");
        // A null status together with an empty notification list shows the message was dropped
        // entirely, not stored under some other controller.
        assertNull(store.loadConfStatus(home.getId(), 100));
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }

    @Test
    public void alarmNotificationOpensTheMessageScreen() throws Exception {
        new GsmController("+3725550001").deliver("NO POWER since 10:15");
        Notification notification = shadowOf(notifications()).getAllNotifications().get(0);
        // The saved intent is the one the notification would fire, so the screen is built exactly
        // as a tap on the notification would open it.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class, opened).setup().get();

        assertEquals(screen.getString(R.string.device_alarm), ((TextView) screen.findViewById(R.id.text_message_header)).getText().toString());
        // The content formats the controller's stored name, Home, together with the raw SMS text.
        assertEquals(screen.getString(R.string.warning_controller_no_power, "Home", "NO POWER since 10:15"),
                ((TextView) screen.findViewById(R.id.text_message_content)).getText().toString());
    }
}
