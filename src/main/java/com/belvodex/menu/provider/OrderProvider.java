/*
 * Exposes the orders and dishes tables from BelvodexDatabaseHelper through a ContentProvider. A
 * static UriMatcher turns each URI into a code, and each method switches on it to choose the
 * table, and for item URIs adds the _id from the path to the selection. Each insert, update and
 * delete runs in its own transaction and then notifies observers of the URI. applyBatch wraps a
 * whole batch in one outer transaction that those per-call transactions nest inside. query
 * registers the URI on the returned cursor so the write notifications reach it. dbHelper is set in
 * onCreate, so every call depends on onCreate having run first.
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
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.dortefen.base.log.AppLog;

import java.util.ArrayList;

public class OrderProvider extends ContentProvider
{

/** 订单列表 */
private final static int CODE_ORDER_LIST = 1;
/** 单个订单 */
private final static int CODE_ORDER_ITEM = 2;
/** 菜品列表 */
private final static int CODE_DISH_LIST = 3;
/** 单个菜品 */
private final static int CODE_DISH_ITEM = 4;
/** 已拍照订单列表 */
private final static int CODE_ORDER_CAPTURED_LIST = 5;

/**
 * A URI that matches no pattern yields NO_MATCH, which sends each method's switch to its default
 * branch and an IllegalArgumentException.
 */
private final static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

static
{
	uriMatcher.addURI("com.belvodex.menu.provider", "orders", CODE_ORDER_LIST);
	uriMatcher.addURI("com.belvodex.menu.provider", "orders/#", CODE_ORDER_ITEM);
	// orders/captured is handled only by query; delete, insert and update throw for its code.
	uriMatcher.addURI("com.belvodex.menu.provider", "orders/captured", CODE_ORDER_CAPTURED_LIST);
	uriMatcher.addURI("com.belvodex.menu.provider", "dishes", CODE_DISH_LIST);
	uriMatcher.addURI("com.belvodex.menu.provider", "dishes/#", CODE_DISH_ITEM);
}

/**
 * Assigned in onCreate from BelvodexDatabaseHelper.getInstance and used by every operation.
 */
BelvodexDatabaseHelper dbHelper;

@Override
public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException
{
	SQLiteDatabase db = dbHelper.getWritableDatabase();
	db.beginTransaction();
	try
	{
		// super.applyBatch sends each operation back through this provider's insert, update and
		// delete. If any of them throws, the finally block ends the outer transaction without
		// marking it successful, so the batch is rolled back.
		ContentProviderResult[] results = super.applyBatch(operations);
		db.setTransactionSuccessful();
		return results;
	}
	finally
	{
		db.endTransaction();
	}
}

@Override
public int delete(Uri uri, String selection, String[] selectionArgs)
{
	String table;
	// List and item codes pick the same table; the item id is added after the switch.
	switch (uriMatcher.match(uri))
	{
	case CODE_ORDER_LIST:
	case CODE_ORDER_ITEM:
		table = "orders";
		break;
	case CODE_DISH_LIST:
	case CODE_DISH_ITEM:
		table = "dishes";
		break;
	default:
		throw new IllegalArgumentException("URI:" + uri + " is not matched");
	}
	// For item URIs the id in the path is ANDed with the caller's selection, as in update.
	int match = uriMatcher.match(uri);
	if (match == CODE_ORDER_ITEM || match == CODE_DISH_ITEM)
	{
		// For dishes/7 with selection "status = ?" this gives "_id = 7 AND (status = ?)"; the
		// parentheses stop an OR in the caller's selection from matching other rows.
		selection = "_id = " + ContentUris.parseId(uri) + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")");
	}
	SQLiteDatabase db = dbHelper.getWritableDatabase();
	int count = 0;
	db.beginTransaction();
	try
	{
		// A failing delete is logged and rethrown to the caller.
		count = db.delete(table, selection, selectionArgs);
		db.setTransactionSuccessful();
	}
	catch (RuntimeException e)
	{
		e.printStackTrace();
		throw e;
	}
	finally
	{
		db.endTransaction();
	}
	// Reached only if the delete did not throw. Observers are notified even when count is 0.
	getContext().getContentResolver().notifyChange(uri, null);
	// A count above 1 is only logged; the rows stay deleted and the count is still returned.
	if(count > 1)
	{
		AppLog.warn("dxb", "删除条数大于1，可能存在错误数据操作！！！");
	}
	return count;
}

@Override
public String getType(Uri uri)
{
	// Returns null for every URI, so no MIME type is reported.
	return null;
}

