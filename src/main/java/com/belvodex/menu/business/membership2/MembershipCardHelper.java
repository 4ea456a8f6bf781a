/*
 * Converts a database row into a MembershipCard, and saves a card through the stats service before
 * starting SyncMembershipService. fromCursor reads only the cursor's current row and copies each
 * known column the row has; a null cursor gives null.
 */
package com.belvodex.menu.business.membership2;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import com.belvodex.menu.beans.MembershipCard;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.service.SyncMembershipService;

public final class MembershipCardHelper {
  /**
   * 根据指定的Cursor对象构造一个Card实例
   */
  public static MembershipCard fromCursor(Cursor cursor) {
    MembershipCard card = null;
    // The cursor must already sit on a row; this method never moves it.
    if (cursor != null) {
      card = new MembershipCard();
      // getColumnIndex returns -1 for an absent column, so each field is copied only when the
      // query selected it; e.g. a cursor without restaurant_id yields a card whose restaurant id
      // keeps its default.
      int columnIndex = cursor.getColumnIndex("add_date"); // 填写日期
      if (columnIndex >= 0) {
        card.setDate(cursor.getString(columnIndex));
      }
      columnIndex = cursor.getColumnIndex("branch_store"); // 分店名称
      if (columnIndex >= 0) {
        card.setBranchstore(cursor.getString(columnIndex));
      }
      columnIndex = cursor.getColumnIndex("card_number"); // 卡号
      if (columnIndex >= 0) {
        card.setCardid(cursor.getString(columnIndex));
      }
      columnIndex = cursor.getColumnIndex("city_area"); // 城市地区
      if (columnIndex >= 0) {
        card.setCityarea(cursor.getString(columnIndex));
      }
      columnIndex = cursor.getColumnIndex("favourable_content"); // 优惠内容
      if (columnIndex >= 0) {
        card.setFavourablecontent(cursor.getString(columnIndex));
      }
      columnIndex = cursor.getColumnIndex("discount_info"); // 优惠信息
      if (columnIndex >= 0) {
        card.setDiscountinfo(cursor.getString(columnIndex));
      }
      columnIndex = cursor.getColumnIndex("restaurant_average"); // 人均消费
      if (columnIndex >= 0) {
        card.setAverageprice(cursor.getString(columnIndex));
      }
      columnIndex = cursor.getColumnIndex("restaurant_cate"); // 餐厅类别
      if (columnIndex >= 0) {
        card.setRestaurantcategory(cursor.getString(columnIndex));
      }
      columnIndex = cursor.getColumnIndex("restaurant_id"); // 餐厅ID
      if (columnIndex >= 0) {
        card.setRestaurantid(cursor.getString(columnIndex));
      }
      columnIndex = cursor.getColumnIndex("restaurant_name"); // 餐厅名称
      if (columnIndex >= 0) {
        card.setRestaurantname(cursor.getString(columnIndex));
      }
      columnIndex = cursor.getColumnIndex("user_name");
      if (columnIndex >= 0) {
        card.setUsername(cursor.getString(columnIndex));
      }
    }
    return card;
  }

  public static void saveCard(Context context, String card, MembershipCard membershipCard) {
    // An empty card string skips both the save and the sync, so nothing is stored or started.
    if (!TextUtils.isEmpty(card)) {
      ServiceLocator.getStatsService(context).saveCard(membershipCard, card);

      // The sync service is started only after the save call has returned.
      Intent intent = new Intent(context, SyncMembershipService.class);
      context.startService(intent);
    }
  }
}
