/*
 * Stores membership cards in the app's content provider under the membership URI, filtering on
 * user_id and a deleted flag. Deletion is soft: deleteCard sets deleted to 1, the active-card
 * queries require deleted = 0, and getDeletedCardNumbers returns the flagged numbers. syncCards
 * replaces each incoming card by delete-then-insert and records the sync timestamp in the user
 * table. All of that sync work runs as one applyBatch call.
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

import com.belvodex.menu.api.MembershipCardDao;
import com.belvodex.menu.beans.MembershipCard;
import com.belvodex.menu.business.membership2.MembershipCardHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Membership card storage backed by the app's content provider.
 */
public final class MembershipCardProvider implements MembershipCardDao {
    /**
     * Used only to reach the ContentResolver; the constructor sets it once.
     */
    private Context context = null;

    public MembershipCardProvider(Context appContext) {
        this.context = appContext;
    }

    @Override
    public MembershipCard getCardByNumber(String cardId) {
        // The selection filters only on card_number, so rows of any user and soft-deleted rows can
        // match; only the first row becomes a card.
        Cursor cursor = context.getContentResolver().query(
                Uri.parse("content://com.belvodex.menu.provider/membership"), null,
                "card_number = ?",
                new String[] { cardId }, null);
        // A null cursor from the resolver gives null, the same result as no match.
        if (cursor == null) {
            return null;
        }
        MembershipCard result = null;
        if (cursor.moveToFirst()) {
            result = MembershipCardHelper.fromCursor(cursor);
        }
        cursor.close();
        return result;
    }

    @Override
    public boolean deleteCard(String cardId) {
        // The row is kept and marked deleted, so queryCardCursor stops listing it and
        // getDeletedCardNumbers starts returning its number. Returns true only if at least one row
        // changed; an unknown number gives false.
        ContentValues values = new ContentValues();
        values.put("deleted", "1");
        int rows = context.getContentResolver().update(
                Uri.parse("content://com.belvodex.menu.provider/membership"), values,
                "card_number = ?",
                new String[] { cardId });
        return rows > 0;
    }

    /**
     * Build ContentValues for a membership card.
     */
    private static ContentValues toContentValues(String userId, MembershipCard card) {
        // Column names differ from the bean getters, for example getCardid goes to card_number.
        // deleted is always written as 0, so a saved or synced card is stored as active.
        ContentValues values = new ContentValues();
        values.put("add_date", card.getDate());
        values.put("branch_store", card.getBranchstore());
        values.put("card_number", card.getCardid());
        values.put("city_area", card.getCityarea());
        values.put("deleted", 0);
        values.put("favourable_content", card.getFavourablecontent());
        values.put("discount_info", card.getDiscountinfo());
        values.put("restaurant_average", card.getAverageprice());
        values.put("restaurant_cate", card.getRestaurantcategory());
        values.put("restaurant_id", card.getRestaurantid());
        values.put("restaurant_name", card.getRestaurantname());
        values.put("user_id", userId);
        values.put("user_name", card.getUsername());
        return values;
    }

    @Override
    public boolean saveCard(MembershipCard card, String userId) {
        // A null card, or a null or empty userId, returns false without writing.
        if (card == null || TextUtils.isEmpty(userId)) {
            return false;
        }
        ContentValues values = toContentValues(userId, card);
        // The resolver returns the new row's Uri, or null when the insert fails; null maps to
        // false.
        return context.getContentResolver().insert(
                Uri.parse("content://com.belvodex.menu.provider/membership"), values) != null;
    }

