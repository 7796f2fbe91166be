/*
 * Tests the link between controllers and Android contacts using a stubbed contacts provider that
 * holds one contact, id 7. One test picks a number from that contact into the registration field.
 * The other renames and then deletes a controller linked to contact 7, and checks that the contact
 * follows both changes.
 */
package eu.jaltador.nibe.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.provider.ContactsContract;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import eu.jaltador.nibe.android.Fresh;
import eu.jaltador.nibe.android.R;
import eu.jaltador.nibe.android.database.DatabaseStore;
import eu.jaltador.nibe.android.model.Controller;
import eu.jaltador.nibe.android.stubs.ContactsStub;
import eu.jaltador.nibe.android.stubs.Radio;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    @Before
    public void setUp() {
        Fresh.install();
        // The stub is installed and filled after the database reset, so each test sees only
        // contact 7 with its name and number.
        ContactsStub.install();
        ContactsStub.contacts.put(7L, new String[]{"Cabin pump", "+3725550042"});
    }

    @Test
    public void numberIsPickedFromContacts() {
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        activity.findViewById(R.id.button_input_picker).performClick();
        // The picker button starts an ACTION_PICK for a result; the test answers it with a Phone
        // URI whose last segment is 7.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 7)));

        // The number comes from the stub's entry for contact 7, via a query on the returned URI.
        assertEquals("+3725550042", ((EditText) activity.findViewById(R.id.text_input)).getText().toString());
    }

    @Test
    public void controllersContactFollowsRenameAndDelete() {
        DatabaseStore store = new DatabaseStore(RuntimeEnvironment.getApplication());
        // Contact id 7 links this controller to the stubbed contact, so updateContact and
        // deleteAndroidContact act on it.
        Controller home = new Controller("Home", "+3725550042", 7);
        store.saveController(home);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, new Intent()
                .putExtra("eu.jaltador.nibe.android.EXTRA_CONTROLLER_ID", home.getId())).setup().get();
        // Lets queued background and posted work run, so the settings screen has loaded the
        // controller before it is clicked.
        Radio.idle();
        settings.findViewById(R.id.layout_settings_controller_name).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.text_input)).setText("Sauna");
        ShadowDialog.getLatestDialog().findViewById(R.id.button_edit_dialog_positive).performClick();
        Radio.idle();
        // The rename reaches the contact's display name, index 0 of the stub's pair.
        assertEquals("Sauna", ContactsStub.contacts.get(7L)[0]);

        settings.findViewById(R.id.button_settings_controller_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm_dialog_positive).performClick();
        Radio.idle();
        Radio.idle();
        // After confirming the delete and two idle rounds, the stub no longer has key 7.
        assertFalse(ContactsStub.contacts.containsKey(7L));
    }
}
