/*
 * Creates and migrates the app's local SQLite database of orders, dishes, browsing and search
 * history, preferences, messages, memberships and upload tasks. One shared instance comes from
 * getInstance. The framework calls onCreate for a new database file and onUpgrade when the stored
 * version is below DATABASE_VERSION. Both run the same private schema steps in the same order
 * inside one transaction: onCreate runs all of them after building the two base tables, while
 * onUpgrade runs only the steps newer than the stored version. Some steps copy rows out of a
 * table, drop and recreate it, then write the rows back, and the dish template step reads an asset
 * through the static context captured by the constructor.
 */
package com.belvodex.menu.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.text.TextUtils;

import com.belvodex.menu.beans.RestaurantBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The constructor is private, so callers obtain the helper only through getInstance.
 */
public final class BelvodexDatabaseHelper extends SQLiteOpenHelper {

    /**
     * 上下文,主要是为了取assets文件夹中的模板文件
     */
    private static Context appContext;

    /**
     * Raising this makes the framework call onUpgrade with the stored version; each migration
     * block in onUpgrade is keyed to one value from 2 up to 8.
     */
    private static final int DATABASE_VERSION = 8;

    private static final String DATABASE_NAME = "fanqiekuaidian";

    /**
     * Created on the first getInstance call and shared by every later caller; access is guarded by
     * the synchronized getInstance.
     */
    private static BelvodexDatabaseHelper instance;

    private BelvodexDatabaseHelper(final Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        appContext = context;
    }

    /**
     * Only the context passed on the first call reaches the constructor and appContext; later
     * calls return the existing instance and ignore their argument.
     */
    public static synchronized BelvodexDatabaseHelper getInstance(
            final Context context) {
        if (instance == null) {
            instance = new BelvodexDatabaseHelper(context);
        }
        return instance;
    }

