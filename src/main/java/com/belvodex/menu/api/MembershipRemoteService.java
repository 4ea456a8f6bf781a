/*
 * Declares the server calls for membership cards: fetching the card list for a version, deleting
 * cards by id, reporting a card, and fetching a certificate or entrance info for a restaurant.
 * reportCard returns nothing and declares no checked exceptions. The other four return beans and
 * declare ResponseException, ServiceException and IOException.
 */
package com.belvodex.menu.api;

import com.belvodex.menu.beans.MembershipCardDeleteBean;
import com.belvodex.menu.beans.MembershipCardListBean;
import com.belvodex.menu.beans.MembershipCertificateBean;
import com.belvodex.menu.beans.MembershipEntranceInfoBean;
import com.dortefen.android.lib.util.commons.ServiceException;
import com.dortefen.appcommons.exception.ResponseException;

import java.io.IOException;
import java.util.List;

public interface MembershipRemoteService {
    MembershipCardListBean getCardList(String version) throws ResponseException, ServiceException, IOException;
    MembershipCardDeleteBean deleteCards(List<String> cardIds) throws ResponseException, ServiceException, IOException;
    void reportCard(String userId, String restaurantId, String restaurantName);
    MembershipCertificateBean getCertificate(String cardId, String cardName, String restaurantId, String restaurantName) throws ResponseException, ServiceException, IOException;
    MembershipEntranceInfoBean getEntranceInfo(String restaurantId) throws ResponseException, ServiceException, IOException;
}
