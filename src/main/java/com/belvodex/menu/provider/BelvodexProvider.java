/*
 * Exposes the app's SQLite tables to content resolvers. A shared matcher routes each URI to one
 * table and, when the URI ends in a numeric id, to one row. Delete, insert and update each run in
 * their own transaction and then notify observers of the URI. Query registers its cursor on the
 * same URI, so those notifications refresh it. The helper set in onCreate supplies the database
 * for every call. applyBatch wraps the per-operation transactions in one outer transaction, so a
 * failing operation rolls back the batch.
 */
package com.belvodex.menu.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.ArrayList;

public class BelvodexProvider extends ContentProvider {
    /**
     * Set once in onCreate and read by every operation; each call opens the database through it
     * rather than holding a database object.
     */
    BelvodexDatabaseHelper dbHelper;
    /**
     * Maps authority plus path to integer codes that every method switches on. Most tables pair a
     * collection code with a single-row code one higher, such as orders 1 and orders/# 2.
     * Preference (10) and messages (11) have only a collection form.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        uriMatcher.addURI("com.belvodex.menu.provider", "orders", 1);
        uriMatcher.addURI("com.belvodex.menu.provider", "orders/#", 2);
        // Registering this after orders/# does not clash, because # only matches numeric segments,
        // so "captured" always resolves to 5.
        uriMatcher.addURI("com.belvodex.menu.provider", "orders/captured", 5);
        uriMatcher.addURI("com.belvodex.menu.provider", "dishes", 3);
        uriMatcher.addURI("com.belvodex.menu.provider", "dishes/#", 4);
        uriMatcher.addURI("com.belvodex.menu.provider", "restaurant_history", 6);
        uriMatcher.addURI("com.belvodex.menu.provider", "restaurant_history/#", 7);
        uriMatcher.addURI("com.belvodex.menu.provider", "search_history", 8);
        uriMatcher.addURI("com.belvodex.menu.provider", "search_history/#", 9);
        uriMatcher.addURI("com.belvodex.menu.provider", "preference", 10);
        uriMatcher.addURI("com.belvodex.menu.provider", "messages", 11);
        uriMatcher.addURI("com.belvodex.menu.provider", "user", 12);
        uriMatcher.addURI("com.belvodex.menu.provider", "user/#", 13);
        uriMatcher.addURI("com.belvodex.menu.provider", "membership", 14);
        uriMatcher.addURI("com.belvodex.menu.provider", "membership/#", 15);
        uriMatcher.addURI("com.belvodex.menu.provider", "ugc_task", 16);
        uriMatcher.addURI("com.belvodex.menu.provider", "ugc_task/#", 17);
        uriMatcher.addURI("com.belvodex.menu.provider", "ugc_task_picture", 18);
        uriMatcher.addURI("com.belvodex.menu.provider", "ugc_task_picture/#", 19);
    }
    @Override
    public boolean onCreate() {
        // No database is opened here; the first getWritableDatabase call in an operation does
        // that.
        dbHelper = BelvodexDatabaseHelper.getInstance(getContext());
        return true;
    }
    @Override
    public int delete(Uri uri, String selection, String[] selectionArguments) {
        String table;
        int countAffected;
        // Collection codes keep the caller's selection and arguments. Item codes replace both with
        // a match on the id from the last path segment: .../orders/42 gives "_id = 42". The
        // arguments are cleared because the new selection has no placeholders, and binding
        // leftover arguments to it would fail. Code 5 is not listed, so deleting through
        // orders/captured throws like an unknown URI.
        switch (uriMatcher.match(uri)) {
            case 1:
                table = "orders";
                break;
            case 2:
                table = "orders";
                selection = "_id = " + ContentUris.parseId(uri);
                selectionArguments = null;
                break;
            case 3:
                table = "dishes";
                break;
            case 4:
                table = "dishes";
                selection = "_id = " + ContentUris.parseId(uri);
                selectionArguments = null;
                break;
            case 6:
                table = "restaurant_history";
                break;
            case 7:
                table = "restaurant_history";
                selection = "_id = " + ContentUris.parseId(uri);
                selectionArguments = null;
                break;
            case 8:
                table = "search_history";
                break;
            case 9:
                table = "search_history";
                selection = "_id = " + ContentUris.parseId(uri);
                selectionArguments = null;
                break;
            case 10:
                table = "preference";
                break;
            case 11:
                table = "messages";
                break;
            case 12:
                table = "user";
                break;
            case 13:
                table = "user";
                selection = "_id = " + ContentUris.parseId(uri);
                selectionArguments = null;
                break;
            case 14:
                table = "membership";
                break;
            case 15:
                table = "membership";
                selection = "_id = " + ContentUris.parseId(uri);
                selectionArguments = null;
                break;
            case 16:
                table = "ugc_task";
                break;
            case 17:
                table = "ugc_task";
                selection = "_id = " + ContentUris.parseId(uri);
                selectionArguments = null;
                break;
            case 18:
                table = "ugc_task_picture";
                break;
            case 19:
                table = "ugc_task_picture";
                selection = "_id = " + ContentUris.parseId(uri);
                selectionArguments = null;
                break;
            default:
                // Thrown before any database work, so an unmatched URI never opens a transaction
                // or sends a notification.
                throw new IllegalArgumentException("URI:" + uri + " is not matched");
        }
        try {
            // Opening the database sits inside the outer try, so an SQLiteException while opening
            // ends up in the catch below and the method returns 0 without notifying.
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                // With a null selection this removes every row in the table; the return value is
                // the number of rows removed.
                countAffected = db.delete(table, selection, selectionArguments);
                db.setTransactionSuccessful();
            } catch (Exception e){
                // A failure inside the transaction is rethrown so callers and batches see it.
                throw new IllegalStateException(e);
            } finally {
                db.endTransaction();
            }
            // Sent whenever the delete completed, even if nothing was deleted.
            getContext().getContentResolver().notifyChange(uri, null);
        } catch (SQLiteException e) {
            // Only reached for SQLiteException from outside the inner block, since inner failures
            // arrive wrapped as IllegalStateException and pass through.
            countAffected = 0;
        }
        return countAffected;
    }
    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table;
        long rowID = -1;
        Uri insertedOrderUri = null;
        // Only collection URIs are accepted; an item URI such as orders/5, or orders/captured,
        // falls to the default and throws.
        switch (uriMatcher.match(uri)) {
            case 1:
                table = "orders";
                break;
            case 3:
                table = "dishes";
                break;
            case 6:
                table = "restaurant_history";
                break;
            case 8:
                table = "search_history";
                break;
            case 10:
                table = "preference";
                break;
            case 11:
                table = "messages";
                break;
            case 12:
                table = "user";
                break;
            case 14:
                table = "membership";
                break;
            case 16:
                table = "ugc_task";
                break;
            case 18:
                table = "ugc_task_picture";
                break;
            default:
                throw new IllegalArgumentException("URI:" + uri + " is not matched");
        }
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                // insertOrThrow raises on failures such as constraint violations. The empty catch
                // below swallows that, leaving rowID at -1, and the transaction ends without being
                // marked successful, so nothing is committed.
                rowID = db.insertOrThrow(table, null, values);
                db.setTransactionSuccessful();
            } catch (Exception e){
            } finally {
                db.endTransaction();
            }
            // Observers are notified and a row URI is built only after a successful insert. Row 7
            // inserted through .../orders gives .../orders/7.
            if (rowID != -1){
                getContext().getContentResolver().notifyChange(uri, null);
                insertedOrderUri = ContentUris.withAppendedId(uri, rowID);
            }
        } catch (SQLiteException e) {
        }
        // Null is the only failure signal to direct callers. Inside applyBatch, the framework's
        // insert operation turns a null result into an OperationApplicationException.
        return insertedOrderUri;
    }
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArguments, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        Cursor cursor = null;
        // Same routing as delete: item codes override the caller's selection and arguments with an
        // id match. Case 5 exists only here.
        switch (uriMatcher.match(uri)) {
            case 1:
                queryBuilder.setTables("orders");
                break;
            case 2:
                queryBuilder.setTables("orders");
                selection = "_id = " + ContentUris.parseId(uri);
                selectionArguments = null;
                break;
            case 3:
                queryBuilder.setTables("dishes");
                break;
            case 4:
                queryBuilder.setTables("dishes");
                selection = "_id = " + ContentUris.parseId(uri);
                selectionArguments = null;
                break;
            case 5:
                // orders that have at least one dish with a picture
                queryBuilder.setTables("orders");
                // Restricts orders to ids returned by SELECT DISTINCT order_id FROM dishes with
                // either image column set. appendWhere is ANDed with the caller's selection, which
                // case 5 leaves in place together with its arguments.
                queryBuilder.appendWhere("_id" +
                        " IN (" + queryBuilder.buildQueryString(true, "dishes", new String[]{"order_id"},
                        "image_path" + " IS NOT NULL OR " + "image_url" + " IS NOT NULL",
                        null, null, null, null) + ")");
                break;
            case 6:
                queryBuilder.setTables("restaurant_history");
                break;
            case 7:
                queryBuilder.setTables("restaurant_history");
                selection = "_id = " + ContentUris.parseId(uri);
                selectionArguments = null;
                break;
            case 8:
                queryBuilder.setTables("search_history");
                break;
            case 9:
                queryBuilder.setTables("search_history");
                selection = "_id = " + ContentUris.parseId(uri);
                selectionArguments = null;
                break;
            case 10:
                queryBuilder.setTables("preference");
                break;
            case 11:
                queryBuilder.setTables("messages");
                break;
            case 12:
                queryBuilder.setTables("user");
                break;
            case 13:
                queryBuilder.setTables("user");
                selection = "_id = " + ContentUris.parseId(uri);
                selectionArguments = null;
                break;
            case 14:
                queryBuilder.setTables("membership");
                break;
            case 15:
                queryBuilder.setTables("membership");
                selection = "_id = " + ContentUris.parseId(uri);
                selectionArguments = null;
                break;
            case 16:
                queryBuilder.setTables("ugc_task");
                break;
            case 17:
                queryBuilder.setTables("ugc_task");
                selection = "_id = " + ContentUris.parseId(uri);
                selectionArguments = null;
                break;
            case 18:
                queryBuilder.setTables("ugc_task_picture");
                break;
            case 19:
                queryBuilder.setTables("ugc_task_picture");
                selection = "_id = " + ContentUris.parseId(uri);
                selectionArguments = null;
                break;
            default:
                throw new IllegalArgumentException("URI:" + uri + " is not matched");
        }
        try {
            // The writable database is used even for reads, so a query can fail where opening for
            // writing fails.
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // No grouping or having clause is applied; sort order passes straight through from the
            // caller.
            cursor = queryBuilder.query(db, projection, selection, selectionArguments, null, null, sortOrder);
            // Ties the cursor to the exact request URI, so a notifyChange on that URI from the
            // write methods marks it for refresh.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        } catch (SQLiteException e) {
            // Callers receive null instead of an exception when the database cannot be opened or
            // the query fails with SQLiteException, and must check for it.
            cursor = null;
        }
        return cursor;
    }
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArguments) {
        String table;
        int countAffected;
        // Same URI-to-table routing as delete, including replacing selection and arguments for
        // item codes and rejecting code 5.
        switch (uriMatcher.match(uri)) {
            case 1:
                table = "orders";
                break;
            case 2:
                table = "orders";
                selection = "_id = " + ContentUris.parseId(uri);
                selectionArguments = null;
                break;
            case 3:
                table = "dishes";
                break;
            case 4:
                table = "dishes";
                selection = "_id = " + ContentUris.parseId(uri);
                selectionArguments = null;
                break;
            case 6:
                table = "restaurant_history";
                break;
            case 7:
                table = "restaurant_history";
                selection = "_id = " + ContentUris.parseId(uri);
                selectionArguments = null;
                break;
            case 8:
                table = "search_history";
                break;
            case 9:
                table = "search_history";
                selection = "_id = " + ContentUris.parseId(uri);
                selectionArguments = null;
                break;
            case 10:
                table = "preference";
                break;
            case 11:
                table = "messages";
                break;
            case 12:
                table = "user";
                break;
            case 13:
                table = "user";
                selection = "_id = " + ContentUris.parseId(uri);
                selectionArguments = null;
                break;
            case 14:
                table = "membership";
                break;
            case 15:
                table = "membership";
                selection = "_id = " + ContentUris.parseId(uri);
                selectionArguments = null;
                break;
            case 16:
                table = "ugc_task";
                break;
            case 17:
                table = "ugc_task";
                selection = "_id = " + ContentUris.parseId(uri);
                selectionArguments = null;
                break;
            case 18:
                table = "ugc_task_picture";
                break;
            case 19:
                table = "ugc_task_picture";
                selection = "_id = " + ContentUris.parseId(uri);
                selectionArguments = null;
                break;
            default:
                throw new IllegalArgumentException("URI:" + uri + " is not matched");
        }
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                // The values are applied to every row the selection matches; a null selection on a
                // collection URI updates the whole table.
                countAffected = db.update(table, values, selection, selectionArguments);
                db.setTransactionSuccessful();
            } catch (Exception e){
                throw new IllegalStateException(e);
            } finally {
                db.endTransaction();
            }
            // Sent even when zero rows changed, as long as the update ran without throwing.
            getContext().getContentResolver().notifyChange(uri, null);
        } catch (SQLiteException e) {
            // Same as delete: only an SQLiteException raised outside the inner block lands here,
            // and the caller sees 0.
            countAffected = 0;
        }
        return countAffected;
    }
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        try {
            ContentProviderResult[] results = null;
            // If opening the database fails, the SQLiteException is a RuntimeException, so the
            // catch below reports it as a failed batch.
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            // The outer transaction must begin before the operations run so their own transactions
            // nest inside it.
            database.beginTransaction();
            try {
                // The superclass calls this provider's insert, update and delete once per
                // operation. Each beginTransaction there nests in the outer one, and any nested
                // transaction that ends unmarked makes the outer endTransaction roll back every
                // operation in the batch.
                results = super.applyBatch(operations);
                // Reached only when every operation returned normally; an
                // OperationApplicationException from the superclass skips it and propagates
                // unchanged.
                database.setTransactionSuccessful();
            } finally {
                // Commits only if the line above ran and no nested transaction failed; otherwise
                // everything in the batch is undone.
                database.endTransaction();
            }
            // One result per operation, in the order given, as built by the superclass.
            return results;
        } catch (RuntimeException e) {
            // The method signature only allows OperationApplicationException, so an SQLite
            // failure, including failing to open the database, or a failed update or delete, is
            // reported as one.
            throw new OperationApplicationException();
        }
    }
}
