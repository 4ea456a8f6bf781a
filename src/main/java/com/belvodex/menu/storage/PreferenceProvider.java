/*
 * Reads and writes string preferences in the content provider's preference table, keyed by
 * preference_key with the value in preference_value.
 */
package com.belvodex.menu.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.belvodex.menu.api.PreferenceRepository;

/**
 * Provider-backed preference repository.
 * Reads/writes key-value preferences via the ContentProvider.
 */
public final class PreferenceProvider implements PreferenceRepository {

    private Context context;

    public PreferenceProvider(Context appContext) {
        this.context = appContext;
    }

    @Override
    public String getPreference(String key) {
        // Stays null when the key has no row, the cursor is null, or the stored value is null;
        // only the first matching row is read.
        String value = null;
        Cursor cursor = this.context.getContentResolver().query(
                Uri.parse("content://com.belvodex.menu.provider/preference"),
                new String[]{"preference_value"},
                "preference_key = ?",
                new String[]{key}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                value = cursor.getString(cursor.getColumnIndex("preference_value"));
            }
            cursor.close();
        }
        return value;
    }

    @Override
    public boolean setPreference(String key, String value) {
        // This only updates: a key with no existing row is not created, and the method then
        // returns false. It returns true when at least one row changed.
        ContentValues values = new ContentValues();
        values.put("preference_value", value);
        int rows = this.context.getContentResolver().update(
                Uri.parse("content://com.belvodex.menu.provider/preference"),
                values,
                "preference_key = ?",
                new String[]{key});
        return rows > 0;
    }
}
