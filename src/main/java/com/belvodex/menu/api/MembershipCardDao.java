/*
 * Declares per-user local storage of membership cards, including a batch sync that carries a
 * version value and a list of deleted card numbers. MembershipCardProvider implements it on the
 * content provider.
 */
package com.belvodex.menu.api;

import android.database.Cursor;

import com.belvodex.menu.beans.MembershipCard;

import java.util.List;

public interface MembershipCardDao {
    List<MembershipCard> getCards(String userId);
    Cursor queryCardCursor(String userId);
    MembershipCard getCardByNumber(String cardId);
    boolean deleteCard(String cardId);
    boolean saveCard(MembershipCard card, String userId);
    boolean syncCards(List<MembershipCard> cards, String userId, String version);
    List<String> getDeletedCardNumbers(String userId);
}