    @Override
    public boolean syncCards(List<MembershipCard> cardList, String userId, String timestamp) {
        // An empty list returns true before the timestamp row is touched, so the stored timestamp
        // keeps its old value.
        if (cardList.isEmpty()) {
            return true;
        }

        // Ensure the user timestamp row exists
        Cursor tsCursor = context.getContentResolver().query(
                Uri.parse("content://com.belvodex.menu.provider/user"),
                new String[] { "key" },
                "raw_id = ? AND key = ?",
                new String[] { userId, "membership_timestamp" },
                null);
        // The batch ends with an update of the (userId, membership_timestamp) row, and an update
        // matches nothing if the row is absent. So the row is inserted first, with no value, when
        // the cursor is non-null and empty. A null cursor skips the insert.
        if (tsCursor != null && !tsCursor.moveToFirst()) {
            ContentValues tsValues = new ContentValues();
            tsValues.put("raw_id", userId);
            tsValues.put("key", "membership_timestamp");
            context.getContentResolver().insert(
                    Uri.parse("content://com.belvodex.menu.provider/user"), tsValues);
        }
        if (tsCursor != null) {
            tsCursor.close();
        }

        // Build batch operations
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

        // Each card's old rows are removed by number, whatever their user, and then reinserted
        // unless the card's delstatus is set. Example: card A active and card B with delstatus
        // true give [delete A, insert A, delete B, update timestamp]. B is then gone entirely
        // rather than soft-deleted.
        for (MembershipCard card : cardList) {
            // Delete existing record
            ops.add(ContentProviderOperation
                    .newDelete(Uri.parse("content://com.belvodex.menu.provider/membership"))
                    .withSelection(
                            "card_number = ?",
                            new String[] { card.getCardid() })
                    .build());

            // Insert if not deleted
            if (!card.isDelstatus()) {
                ContentValues values = toContentValues(userId, card);
                ops.add(ContentProviderOperation
                        .newInsert(Uri.parse("content://com.belvodex.menu.provider/membership"))
                        .withValues(values)
                        .build());
            }
        }

        // Update timestamp
        ops.add(ContentProviderOperation
                .newUpdate(Uri.parse("content://com.belvodex.menu.provider/user"))
                .withValue("value", timestamp)
                .withSelection(
                        "raw_id = ? AND key = ?",
                        new String[] { userId, "membership_timestamp" })
                .build());

        // The operations run in list order, so the timestamp update comes after all card changes.
        // A RemoteException or OperationApplicationException returns false.
        try {
            context.getContentResolver().applyBatch("com.belvodex.menu.provider", ops);
        } catch (RemoteException e) {
            return false;
        } catch (OperationApplicationException e) {
            return false;
        }
        return true;
    }

    @Override
    public Cursor queryCardCursor(String userId) {
        // Returns only the user's active cards, newest add_date first. String.valueOf turns a null
        // userId into the text "null".
        Cursor cursor = context
                .getContentResolver()
                .query(Uri.parse("content://com.belvodex.menu.provider/membership"), null,
                        "user_id = ? AND deleted = 0",
                        new String[] { String.valueOf(userId) },
                        "add_date DESC");
        // The cursor may be null, and the caller owns it and must close it.
        return cursor;
    }

    @Override
    public List<MembershipCard> getCards(String userId) {
        // Never returns null: the list is empty when there are no rows, and reading stops early on
        // an exception.
        List<MembershipCard> cards = new ArrayList<MembershipCard>();
        Cursor cursor = null;
        try {
            // If the resolver gives a null cursor, calling it throws, and the catch returns the
            // list as built so far.
            cursor = queryCardCursor(userId);
            if (cursor.moveToFirst()) {
                do {
                    // Rows for which fromCursor gives null are skipped rather than added.
                    MembershipCard card = MembershipCardHelper.fromCursor(cursor);
                    if (card != null) {
                        cards.add(card);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            String msg = "getMembershipCardModelList error" + e;
        } finally {
            // Runs whether reading finished or threw, so the cursor is closed on both paths.
            if (cursor != null) {
                cursor.close();
            }
        }
        return cards;
    }

    @Override
    public List<String> getDeletedCardNumbers(String userId) {
        // Holds the user's soft-deleted card numbers in provider order; it stays empty when the
        // cursor is null or has no rows.
        List<String> cardNumbers = new ArrayList<String>();
        Cursor cursor = context
                .getContentResolver()
                .query(Uri.parse("content://com.belvodex.menu.provider/membership"),
                        new String[] { "card_number" },
                        "user_id = ? AND deleted = 1",
                        new String[] { String.valueOf(userId) }, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    cardNumbers.add(cursor.getString(
                            cursor.getColumnIndex("card_number")));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return cardNumbers;
    }
}
