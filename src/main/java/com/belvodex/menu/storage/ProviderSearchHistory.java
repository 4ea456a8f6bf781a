/*
 * Keeps a search history of strings in the search_history table of a content provider, behind
 * StringListStore. saveStrings loads the current keys through loadStrings, then in one batch
 * deletes keys being saved again, trims the oldest so the table stays at 20, and inserts the new
 * keys. Rows carry no city, so the whole table is one list.
 */
package com.belvodex.menu.storage;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;

import com.belvodex.menu.api.StringListStore;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public final class ProviderSearchHistory implements StringListStore {

  private Context context;

  public ProviderSearchHistory(Context context) {
    this.context = context;
  }

  @Override
  public final boolean saveStrings(String[] set) {
    ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

    // 价值元素去重
    LinkedHashSet<String> sortedSet = new LinkedHashSet<String>();
    // Each entry is trimmed, and entries empty after trimming are dropped, so " abc" and "abc"
    // become one key; a null entry throws on trim.
    for (String e : set) {
      e = e.trim();
      if (!TextUtils.isEmpty(e)) {
        sortedSet.add(e);
      }
    }

    // 查装价值集合
    String[] vals = loadStrings();
    if (vals != null) {
      List<String> valList = new ArrayList<String>();
      for (String v : vals) {
        valList.add(v);
      }

      // 舍弃陈朽
      for (String e : sortedSet) {
        // A repeated key is deleted by value and re-inserted below, so it is not counted twice
        // toward the limit.
        if (valList.contains(e)) {
          operations.add(ContentProviderOperation.newDelete(Uri.parse("content://com.belvodex.menu.provider/search_history"))
              .withSelection("key = ?",
                  new String[] { e }).build());
          valList.remove(e);
        }
      }

      // 移除末端 (keep at most 20 rows)
      if (valList.size() + sortedSet.size() > 20) {
        // valList is ordered by _id descending, so entries taken from its end are the oldest.
        // Example: 20 stored and 3 new keys gives delCount=min(20,3)=3.
        int delCount = Math.min(valList.size(), valList.size() + sortedSet.size()
            - 20);
        for (int i = 1; i <= delCount; i++) {
          operations.add(ContentProviderOperation.newDelete(Uri.parse("content://com.belvodex.menu.provider/search_history"))
              .withSelection("key = ?",
                  new String[] { valList.get(valList.size() - i) }).build());
        }
      }
    }

    // 插入新元素
    for (String e : sortedSet) {
      ContentValues values = new ContentValues();
      values.put("key", e);
      operations.add(ContentProviderOperation.newInsert(Uri.parse("content://com.belvodex.menu.provider/search_history")).withValues(values)
          .build());
    }

    try {
      context.getContentResolver().applyBatch("com.belvodex.menu.provider", operations);
    } catch (RemoteException e) {
      return false;
    } catch (OperationApplicationException e) {
      return false;
    }
    return true;
  }

  @Override
  public final String[] loadStrings() {
    // Unlike saveRestaurants' source query, this one has no LIMIT, so every row is returned; null
    // comes back when there are no rows or the cursor is null.
    String[] result = null;
    Cursor cr = context.getContentResolver().query(Uri.parse("content://com.belvodex.menu.provider/search_history"), new String[] {
      "key" }, null, null,
        "_id DESC");
    if (cr != null) {
      if (cr.moveToFirst()) {
        result = new String[cr.getCount()];
        do {
          result[cr.getPosition()] = cr.getString(cr
              .getColumnIndex("key"));
        } while (cr.moveToNext());
      }
      cr.close();
    }
    return result;
  }

  @Override
  public final void clearStrings() {
    // A null selection deletes every row in search_history.
    context.getContentResolver().delete(Uri.parse("content://com.belvodex.menu.provider/search_history"), null, null);
  }

}