@Override
public Uri insert(Uri uri, ContentValues values)
{
	String table;
	switch (uriMatcher.match(uri))
	{
	case CODE_ORDER_LIST:
	case CODE_ORDER_ITEM:
		table = "orders";
		break;
	case CODE_DISH_LIST:
	case CODE_DISH_ITEM:
		table = "dishes";
		break;
	default:
		throw new IllegalArgumentException("URI:" + uri + " is not matched");
	}
	SQLiteDatabase db = dbHelper.getWritableDatabase();
	Uri resultUri = null;
	long id = -1;
	db.beginTransaction();
	try
	{
		// insertOrThrow throws on failure instead of returning -1. The catch logs it and leaves id
		// at -1, so a failed insert returns null and does not rethrow.
		id = db.insertOrThrow(table, null, values);
		db.setTransactionSuccessful();
	}
	catch (Exception e)
	{
		e.printStackTrace();
	}
	finally
	{
		db.endTransaction();
	}
	// Observers are notified only on success. The new id is appended to the request URI, so
	// inserting through orders and getting id 12 returns orders/12.
	if (id == -1)
	{
		return null;
	}
	else
	{
		getContext().getContentResolver().notifyChange(uri, null);
		resultUri = ContentUris.withAppendedId(uri, id);
	}
	return resultUri;
}

@Override
public boolean onCreate()
{
	dbHelper = BelvodexDatabaseHelper.getInstance(getContext());
	return true;
}

@Override
public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
{
	SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
	switch (uriMatcher.match(uri))
	{
	case CODE_ORDER_LIST:
		qb.setTables("orders");
		break;
	case CODE_ORDER_ITEM:
		qb.setTables("orders");
		// The caller's selection and args are replaced, not combined, so orders/5 always runs just
		// "_id = 5".
		selection = "_id = " + ContentUris.parseId(uri);
		selectionArgs = null;
		break;
	case CODE_DISH_LIST:
		qb.setTables("dishes");
		break;
	case CODE_DISH_ITEM:
		qb.setTables("dishes");
		selection = "_id = " + ContentUris.parseId(uri);
		selectionArgs = null;
		break;
	case CODE_ORDER_CAPTURED_LIST:
		qb.setTables("orders");
		// Builds a DISTINCT subquery of order_id from dishes that have an image path or URL.
		// appendWhere puts it into the WHERE clause, and the builder ANDs it with any selection
		// the caller passes.
		String subQuery = SQLiteQueryBuilder.buildQueryString(true,"dishes",new String[]{"order_id"},"image_path IS NOT NULL OR image_url IS NOT NULL",null,null,null,null);
		qb.appendWhere("_id IN ("+subQuery+")");
		break;
	default:
		throw new IllegalArgumentException("URI:" + uri + " is not matched");
	}
	Cursor cursor = qb.query(dbHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
	// Registering the URI lets the notifyChange calls in insert, update and delete for this URI
	// reach observers of this cursor.
	cursor.setNotificationUri(getContext().getContentResolver(), uri);
	return cursor;
}

@Override
public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
{
	String table;
	switch (uriMatcher.match(uri))
	{
	case CODE_ORDER_LIST:
	case CODE_ORDER_ITEM:
		table = "orders";
		break;
	case CODE_DISH_LIST:
	case CODE_DISH_ITEM:
		table = "dishes";
		break;
	default:
		throw new IllegalArgumentException("URI:" + uri + " is not matched");
	}
	int match = uriMatcher.match(uri);
	if (match == CODE_ORDER_ITEM || match == CODE_DISH_ITEM)
	{
		// Built the same way as in delete: the path id always applies, and the caller's selection
		// can only narrow it.
		selection = "_id = " + ContentUris.parseId(uri) + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")");
	}
	SQLiteDatabase db = dbHelper.getWritableDatabase();
	int count = 0;
	db.beginTransaction();
	try
	{
		// A failing update is logged and rethrown to the caller.
		count = db.update(table, values, selection, selectionArgs);
		db.setTransactionSuccessful();
	}
	catch (RuntimeException e)
	{
		e.printStackTrace();
		throw e;
	}
	finally
	{
		db.endTransaction();
	}
	// Skipped if the update threw. Observers are notified even when no row changed.
	getContext().getContentResolver().notifyChange(uri, null);
	if(count > 1)
	{
		AppLog.warn("dxb", "修改条数大于1，可能存在错误数据操作！！！");
	}
	return count;
}
}
