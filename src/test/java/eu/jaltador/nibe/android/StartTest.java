/*
 * Checks which screen the app opens at launch: registration on an empty database, and the
 * controller screen once a controller is stored. Each test starts from a fresh install's database.
 */
package eu.jaltador.nibe.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import eu.jaltador.nibe.android.activity.ControllerActivity;
import eu.jaltador.nibe.android.activity.RegistrationActivity;
import eu.jaltador.nibe.android.database.DatabaseStore;
import eu.jaltador.nibe.android.model.Controller;
import eu.jaltador.nibe.android.stubs.Phone;

import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @org.junit.Before
    public void setUp() {
        // Without this reset, the controller saved by one test would stay in the shared database
        // holder and change the launch screen of the next.
        Fresh.install();
    }

    @Test
    public void newInstallOpensRegistration() {
        Activity activity = Phone.launch();
        assertTrue(activity instanceof RegistrationActivity);
    }

    @Test
    public void storedControllerOpensMainScreen() {
        new DatabaseStore(RuntimeEnvironment.getApplication()).saveController(new Controller("Home", "+3725550001", -1));
        Activity activity = Phone.launch();
        // An exact class comparison, stricter than the instanceof check above, so a subclass would
        // fail this test.
        assertEquals(ControllerActivity.class, activity.getClass());
    }
}
