/*
 * Stores per-user string values in the provider's user table, one row per pair of raw_id and key,
 * and maps each SettingsStore method to one fixed key. Writers go through saveUserValue, which
 * queries first and then updates or inserts, and readers go through readUserValue, which returns
 * the first matching value or null. A value written by one method is read back by whichever method
 * uses the same key; for example, putLong and getLong share picture_maxid.
 */
package com.belvodex.menu.storage;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.belvodex.menu.api.SettingsStore;

/**
 * 用户值存储实现类
 *
 * 使用数据库存储用户特定的键值对数据的实现类。
 * 提供用户级别的数据持久化功能，支持多用户环境下的数据隔离存储。
 *
 */
public final class UserValueStore implements SettingsStore {
  
  /** 应用上下文，用于数据库操作 */
  private Context context;

  /**
   * 构造函数
   *
   * @param context 应用上下文
   */
  public UserValueStore(Context context) {
    this.context = context;
  }

  /**
   * 保存用户值到数据库
   *
   * @param userId 用户ID
   * @param key 键名
   * @param value 值
   * @return 保存成功返回true，失败返回false
   */
  private synchronized boolean saveUserValue(String userId, String key, String value) {
    // Synchronized so that the lookup and the following insert or update act as one step for calls
    // on this instance, and two saves of a new key cannot both insert.
    Cursor cursor = null;
    try {
      ContentResolver provider = context.getContentResolver();
      Uri uri = Uri.parse("content://com.belvodex.menu.provider/user");
      String[] projection = new String[] { "value" };
      String selection = "raw_id = ? and key = ?";
      String[] selectionArgs = new String[] { userId, key };

      cursor = provider.query(uri, projection, selection, selectionArgs, null);
      ContentValues values = new ContentValues();
      values.put("raw_id", userId);
      values.put("key", key);
      values.put("value", value);
      // The results of update and insert are not checked; true is returned once either call
      // returns without an exception.
      if (null != cursor && cursor.getCount() > 0) {
        provider.update(uri, values, selection, selectionArgs);
      } else if (null != cursor) {
        provider.insert(uri, values);
      } else {
        // A null cursor means nothing is written and false is returned.
        return false;
      }
      return true;
    } catch (Exception e) {
      String logMsg = "getUserValue KEY=" + key;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return false;
  }

  /**
   * 从数据库获取用户值
   *
   * @param userId 用户ID
   * @param key 键名
   * @return 值，未找到或异常返回null
   */
  private String readUserValue(String userId, String key) {
    String value = null;
    Cursor cursor = null;
    try {
      ContentResolver provider = context.getContentResolver();
      Uri uri = Uri.parse("content://com.belvodex.menu.provider/user");
      String[] projection = new String[] { "value" };
      String selection = "raw_id = ? and key = ?";
      String[] selectionArgs = new String[] { userId, key };

      cursor = provider.query(uri, projection, selection, selectionArgs, null);
      if (null != cursor) {
        if (cursor.moveToFirst()) {
          // Only the value column is projected, so the first matching row's value is returned.
          value = cursor.getString(cursor.getColumnIndex("value"));
        }
      }
    } catch (Exception e) {
      String logMsg = "getUserValue KEY=" + key;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return value;
  }

  // 实现SettingsStore接口的各种方法
  
  @Override public String getString(String userId) {
    // Reads membership_timestamp, a key that no method in this class writes.
    return readUserValue(userId, "membership_timestamp");
  }

  @Override public boolean putLong(String userId, long value) {
    return saveUserValue(userId, "picture_maxid", String.valueOf(value));
  }

  @Override public boolean putString(String userId, String value) {
    return saveUserValue(userId, "ugctask_timestamp", value);
  }

  @Override public String getStringOrDefault(String userId) {
    return readUserValue(userId, "ugctask_timestamp");
  }

  /**
   * Writes ugctask_title, which getCachedValue reads back; like every writer here, an existing row
   * for the key is updated.
   */
  @Override public boolean putStringIfAbsent(String userId, String value) {
    return saveUserValue(userId, "ugctask_title", value);
  }

  @Override public long getLong(String userId) {
    // A missing value or one that is not numeric yields 0: a null string makes Long.valueOf throw,
    // and the catch maps that to 0.
    String val = readUserValue(userId, "picture_maxid");
    long value = 0;
    try {
      value = Long.valueOf(val);
    } catch (Exception e) {
      value = 0;
    }
    return value;
  }

  @Override public boolean removeString(String userId, String value) {
    // Writes person_image, which getTempValue reads back.
    return saveUserValue(userId, "person_image", value);
  }

  @Override public String getCachedValue(String userId) {
    return readUserValue(userId, "ugctask_title");
  }

  @Override public boolean putCachedValue(String userId, String value) {
    // Writes reward_phone, which getLastValue reads back.
    return saveUserValue(userId, "reward_phone", value);
  }

  @Override public String getTempValue(String userId) {
    return readUserValue(userId, "person_image");
  }

  @Override public boolean putTempValue(String userId, String value) {
    // Writes reward_alipay, which getUserValue reads back.
    return saveUserValue(userId, "reward_alipay", value);
  }

  @Override public String getLastValue(String userId) {
    return readUserValue(userId, "reward_phone");
  }

  @Override public String getUserValue(String userId) {
    return readUserValue(userId, "reward_alipay");
  }
}
