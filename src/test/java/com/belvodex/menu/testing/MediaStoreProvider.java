package com.belvodex.menu.testing;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

import org.robolectric.Robolectric;

/**
 * The device's media store, which Robolectric lacks: the image rows the app inserts (or a test
 * puts there as the gallery would have them), answered by id or by selection and order, with the
 * file path under "_data" as on a device.
 */
public final class MediaStoreProvider extends ContentProvider {

    private SQLiteDatabase db;

    /** Registers a new, empty media store for this test. */
    public static void register() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, _display_name TEXT,"
                + " mime_type TEXT, _data TEXT, _size INTEGER, date_modified INTEGER)");
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        if (!row.containsKey(MediaStore.Images.Media.DATE_MODIFIED)) {
            row.put(MediaStore.Images.Media.DATE_MODIFIED, new File(row.getAsString("_data")).lastModified() / 1000);
        }
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, db.insert("images", null, row));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query("images", projection, where(uri, selection), args, null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update("images", values, where(uri, selection), args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete("images", where(uri, selection), args);
    }

    /** A row's uri (ending in its id) narrows the selection to that row. */
    private static String where(Uri uri, String selection) {
        if (!uri.getLastPathSegment().matches("\\d+")) {
            return selection;
        }
        return "_id=" + uri.getLastPathSegment() + (selection == null ? "" : " AND (" + selection + ")");
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }
}
