/*
 * Stand-in for the phone's contacts provider (test host only): contacts with a name and a phone
 * number, read by id from any contacts URI ending in it, and changed or deleted the way the app's
 * ConfigUpdater asks.
 */
package eu.jaltador.nibe.android.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.HashMap;

import org.robolectric.Robolectric;

/**
 * Serves contacts from a static map keyed by id, registered for the contacts authority by install.
 */
public class ContactsStub extends ContentProvider {

    /** Contact id to {name, number}. */
    public static final HashMap<Long, String[]> contacts = new HashMap<Long, String[]>();

    public static void install() {
        contacts.clear();
        Robolectric.setupContentProvider(ContactsStub.class, ContactsContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        String[] contact = contacts.get(ContentUris.parseId(uri));
        if (contact != null) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // Columns other than the number get the name, unlike the real provider.
                row[i] = projection[i].equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? contact[1] : contact[0];
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String[] contact = contacts.get(Long.valueOf(selectionArgs[0]));
        if (contact == null) {
            return 0;
        }
        if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(selectionArgs[1])) {
            contact[1] = values.getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER);
        } else {
            contact[0] = values.getAsString(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME);
        }
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return contacts.remove(ContentUris.parseId(uri)) == null ? 0 : 1;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The real contacts provider inserts rows; this stub always throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
