/*
 * Reads and writes UGC task rows and their picture rows through the app's content provider, using
 * the ugc_task and ugc_task_picture URIs. Tasks are keyed by the local _id that the provider
 * assigns on insert and also by raw_id; picture rows point back to a task through task_id, which
 * holds that local _id. deleteUgcTask only sets state to -1: the per-user queries that filter
 * state != -1 then skip the row, and getUgcTasksByUser selects exactly those rows. fromCursor
 * turns any task row into a UgcTask and is shared by the single-row and list queries. Most read
 * methods catch exceptions and return null, empty, partial, zero or false, while the plain update
 * methods let provider exceptions reach the caller.
 */
package com.belvodex.menu.storage;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import com.belvodex.menu.api.UgcTaskDao;
import com.belvodex.menu.beans.UGCTasksListBean;
import com.belvodex.menu.beans.UgcTask;
import com.belvodex.menu.beans.UgcTask.PicItem;

import java.util.ArrayList;
import java.util.List;

/**
 * UGC任务数据访问对象
 *
 * 提供UGC任务的CRUD操作，负责任务数据的持久化存储和查询。
 * 支持任务创建、状态更新、图片信息管理、任务删除等功能。
 *
 */
public final class UgcTaskDaoImpl implements UgcTaskDao {
  
  /** 应用上下文 */
  private Context context;

  /**
   * 构造函数
   * 
   * @param context 应用上下文
   */
  public UgcTaskDaoImpl(Context context) {
    // The context only supplies the ContentResolver used by every method.
    this.context = context;
  }

  /**
   * 从数据库游标创建UgcTask对象
   * 
   * @param cursor 数据库查询结果游标
   * @return 构造的UgcTask对象
   */
  public static UgcTask fromCursor(Cursor cursor) {
    // Maps only the cursor's current row and skips any column missing from the projection, leaving
    // that field at its default, so partial projections are accepted; a null cursor yields an
    // empty UgcTask rather than null.
    UgcTask task = new UgcTask();
    if (cursor != null) {
      int index = cursor.getColumnIndex("_id");
      if (index >= 0) {
        task.setId(cursor.getLong(index));
      }
      index = cursor.getColumnIndex("latitude");
      if (index >= 0) {
        task.setLatitude(cursor.getString(index));
      }
      index = cursor.getColumnIndex("longitude");
      if (index >= 0) {
        task.setLongitude(cursor.getString(index));
      }
      index = cursor.getColumnIndex("raw_id");
      if (index >= 0) {
        task.setTaskid(cursor.getString(index));
      }
      index = cursor.getColumnIndex("restaurant_id");
      if (index >= 0) {
        task.setRestaurantid(cursor.getString(index));
      }
      index = cursor.getColumnIndex("restaurant_name");
      if (index >= 0) {
        task.setRestaurantname(cursor.getString(index));
      }
      index = cursor.getColumnIndex("add_time");
      if (index >= 0) {
        task.setAddtime(cursor.getLong(index));
      }
      index = cursor.getColumnIndex("expired_time");
      if (index >= 0) {
        task.setExpiredtime(cursor.getLong(index));
      }
      index = cursor.getColumnIndex("state");
      if (index >= 0) {
        task.setState(cursor.getInt(index));
      }
      index = cursor.getColumnIndex("type");
      if (index >= 0) {
        task.setType(cursor.getInt(index));
      }
      index = cursor.getColumnIndex("user_id");
      if (index >= 0) {
        task.setUserid(cursor.getString(index));
      }
      index = cursor.getColumnIndex("image_count");
      if (index >= 0) {
        task.setPicnum(cursor.getInt(index));
      }
      index = cursor.getColumnIndex("option");
      if (index >= 0) {
        task.setOption(cursor.getInt(index));
      }
      index = cursor.getColumnIndex("reward");
      if (index >= 0) {
        task.setReward(cursor.getInt(index));
      }
      index = cursor.getColumnIndex("alipay");
      if (index >= 0) {
        task.setAlipay(cursor.getString(index));
      }
      index = cursor.getColumnIndex("phone");
      if (index >= 0) {
        task.setPhone(cursor.getString(index));
      }
      index = cursor.getColumnIndex("uploaded");
      if (index >= 0) {
        // Stored as an integer flag: only 1 becomes true, and 0 or any other value becomes false.
        int uploaded = cursor.getInt(index);
        task.setUploaded(uploaded == 1);
      }
    }
    return task;
  }