    /**
     * Builds orders and dishes in their first form, then applies every migration step in version
     * order, so a fresh database ends with the same columns as one upgraded to version 8.
     */
    @Override
    public void onCreate(final SQLiteDatabase db) {
        try {
            db.beginTransaction();

            // 创建订单表
            db.execSQL("create table if not exists orders"
                    + " (_id integer primary key autoincrement,"
                    + " raw_id integer not null default -1,"
                    + " device_id text not null,"
                    + " user_id text not null,"
                    + " city_id integer not null,"
                    + " restaurant_id text not null,"
                    + " restaurant_name text not null,"
                    + " restaurant_template text not null,"
                    + " add_time text not null,"
                    + " modify_time text not null,"
                    + " people_number integer not null,"
                    + " average_price real not null,"
                    + " total_price real not null,"
                    + " classification_count text not null,"
                    + " uploaded integer not null,"
                    + " purpose integer not null);");

            // 创建菜品表
            db.execSQL("create table if not exists dishes"
                    + " (_id integer primary key autoincrement,"
                    + " raw_id integer not null,"
                    + " order_id integer not null,"
                    + " price real not null,"
                    + " method text,"
                    + " name text not null,"
                    + " classshow integer not null,"
                    + " classshowname text not null,"
                    + " label text,"
                    + " unit text,"
                    + " count integer not null,"
                    + " praised integer not null,"
                    + " image_path text,"
                    + " image_url text,"
                    + " image_uploaded integer);");

            // Same change as addOrderDeletedColumn, the version 2 step; default 0 lets the column
            // be added as not null.
            db.execSQL("alter table orders add column deleted integer not null default 0;");

            // Order matters here: createHistoryTables alters orders, createMembershipTables alters
            // the restaurant_history just created, the rebuild recreates restaurant_history with a
            // card column, and addCouponColumn must follow the rebuild because the recreated table
            // has no coupon column.
            createHistoryTables(db);
            createMembershipTables(db);
            createUgcTablesAndRebuildUser(db);
            rebuildRestaurantHistoryTable(db);
            addCouponColumn(db);
            addOrderAndDishColumns(db);

            // Any exception above jumps past this call, so endTransaction rolls back every
            // statement and onCreate still returns normally.
            db.setTransactionSuccessful();
        } catch (final Exception e) {
            // 建表失败时不提交事务
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Walks dbVersion forward one step at a time; for example, oldVersion 5 skips the blocks for 2
     * to 5 and runs the rebuild, coupon and order/dish steps, ending at 8.
     */
    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion,
            final int newVersion) {
        int dbVersion = oldVersion;
        // 逐级升级, 使用事务避免中断
        try {
            // A single transaction covers all steps, so a failure in a late step also undoes the
            // earlier ones before recovery below.
            db.beginTransaction();
            if (dbVersion < 2) {
                // 订单表新增删除标志位
                addOrderDeletedColumn(db);
                dbVersion = 2;
            }
            if (dbVersion < 3) {
                createHistoryTables(db);
                dbVersion = 3;
            }
            if (dbVersion < 4) {
                // 用户会员卡相关表及其语句
                createMembershipTables(db);
                dbVersion = 4;
            }
            if (dbVersion < 5) {
                // 用户上传任务相关表及其语句
                createUgcTablesAndRebuildUser(db);
                dbVersion = 5;
            }
            if (dbVersion < 6) {
                rebuildRestaurantHistoryTable(db);
                dbVersion = 6;
            }
            if (dbVersion < 7) {
                addCouponColumn(db);
                dbVersion = 7;
            }
            if (dbVersion < 8) {
                addOrderAndDishColumns(db);
                dbVersion = 8;
            }
            // Only SQLiteException reaches the recovery path; any other exception propagates after
            // endTransaction rolls back.
            db.setTransactionSuccessful();
        } catch (final SQLiteException e) {
            // 升级失败时删除所有表并重建
            db.execSQL("drop table if exists orders;");
            // 2
            db.execSQL("drop table if exists dishes;");
            // 3
            db.execSQL("drop table if exists restaurant_history;");
            // The drop list covers all ten tables the steps create, so onCreate starts from an
            // empty schema and all stored data is discarded.
            db.execSQL("drop table if exists search_history;");
            db.execSQL("drop table if exists preference;");
            // 4
            db.execSQL("drop table if exists messages;");
            db.execSQL("drop table if exists user;");
            db.execSQL("drop table if exists membership;");
            // 5
            db.execSQL("drop table if exists ugc_task;");
            db.execSQL("drop table if exists ugc_task_picture;");

            // Runs inside the transaction still open from the try block; onCreate's own begin and
            // end nest within it, and the drops and rebuild commit only if that inner transaction
            // was also marked successful.
            onCreate(db);
            db.setTransactionSuccessful();

        } finally {
            db.endTransaction();
        }

    }

    /**
     * 向历史订单表orders中追加删除标志位
     */
    private static void addOrderDeletedColumn(final SQLiteDatabase db) {
        // Default 0 gives existing rows a value for the not null column; alter table raises
        // SQLiteException if the column already exists.
        String sql = "alter table orders add column deleted integer not null default 0;";
        db.execSQL(sql);
    }

    /**
     * 新建3张表 search_history, restaurant_history, preference, 并写入菜品模板
     */
    private static void createHistoryTables(final SQLiteDatabase db) {
        // 创建搜索记录表
        db.execSQL("create table if not exists search_history"
                + " (_id integer primary key autoincrement,"
                + " key text not null,"
                + " user_id text not null);");

        // 创建餐厅记录表
        db.execSQL("create table if not exists restaurant_history"
                + " (_id integer primary key autoincrement,"
                + " user_id text not null,"
                + " city_id text not null,"
                + " raw_id text not null,"
                + " name text not null,"
                + " category_name text,"
                + " address text not null,"
                + " heat_degree text,"
                + " phone text,"
                + " price text,"
                + " template text,"
                + " dish_number integer,"
                + " ever_tag integer,"
                + " recommend_btn text);");

        // 创建系统配置表
        db.execSQL("create table if not exists preference"
                + " (preference_key text primary key,"
                + " preference_value text);");

        // The template row goes into preference, so that table must be created first; the alter on
        // orders that follows needs the orders table to exist already.
        insertDishTemplate(db);

        // 订单表追加recommend_btn字段
        db.execSQL("alter table orders add column recommend_btn text;");
    }

    /**
     * 获取搜索记录
     */
    private static void loadSearchHistory(final SQLiteDatabase db,
            final List<String> keys) {
        // Rows come newest first by _id; duplicate keys are skipped and reading stops once 20
        // distinct keys are held or the rows run out.
        final Cursor cursor = db.query("search_history", null, null, null, null,
                null, "_id DESC");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    final String keyValue = cursor.getString(cursor
                            .getColumnIndex("key"));
                    // contains keeps only the first, that is newest, occurrence of each key.
                    if (!keys.contains(keyValue)) {
                        keys.add(keyValue);
                    }
                } while (cursor.moveToNext() && keys.size() < 20);
            }
            cursor.close();
        }
    }

    /**
     * 获取浏览记录
     */
    private static void loadRestaurantHistory(final SQLiteDatabase db,
            final List<RestaurantBean> restaurants, final List<String> cityIds) {
        // Same newest-first read as the search history, capped at 20 distinct restaurants.
        final Cursor cursor = db.query("restaurant_history", null, null, null,
                null, null, "_id DESC");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // Only the columns present in the version 5 table are read; card and user_id
                    // are not carried over.
                    final RestaurantBean item = new RestaurantBean();
                    // 便于排重
                    item.setCtaddress(cursor.getString(cursor
                            .getColumnIndex("address")));
                    item.setCategoryname(cursor.getString(cursor
                            .getColumnIndex("category_name")));
                    item.setDishesnum(cursor.getInt(cursor
                            .getColumnIndex("dish_number")));
                    item.setEvertag(cursor.getInt(cursor
                            .getColumnIndex("ever_tag")));
                    item.setHeatdegree(cursor.getString(cursor
                            .getColumnIndex("heat_degree")));
                    item.setCtname(cursor.getString(cursor
                            .getColumnIndex("name")));
                    item.setPhone(cursor.getString(cursor
                            .getColumnIndex("phone")));
                    item.setPrice(cursor.getString(cursor
                            .getColumnIndex("price")));
                    item.setId(cursor.getString(cursor
                            .getColumnIndex("raw_id")));
                    item.setRecommendbtn(cursor.getString(cursor
                            .getColumnIndex("recommend_btn")));
                    item.setTemplate(cursor.getString(cursor
                            .getColumnIndex("template")));
                    // Deduplication relies on RestaurantBean equality; a city id is added only
                    // when its bean is, so the two lists stay index-aligned for
                    // insertRestaurantHistory.
                    if (!restaurants.contains(item)) {
                        restaurants.add(item);
                        cityIds.add(cursor.getString(cursor
                                .getColumnIndex("city_id")));
                    }
                } while (cursor.moveToNext() && restaurants.size() < 20);
            }
            cursor.close();
        }
    }

    /**
     * 插入搜索记录表，取绑定值插入数据库中
     */
    private static void insertSearchHistory(final SQLiteDatabase db,
            final List<String> mSearchHistory) {
        // Writes at most 20 keys even if the list is longer.
        final int count = mSearchHistory.size() > 20 ? 20 : mSearchHistory
                .size();
        ContentValues values;
        // Walks backwards so the newest key, at index 0, is inserted last and gets the highest
        // _id; for example, [c, b, a] inserts a, b, c, and a later _id DESC read returns c, b, a
        // again. user_id is left unset.
        for (int j = count - 1; j >= 0; j--) {
            values = new ContentValues();
            values.put("key", mSearchHistory.get(j));
            db.insert("search_history", null, values);
        }
    }

    /**
     * 插入浏览记录表，取绑定值插入数据库中
     */
    private static void insertRestaurantHistory(final SQLiteDatabase db,
            final List<RestaurantBean> restaurants, final List<String> cityIds) {
        // Same 20-entry cap and backward walk as insertSearchHistory, which keeps the newest
        // restaurant at the highest _id.
        final int count = restaurants.size() > 20 ? 20 : restaurants.size();
        ContentValues values;
        for (int j = count - 1; j >= 0; j--) {
            final RestaurantBean restaurant = restaurants.get(j);
            values = new ContentValues();
            // cityIds must hold at least as many entries as restaurants; index j pairs each
            // restaurant with its city.
            values.put("city_id", cityIds.get(j));
            values.put("address",
                    restaurant.getCtaddress());
            values.put("category_name",
                    restaurant.getCategoryname());
            values.put("dish_number",
                    Integer.valueOf(restaurant.getDishesnum()));
            values.put("ever_tag",
                    Integer.valueOf(restaurant.getEvertag()));
            values.put("heat_degree",
                    restaurant.getHeatdegree());
            values.put("name", restaurant.getCtname());
            values.put("phone", restaurant.getPhone());
            values.put("price", restaurant.getPrice());
            // user_id is not written; the rebuilt table allows this because it declares user_id
            // without not null.
            values.put("raw_id", restaurant.getId());
            values.put("recommend_btn",
                    restaurant.getRecommendbtn());
            values.put("template",
                    restaurant.getTemplate());
            // The rebuilt table declares card not null with no default, so an empty string is
            // supplied for every restored row.
            values.put("card", "");
            db.insert("restaurant_history", null, values);
        }
    }

    /**
     * 会员信息升级
     * 
     * 1. 历史浏览表加入卡ID, 默认值为'0'
     * 
     * 2. 添加消息表
     * 
     * 3. 添加用户信息表和会员卡信息表
     */
    private static void createMembershipTables(final SQLiteDatabase db) {
        // 浏览表加入卡ID列
        db.execSQL("alter table restaurant_history add column card text not null default '0';");

        // 创建消息表
        db.execSQL("create table if not exists messages"
                + " (_id integer primary key autoincrement,"
                + " name text,"
                + " add_time text,"
                + " userid text,"
                + " content text,"
                + " status integer);");

        // 创建用户信息表
        db.execSQL("create table if not exists user"
                + " (_id integer primary key autoincrement,"
                + " raw_id text not null,"
                + " membership_timestamp text,"
                + " picture_maxid integer default 0);");

        // 会员卡信息表
        db.execSQL("create table if not exists membership"
                + " (_id integer primary key autoincrement,"
                + " add_date integer not null,"
                + " branch_store text,"
                + " card_number text unique not null,"
                + " city_area text,"
                + " deleted integer not null default 0,"
                + " favourable_content text,"
                + " discount_info text,"
                + " restaurant_average text,"
                + " restaurant_cate text,"
                + " restaurant_id text not null,"
                + " restaurant_name text not null,"
                + " user_id text not null,"
                + " user_name text);");
    }

    /**
     * 用户发布升级
     * 
     * 新建表1. ugc_task 保存上传任务
     * 
     * 新建表2. ugc_task_picture 保存任务图片本地路径相关
     * 
     * 修改表1：user 原user表丢弃重建为key, value结构, 并迁移旧数据
     */
    private static void createUgcTablesAndRebuildUser(final SQLiteDatabase db) {
        // task表
        db.execSQL("create table if not exists ugc_task"
                + " (_id integer primary key autoincrement,"
                + " add_time integer not null,"
                + " user_id text not null,"
                + " expired_time integer not null,"
                + " latitude text,"
                + " longitude text,"
                + " raw_id text unique not null,"
                + " restaurant_id text,"
                + " image_count integer,"
                + " restaurant_name text,"
                + " option integer not null default 0,"
                + " state integer not null default 0,"
                + " type integer not null,"
                + " reward integer,"
                + " alipay text,"
                + " phone text,"
                + " uploaded integer not null default 0);");

        // task_picture表
        db.execSQL("create table if not exists ugc_task_picture"
                + " (_id integer primary key autoincrement,"
                + " path text not null,"
                + " task_id integer not null,"
                + " uploaded integer not null default 0);");

        // Old user rows are copied into three parallel arrays before the table is dropped, since
        // the new layout stores the same data as key/value rows.
        Cursor cursor = null;
        String[] raw_id = null;
        String[] picture_maxid = null;
        String[] membership_timestamp = null;
        try {
            final SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            builder.setTables("user");
            cursor = builder
                    .query(db, null, null, null, null, null, null);

            // On a new database the user table made by createMembershipTables is empty, so the
            // arrays stay null and nothing is restored.
            if (cursor != null && cursor.moveToFirst()) {
                raw_id = new String[cursor.getCount()];
                picture_maxid = new String[cursor.getCount()];
                membership_timestamp = new String[cursor.getCount()];
                for (int i = 0; i < cursor.getCount(); i++) {
                    // picture_maxid is an integer column, but getString returns its text form so
                    // all three arrays can hold strings.
                    cursor.moveToPosition(i);
                    raw_id[i] = cursor.getString(cursor
                            .getColumnIndex("raw_id"));
                    picture_maxid[i] = cursor.getString(cursor
                            .getColumnIndex("picture_maxid"));
                    membership_timestamp[i] = cursor.getString(cursor
                            .getColumnIndex("membership_timestamp"));
                }
            } else {
                raw_id = null;
                picture_maxid = null;
                membership_timestamp = null;
            }
        } catch (final Exception e) {
            // 读取旧表失败时忽略, 继续重建
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // The drop happens even when reading failed; whatever was read now survives only in the
        // arrays.
        db.execSQL("drop table if exists user;");

        // userid, maxId, timestamp字段变成key, value.
        // 当user有多个userid时，则有多组key, value.
        db.execSQL("create table if not exists user"
                + " (_id integer primary key autoincrement,"
                + " raw_id text not null,"
                + " key text,"
                + " value text);");

        // 恢复旧数据
        // 如果以前存在过userid, 以第一组为基准
        if (raw_id != null && picture_maxid != null
                && membership_timestamp != null) {
            // Every restored pair is stored under raw_id[0], the first old row, and empty or null
            // values are skipped. For example, rows (u1, 5, t1) and (u2, empty, t2) become (u1,
            // picture_maxid, 5), (u1, membership_timestamp, t1) and (u1, membership_timestamp,
            // t2).
            for (int i = 0; i < raw_id.length; i++) {
                if (!TextUtils.isEmpty(picture_maxid[i])) {
                    ContentValues value = new ContentValues();
                    value.put("raw_id", raw_id[0]);
                    value.put("key", "picture_maxid");
                    value.put("value", picture_maxid[i]);
                    db.insert("user", null, value);
                }
                if (!TextUtils.isEmpty(membership_timestamp[i])) {
                    ContentValues value = new ContentValues();
                    value.put("raw_id", raw_id[0]);
                    value.put("key", "membership_timestamp");
                    value.put("value", membership_timestamp[i]);
                    db.insert("user", null, value);
                }
            }
        }
    }

    /**
     * 1. retrieve old history, drop table, recreate restaurant_history, user_id可为空
     * 2. reinsert old history into table
     * 3. retrieve old search history, drop table, recreate search_history, reinsert into table
     */
    private static void rebuildRestaurantHistoryTable(final SQLiteDatabase db) {
        // Up to 20 entries are read before the drop; older rows are not kept.
        ArrayList<RestaurantBean> restaurants = new ArrayList<RestaurantBean>();
        ArrayList<String> cityIds = new ArrayList<String>();
        loadRestaurantHistory(db, restaurants, cityIds);

        // The table is recreated rather than altered so that user_id can lose its not null
        // constraint and card becomes part of the base definition.
        db.execSQL("drop table if exists restaurant_history;");

        // 创建餐厅记录表
        db.execSQL("create table if not exists restaurant_history"
                + " (_id integer primary key autoincrement,"
                + " user_id text,"
                + " city_id text not null,"
                + " raw_id text not null,"
                + " name text not null,"
                + " category_name text,"
                + " address text not null,"
                + " heat_degree text,"
                + " phone text,"
                + " price text,"
                + " template text,"
                + " dish_number integer,"
                + " ever_tag integer,"
                + " recommend_btn text,"
                + " card text not null);");

        // Runs after the create, so the restored rows must satisfy the new not null columns,
        // including card.
        insertRestaurantHistory(db, restaurants, cityIds);

        // The search history is read only after the restaurant rebuild, with the same 20-entry
        // limit and the same drop, create and reinsert pattern.
        ArrayList<String> searchHistory = new ArrayList<String>();
        loadSearchHistory(db, searchHistory);

        db.execSQL("drop table if exists search_history;");

        // 创建搜索记录表
        db.execSQL("create table if not exists search_history"
                + " (_id integer primary key autoincrement,"
                + " key text not null,"
                + " user_id);");
        insertSearchHistory(db, searchHistory);
    }

    /**
     * 餐厅表格, 增加优惠券字段
     */
    private static void addCouponColumn(final SQLiteDatabase db) {
        // The column is nullable with no default, so existing rows get null for coupon.
        String sql = "alter table restaurant_history add column coupon text;";
        db.execSQL(sql);
    }

    /**
     * 订单表和菜品表追加字段
     */
    private static void addOrderAndDishColumns(final SQLiteDatabase db) {
        // 订单表添加is_order字段
        db.execSQL("alter table orders add column is_order integer;");
        // 订单表添加tirecoredid字段
        db.execSQL("alter table orders add column tirecoredid text;");

        // 菜品表添加comment字段
        db.execSQL("alter table dishes add column comment text;");
        // 菜品表添加envaluate_rank字段
        db.execSQL("alter table dishes add column envaluate_rank integer;");
        // All five added columns are nullable with no default, so existing orders and dishes rows
        // get null in each of them.
        db.execSQL("alter table dishes add column tidishesid text;");
    }

    /**
     * 添加菜品补全模板
     */
    private static void insertDishTemplate(final SQLiteDatabase db) {
        // 读取assets中的模板文件内容
        String result = null;
        // Reads the template asset through the static appContext, because this static method has
        // no instance to use.
        InputStream in = null;
        try {
            in = appContext.getAssets().open("data/template.txt");
            // The asset is decoded as UTF-8; closing the underlying stream in finally also ends
            // the readers wrapped around it.
            InputStreamReader isr = new InputStreamReader(in, "UTF-8");
            BufferedReader bufr = new BufferedReader(isr);
            String line = null;
            result = "";
            // readLine drops line breaks and the lines are joined with nothing between them, so
            // the stored template is a single line of text.
            while ((line = bufr.readLine()) != null) {
                result += line;
            }
        } catch (IOException e) {
            // After a failure, result is null if open failed, or holds the lines read so far;
            // either value is still written below.
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        ContentValues values = new ContentValues();
        // preference_key is the primary key; SQLiteDatabase.insert reports a clash by returning -1
        // rather than throwing, so an existing dish_template row is left unchanged.
        values.put("preference_key", "dish_template");
        values.put("preference_value", result);
        db.insert("preference", null, values);
    }
}
