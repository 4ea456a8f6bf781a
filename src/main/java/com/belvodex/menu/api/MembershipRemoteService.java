package com.belvodex.menu.api;

import com.belvodex.menu.beans.MembershipCardDeleteBean;
import com.belvodex.menu.beans.MembershipCardListBean;
import com.belvodex.menu.beans.MembershipCertificateBean;
import com.belvodex.menu.beans.MembershipEntranceInfoBean;

import java.util.List;

/**
 * Remote membership card operations: listing by version, bulk deletion by card id, certificates
 * and entrance info.
 */
public interface MembershipRemoteService {
    MembershipCardListBean getCardList(String version);
    MembershipCardDeleteBean deleteCards(List<String> cardIds);
    void reportCard(String userId, String restaurantId, String restaurantName);
    MembershipCertificateBean getCertificate(String cardId, String cardName, String restaurantId, String restaurantName);
    MembershipEntranceInfoBean getEntranceInfo(String restaurantId);
}