  /**
   * 插入UGC任务
   * 
   * @param task 要插入的任务对象
   * @return 任务ID，失败返回-1
   */
  @Override public long insertUgcTask(UgcTask task) {
    // Latitude, longitude, option, reward, alipay, phone and uploaded are not written here;
    // updateUgcTaskData and updateUgcTaskStatus fill them in later, matched by the returned local
    // id.
    ContentValues values = new ContentValues();
    values.put("raw_id", task.getTaskid());
    values.put("restaurant_id", task.getRestaurantid());
    values.put("restaurant_name", task.getRestaurantname());
    values.put("add_time", task.getAddtime());
    values.put("expired_time", task.getExpiredtime());
    values.put("type", task.getType());
    values.put("state", task.getState());
    values.put("user_id", task.getUserid());
    values.put("image_count", task.getPicnum());

    ContentResolver provider = context.getContentResolver();
    Uri uri = Uri.parse("content://com.belvodex.menu.provider/ugc_task");
    uri = provider.insert(uri, values);
    // Stays -1 when the provider returns no URI; otherwise parseId reads the last path segment, so
    // a returned URI ending in /ugc_task/42 gives 42.
    long id = -1;
    if (uri != null) {
      id = ContentUris.parseId(uri);
    }
    return id;
  }

  /**
   * 根据ID查询任务
   * 
   * @param id 任务ID
   * @return 任务对象，未找到返回null
   */
  @Override public UgcTask getUgcTask(long id) {
    UgcTask task = null;
    Cursor cursor = null;

    String selection = "_id = ?";
    String[] selectionArgs = new String[] { String.valueOf(id) };

    try {
      ContentResolver provider = context.getContentResolver();
      Uri uri = Uri.parse("content://com.belvodex.menu.provider/ugc_task");
      // A null projection returns every column so fromCursor can fill all fields; only the first
      // row is used.
      cursor = provider.query(uri, null, selection, selectionArgs, null);
      if (null != cursor) {
        if (cursor.moveToFirst()) {
          task = fromCursor(cursor);
        }
      }
    } catch (Exception e) {
      String logMsg = "getTaskByLocalId " + id + " error";
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return task;
  }

  /**
   * 查询用户最新的未删除任务，并记录未删除任务的数量
   * 
   * @param userId 用户ID
   * @return 任务对象，未找到返回null
   */
  @Override public UgcTask getUgcTaskByNumber(String userId) {
    UgcTask task = null;
    Cursor cursor = null;

    // State -1 is the soft-delete marker set by deleteUgcTask, so those tasks are excluded.
    String selection = "user_id = ? and state != ?";
    String[] selectionArgs =
        new String[] { userId, String.valueOf(-1) };
    String sortOrder = "add_time DESC";

    try {
      ContentResolver provider = context.getContentResolver();
      Uri uri = Uri.parse("content://com.belvodex.menu.provider/ugc_task");
      cursor = provider.query(uri, null, selection, selectionArgs, sortOrder);
      if (null != cursor) {
        if (cursor.moveToFirst()) {
          task = fromCursor(cursor);
          // The count covers every non-deleted task of the user, not just the returned one: with 3
          // matching rows, the newest task comes back with count 3.
          task.setCount(cursor.getCount());
        }
      }
    } catch (Exception e) {
      // 查询失败时返回已得到的结果
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return task;
  }

  /**
   * 更新任务奖励信息
   * 
   * @param taskid 任务本地ID
   * @param reward 奖励方式
   * @param alipay 支付宝账号，仅在奖励方式为1时保存
   * @param phone 手机号
   * @return 更新成功返回true
   */
  @Override public boolean updateUgcTaskStatus(long taskid, int reward, String alipay,
      String phone) {
    ContentValues values = new ContentValues();
    values.put("reward", reward);
    // The account is kept only when reward is 1; any other reward writes NULL, so an account saved
    // earlier does not remain on the row.
    if (reward == 1) {
      values.put("alipay", alipay);
    } else {
      values.putNull("alipay");
    }
    values.put("phone", phone);

    String selection = "_id = ?";
    String[] selectionArgs = new String[] { String.valueOf(taskid) };

    // Provider exceptions are not caught here; the result is false when no row has this _id.
    int row = context.getContentResolver()
        .update(Uri.parse("content://com.belvodex.menu.provider/ugc_task"), values, selection,
            selectionArgs);
    return row > 0;
  }

  /**
   * 更新任务图片信息
   * 
   * @param taskid 任务ID
   * @param pathList 图片路径列表
   * @return 更新成功返回true
   */
  @Override public boolean updateUgcTaskPictures(long taskid, List<String> pathList) {
    // Syncs the stored picture set with pathList as a diff: with old {a, b} and new {b, c}, c is
    // inserted, a is deleted, and b is left untouched so its _id and uploaded flag survive.
    ArrayList<ContentProviderOperation> operations =
        new ArrayList<ContentProviderOperation>();
    
    // 查询已存在的图片路径
    List<String> pathOldList = new ArrayList<String>();
    Cursor cursor = null;
    try {
      cursor = context.getContentResolver().query(
          Uri.parse("content://com.belvodex.menu.provider/ugc_task_picture"),
          new String[] { "path" }, "task_id = ?", new String[] { String.valueOf(taskid) }, null);
      if (cursor != null && cursor.moveToFirst()) {
        do {
          pathOldList.add(cursor.getString(0));
        } while (cursor.moveToNext());
      }

      // 添加新图片
      for (String path : pathList) {
        if (!pathOldList.contains(path)) {
          ContentProviderOperation.Builder builder =
              ContentProviderOperation.newInsert(
                  Uri.parse("content://com.belvodex.menu.provider/ugc_task_picture"))
                  .withValue("path", path)
                  .withValue("task_id", taskid);
          operations.add(builder.build());
        }
      }

      // 删除不需要的图片
      for (String path : pathOldList) {
        if (!pathList.contains(path)) {
          ContentProviderOperation.Builder builder =
              ContentProviderOperation.newDelete(
                  Uri.parse("content://com.belvodex.menu.provider/ugc_task_picture"))
                  .withSelection(
                      "path = ? AND task_id = ?",
                      new String[] { path, String.valueOf(taskid) });
          operations.add(builder.build());
        }
      }
      
      // 执行批量操作
      context.getContentResolver().applyBatch("com.belvodex.menu.provider", operations);
      // True even when nothing changed; the pictures read from the cursor have already been copied
      // into pathOldList, so closing it in finally is fine.
      return true;
    } catch (RemoteException e) {
      return false;
    } catch (OperationApplicationException e) {
      return false;
    } catch (Exception e) {
      // Any other failure, such as a null pathList, also ends as false; no operation has been
      // applied at that point.
      return false;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  /**
   * 查询用户未删除任务的游标
   * 
   * @param userId 用户ID
   * @return 任务列表游标
   */
  @Override public Cursor queryUgcTaskCursor(String userId) {
    // Same filter and order as getUgcTaskByNumber; the caller owns the returned cursor and must
    // close it, and null is returned when the query throws.
    String selection = "user_id = ? and state != ?";
    String[] selectionArgs =
        new String[] { userId, String.valueOf(-1) };
    String sortOrder = "add_time DESC";
    Cursor cursor;
    UGCTasksListBean bean = new UGCTasksListBean();
    try {
      ContentResolver provider = context.getContentResolver();
      Uri uri = Uri.parse("content://com.belvodex.menu.provider/ugc_task");
      cursor = provider.query(uri, null, selection, selectionArgs, sortOrder);
    } catch (Exception e) {
      cursor = null;
    }
    return cursor;
  }

  /**
   * 获取任务的图片列表
   * 
   * @param localId 任务本地ID
   * @return 图片列表
   */
  @Override public List<PicItem> getUgcPictures(long localId) {
    List<PicItem> result = new ArrayList<PicItem>();
    ContentResolver provider = context.getContentResolver();
    Uri uri = Uri.parse("content://com.belvodex.menu.provider/ugc_task_picture");
    String selection = "task_id = ?";
    String[] selectionArgs = new String[] { String.valueOf(localId) };
    // The query runs outside the try, so an exception from the query itself reaches the caller; a
    // failure while reading rows returns the items collected so far.
    Cursor cursor = provider.query(uri, null, selection, selectionArgs, null);
    try {
      PicItem bean;
      int index;
      if (null != cursor) {
        if (cursor.moveToFirst()) {
          do {
            bean = new PicItem();
            index = cursor.getColumnIndex("_id");
            if (index >= 0) {
              bean.setId(cursor.getLong(index));
            }
            index = cursor.getColumnIndex("path");
            if (index >= 0) {
              bean.setPath(cursor.getString(index));
            }
            index = cursor.getColumnIndex("task_id");
            if (index >= 0) {
              bean.setTid(cursor.getLong(index));
            }
            index = cursor.getColumnIndex("uploaded");
            if (index >= 0) {
              bean.setUploaded(cursor.getInt(index) == 1);
            }
            result.add(bean);
          } while (cursor.moveToNext());
        }
      }
    } catch (Exception e) {
      // 读取失败时返回已读取的部分
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return result;
  }

  /**
   * 更新任务基本信息
   * 
   * @param task 任务对象
   * @return 更新成功返回true
   */
  @Override public boolean updateUgcTask(UgcTask task) {
    ContentValues values = new ContentValues();
    values.put("raw_id", task.getTaskid());
    values.put("restaurant_id", task.getRestaurantid());
    values.put("restaurant_name", task.getRestaurantname());
    values.put("add_time", task.getAddtime());
    values.put("expired_time", task.getExpiredtime());
    values.put("type", task.getType());
    values.put("state", task.getState());
    values.put("user_id", task.getUserid());
    // 状态为3的任务不更新图片数量
    if (task.getState() != 3) {
      values.put("image_count", task.getPicnum());
    }

    // Matches by raw_id rather than _id, so every row with this raw_id is updated, including one
    // already soft-deleted.
    String selection = "raw_id = ? ";
    String[] selectionArgs = new String[] { task.getTaskid() };

    int row = context.getContentResolver()
        .update(Uri.parse("content://com.belvodex.menu.provider/ugc_task"), values, selection,
            selectionArgs);
    return row > 0;
  }

  /**
   * 保存任务步骤中填写的定位和选项，按本地ID匹配
   */
  @Override public boolean updateUgcTaskData(UgcTask task) {
    // Only these three columns change, and the row is found by the local id from getId, so the
    // task must already be inserted and carry that id.
    ContentValues values = new ContentValues();
    values.put("latitude", task.getLatitude());
    values.put("longitude", task.getLongitude());
    values.put("option", task.getOption());
    int row = context.getContentResolver()
        .update(Uri.parse("content://com.belvodex.menu.provider/ugc_task"), values, "_id = ?",
            new String[] { String.valueOf(task.getId()) });
    return row > 0;
  }

  /**
   * 删除任务（将状态标记为-1）
   * 
   * @param localId 任务本地ID
   * @return 删除成功返回true
   */
  @Override public boolean deleteUgcTask(long localId) {
    ContentValues values = new ContentValues();
    // The row stays in the table: hasUgcTaskByNumber still finds it and getUgcTasksByUser lists
    // it.
    values.put("state", -1);

    String selection = "_id = ?";
    String[] selectionArgs = new String[] { String.valueOf(localId) };

    int row = context.getContentResolver()
        .update(Uri.parse("content://com.belvodex.menu.provider/ugc_task"), values, selection,
            selectionArgs);
    return row > 0;
  }

  /**
   * 检查指定任务编号的任务是否存在
   * 
   * @param taskRawId 任务编号
   * @return 存在返回true
   */
  @Override public boolean hasUgcTaskByNumber(String taskRawId) {
    boolean ret = false;
    Cursor cursor = null;

    String selection = "raw_id = ? ";
    String[] selectionArgs = new String[] { taskRawId };

    try {
      cursor = context.getContentResolver()
          .query(Uri.parse("content://com.belvodex.menu.provider/ugc_task"), null, selection,
              selectionArgs, null);
      // True when at least one row with this raw_id exists, in any state including -1.
      if (null != cursor && cursor.getCount() > 0) {
        ret = true;
      }
    } catch (Exception e) {
      ret = false;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return ret;
  }

  /**
   * 标记图片为已上传状态
   * 
   * @param picLocalId 图片本地ID
   * @return 更新成功返回true
   */
  @Override public boolean markUgcTaskUploaded(long picLocalId) {
    ContentValues values = new ContentValues();
    // Targets a picture row by its own _id, not a task; countUgcPictures counts rows flagged this
    // way.
    values.put("uploaded", 1);

    String selection = "_id = ?";
    String[] selectionArgs = new String[] { String.valueOf(picLocalId) };

    int row = context.getContentResolver()
        .update(Uri.parse("content://com.belvodex.menu.provider/ugc_task_picture"), values, selection,
            selectionArgs);
    return row > 0;
  }

  /**
   * 根据任务编号删除任务
   * 
   * @param taskRawId 任务编号
   * @return 操作成功返回true
   */
  @Override public boolean markUgcTaskUploadedByNumber(String taskRawId) {
    String selection = "raw_id = ? ";
    String[] selectionArgs = new String[] { taskRawId };
    // Physically deletes every task row with this raw_id; picture rows that reference those tasks
    // are not touched.
    int row = context.getContentResolver()
        .delete(Uri.parse("content://com.belvodex.menu.provider/ugc_task"), selection,
            selectionArgs);
    return row > 0;
  }

  /**
   * 获取用户已删除（状态为-1）的任务列表
   * 
   * @param userId 用户ID
   * @return 任务列表
   */
  @Override public List<UgcTask> getUgcTasksByUser(String userId) {
    List<UgcTask> list = new ArrayList<UgcTask>();
    // Selects only rows soft-deleted with state -1, newest first.
    String selection = "user_id = ? and state = ?";
    String[] selectionArgs = new String[] { userId, String.valueOf(-1) };
    String sortOrder = "add_time DESC";

    Cursor cursor = null;
    try {
      ContentResolver provider = context.getContentResolver();
      Uri uri = Uri.parse("content://com.belvodex.menu.provider/ugc_task");
      cursor = provider.query(uri, null, selection, selectionArgs, sortOrder);
      if (null != cursor) {
        if (cursor.moveToFirst()) {
          do {
            list.add(fromCursor(cursor));
          } while (cursor.moveToNext());
        }
      }
    } catch (Exception e) {
      // 查询失败时返回已读取的部分
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }

    return list;
  }

  /**
   * 标记任务为已上传，并将状态设为4
   * 
   * @param localId 任务本地ID
   * @return 更新成功返回true
   */
  @Override public boolean isUgcTaskUploaded(long localId) {
    // Sets uploaded and state 4 in one update, so the two columns change together.
    ContentValues values = new ContentValues();
    values.put("uploaded", 1);
    values.put("state", 4);

    String selection = "_id = ?";
    String[] selectionArgs = new String[] { String.valueOf(localId) };

    int row = context.getContentResolver()
        .update(Uri.parse("content://com.belvodex.menu.provider/ugc_task"), values, selection,
            selectionArgs);
    return row > 0;
  }

  /**
   * 统计任务的已上传图片数量
   * 
   * @param localId 任务本地ID
   * @return 已上传图片数量
   */
  @Override public int countUgcPictures(long localId) {
    Cursor cursor = null;
    int count = 0;
    try {
      // Only picture rows of this task with uploaded = 1 are counted, via the row count of a
      // single-column query.
      cursor = context.getContentResolver().query(
          Uri.parse("content://com.belvodex.menu.provider/ugc_task_picture"),
          new String[] { "_id" },
          "task_id = ? AND uploaded = ?",
          new String[] { String.valueOf(localId), "1" }, null);
      if (cursor != null) {
        count = cursor.getCount();
      }
    } catch (Exception e) {
      count = 0;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return count;
  }

  /**
   * 统计用户状态为3的任务数
   * 
   * @param userId 用户ID
   * @return 任务数
   */
  @Override public int countUgcTasks(String userId) {
    String selection = "user_id = ? and state = ?";
    String[] selectionArgs = new String[] { userId, String.valueOf(3) };
    Cursor cursor = null;
    int count = 0;
    try {
      // The count(1) projection makes the provider return one aggregate row, whose first column
      // holds the number of the user's state-3 tasks.
      cursor = context.getContentResolver()
          .query(Uri.parse("content://com.belvodex.menu.provider/ugc_task"),
              new String[] { "count(1)" }, selection, selectionArgs, null);
      if (cursor.moveToFirst()) {
        count = cursor.getInt(0);
      }
    } catch (Exception e) {
      count = 0;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }

    return count;
  }

  /**
   * 按任务的图片数量更新任务的图片数
   * 
   * @param taskId 任务ID
   * @return 更新成功返回true
   */
  @Override public boolean isUgcTaskDeleted(long taskId) {
    // Counts every picture row of the task, uploaded or not, and writes that number into the
    // task's image_count: 5 picture rows give image_count 5.
    Cursor cursor = null;
    int count = 0;
    try {
      cursor = context.getContentResolver().query(
          Uri.parse("content://com.belvodex.menu.provider/ugc_task_picture"),
          null,
          "task_id = ?",
          new String[] { String.valueOf(taskId) }, null);
      if (cursor != null) {
        count = cursor.getCount();
      }
    } catch (Exception e) {
      // A failed count leaves 0, which is still written to image_count; the update below is
      // outside the try, so its exceptions reach the caller.
      count = 0;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    ContentValues values2 = new ContentValues();
    values2.put("image_count", count);

    String selection2 = "_id = ?";
    String[] selectionArgs2 = new String[] { String.valueOf(taskId) };
    int row = context.getContentResolver()
        .update(Uri.parse("content://com.belvodex.menu.provider/ugc_task"), values2, selection2,
            selectionArgs2);

    if (row > 0) {
      return true;
    } else {
      return false;
    }
  }
}
