package com.elvadex.usercenter.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.elvadex.usercenter.entity.MyContactsBean;

import java.util.ArrayList;

/**
 * Reads the phone book through the contacts content provider.
 */
public class ContactUtils {

    /**
     * Returns one bean per phone number in the phone book (a contact with two numbers gives two
     * beans), ordered by display name. Spaces and dashes are taken out of the numbers. Needs
     * READ_CONTACTS; runs a query, so callers keep it off the main thread.
     */
    public static ArrayList<MyContactsBean> getAllContacts(Context context) {
        ArrayList<MyContactsBean> contacts = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        String[] projection = new String[]{
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        if (cursor == null) {
            return contacts;
        }
        try {
            int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            while (cursor.moveToNext()) {
                String number = cursor.getString(numberIndex);
                if (number == null) {
                    continue;
                }
                number = number.replace(" ", "").replace("-", "");
                if (number.length() == 0) {
                    continue;
                }
                String name = cursor.getString(nameIndex);
                // A number saved without a name is listed under the number itself.
                contacts.add(new MyContactsBean(name == null ? number : name, number));
            }
        } finally {
            cursor.close();
        }
        return contacts;
    }
}
