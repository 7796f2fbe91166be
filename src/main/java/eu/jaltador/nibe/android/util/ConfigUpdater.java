package eu.jaltador.nibe.android.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.EditText;

import java.util.Date;

import eu.jaltador.nibe.android.database.DatabaseStore;
import eu.jaltador.nibe.android.model.Controller;
import eu.jaltador.nibe.android.model.ControllerSetup;
import eu.jaltador.nibe.android.model.Entity;
import eu.jaltador.nibe.android.model.Pump;

/**
 * Keeps the controllers' Android contacts in step with the app and creates the demo controller.
 */
public class ConfigUpdater {

    /**
     * Picks among phone-number rows, so the result URI points at one number, which
     * setPhoneNumberFromContact reads.
     */
    public static Intent createContactPickIntent() {
        return new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
    }

    /**
     * Writes the phone number of the picked contact into the field; a contact without a number
     * leaves the field as it is.
     */
    public static void setPhoneNumberFromContact(Context context, Uri contactUri, EditText field) {
        Cursor cursor = context.getContentResolver().query(contactUri,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        if (cursor != null) {
            // Only the first row is read; a null field is left untouched.
            if (cursor.moveToFirst() && field != null) {
                field.setText(cursor.getString(0));
            }
            cursor.close();
        }
    }

    /**
     * Gives the contact the controller's name and number; returns the number of changed rows, 0
     * for a controller without a contact.
     */
    public static int updateContact(Context context, long contactId, String name, String phoneNumber) {
        // Ids of zero or below count as no linked contact, and nothing is written.
        if (contactId <= 0) {
            return 0;
        }
        ContentResolver resolver = context.getContentResolver();
        // Both updates share this selection and differ only in the MIME type, so each one touches
        // just the name rows or just the phone rows of that contact.
        String selection = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
        ContentValues nameValues = new ContentValues();
        nameValues.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name);
        int rows = resolver.update(ContactsContract.Data.CONTENT_URI, nameValues, selection,
                new String[]{String.valueOf(contactId), ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE});
        ContentValues phoneValues = new ContentValues();
        phoneValues.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phoneNumber);
        rows += resolver.update(ContactsContract.Data.CONTENT_URI, phoneValues, selection,
                new String[]{String.valueOf(contactId), ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE});
        // The sum of both updates, e.g. 2 for a contact with one name row and one phone row.
        return rows;
    }

    /**
     * Deletes the whole Android contact. Returns false for a non-positive id or when no row was
     * deleted.
     */
    public static boolean deleteAndroidContact(Context context, long contactId) {
        if (contactId <= 0) {
            return false;
        }
        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        return context.getContentResolver().delete(uri, null, null) > 0;
    }

    /**
     * Stores a demo controller (type 2, no number) with a setup naming the pump off the calling
     * thread, then tells the callback on the main thread.
     */
    public static void createDemoController(final DatabaseStore store, final String name, final Pump pump,
                                            final RegistrationDoneCallback callback) {
        // Bound to the main looper whatever thread calls this, so the callback always runs on the
        // main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                // The controller is saved first because the setup needs the id it returns.
                long id = store.saveController(new Controller(Entity.NO_ID, name, "", Entity.NO_ID, 2));
                store.saveSetup(new ControllerSetup(id, "", pump.getId(), new Date()));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRegistrationRequested();
                    }
                });
            }
        }.start();
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: 10 dp at density 1.5 gives 15 px, and 3 dp gives 4.5, which
        // rounds to 5.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
