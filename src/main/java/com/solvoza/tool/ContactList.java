/*
 * Looks up a phone number in the device's contacts through the app-wide content resolver and
 * returns the first match's display name.
 */
package com.solvoza.tool;

import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.solvoza.MyApplication;

public class ContactList {

    /** The name that the phone's contacts hold for the number; "" where there is none. */
    public static String getContactName(String number) {
        // Encoded so that characters such as + or # in the number stay inside the lookup path.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        Cursor cursor = MyApplication.getApp().getContentResolver().query(uri,
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
        if (cursor == null) {
            return "";
        }
        // The finally closes the cursor on both the found and the not-found path.
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        } finally {
            cursor.close();
        }
    }
}
