/*
 * Sends membership card requests: delete cards, get a certificate, get the entrance info, list
 * cards, and report a card's position. Each builds form fields under AppConfig.appRootDir and runs
 * them on the network client that the constructor takes from Application. Query methods return
 * their parser's bean and let exceptions reach the caller. reportCard sends without a parser and
 * discards failures.
 */
package com.belvodex.menu.api2;

import com.belvodex.menu.Application;
import com.belvodex.menu.api.MembershipRemoteService;
import com.belvodex.menu.parser.MembershipCardDeleteParser;
import com.belvodex.menu.parser.MembershipCardListParser;
import com.belvodex.menu.parser.MembershipCertificateParser;
import com.belvodex.menu.parser.MembershipEntranceInfoParser;
import com.belvodex.menu.beans.MembershipCardDeleteBean;
import com.belvodex.menu.beans.MembershipCardListBean;
import com.belvodex.menu.beans.MembershipCertificateBean;
import com.belvodex.menu.beans.MembershipEntranceInfoBean;
import com.belvodex.menu.common.AppConfig;
import com.dortefen.android.lib.util.commons.ServiceException;
import com.dortefen.appcommons.exception.ResponseException;
import com.dortefen.appcommons.net.http.BaseHttpClient;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public final class MembershipRequest implements MembershipRemoteService {
	/**
	 * Shared network client set once in the constructor.
	 */
	private BaseHttpClient executor;

	public MembershipRequest() {
		this.executor = Application.getNetworkClient();
	}

	@Override
	public final MembershipCardDeleteBean deleteCards(final List<String> cardIds) throws ResponseException, ServiceException, IOException {
		// A null or empty list returns null without any network call, so callers must handle a
		// null bean.
		if ((cardIds != null) && (!cardIds.isEmpty())) {
			String requestUrl = AppConfig.appRootDir + "/membership/card/delete";
			final BasicNameValuePair[] requestParams = new BasicNameValuePair[1];
			final StringBuilder sb = new StringBuilder();
			// Joins the ids with commas and no spaces into one cardid field. For example,
			// ["a","b","c"] becomes "a,b,c", and a single id is sent with no comma.
			for (int i = 0; i < cardIds.size(); ++i) {
				if (i != 0) {
					sb.append(",");
				}
				sb.append(cardIds.get(i));
			}
			requestParams[0] = new BasicNameValuePair("cardid", sb.toString());
			final HttpPost httpPost = BaseHttpClient.createPost(requestUrl, (NameValuePair[]) requestParams);
			final MembershipCardDeleteBean resultBean = (MembershipCardDeleteBean) this.executor.request(httpPost, new MembershipCardDeleteParser());
			return resultBean;
		}
		return null;
	}

	/**
	 * Sends mobile, restaurant and the caller's latitude and longitude as four form fields. The
	 * coordinates are strings passed through unchanged.
	 */
	@Override
	public final MembershipCertificateBean getCertificate(final String mobile, final String restaurantID, final String latitude, final String longitude) throws ResponseException, ServiceException, IOException {
		String requestUrl = AppConfig.appRootDir + "/membership/certification";
		final BasicNameValuePair[] requestParams = new BasicNameValuePair[] { new BasicNameValuePair("mobile", mobile), new BasicNameValuePair("restaurant", restaurantID),
				new BasicNameValuePair("lat", latitude), new BasicNameValuePair("lng", longitude) };
		final HttpPost httpPost = BaseHttpClient.createPost(requestUrl, (NameValuePair[]) requestParams);
		final MembershipCertificateBean resultBean = (MembershipCertificateBean) this.executor.request(httpPost, new MembershipCertificateParser());
		return resultBean;
	}

	@Override
	public final MembershipEntranceInfoBean getEntranceInfo(final String restaurantID) throws ResponseException, ServiceException, IOException {
		// Only the restaurant id is sent.
		String requestUrl = AppConfig.appRootDir + "/membership/dispayinfo";
		final BasicNameValuePair[] requestParams = new BasicNameValuePair[] { new BasicNameValuePair("restaurant", restaurantID) };
		final HttpPost httpPost = BaseHttpClient.createPost(requestUrl, (NameValuePair[]) requestParams);
		final MembershipEntranceInfoBean resultBean = (MembershipEntranceInfoBean) this.executor.request(httpPost, new MembershipEntranceInfoParser());
		return resultBean;
	}

	/**
	 * Fire-and-forget position report. The null parser means the response is not read, and all
	 * three exception types are swallowed, so nothing reaches the caller.
	 */
	@Override
	public final void reportCard(final String lat, final String lng, final String cardId) {
		String requestUrl = AppConfig.appRootDir + "/membership/latlng";
		final BasicNameValuePair[] httpEntity = new BasicNameValuePair[] { new BasicNameValuePair("lat", lat), new BasicNameValuePair("lng", lng),
				new BasicNameValuePair("cardid", cardId) };
		final HttpPost httpPost = BaseHttpClient.createPost(requestUrl, (NameValuePair[]) httpEntity);
		try {
			this.executor.request(httpPost, null);
		} catch (ResponseException e) {
		} catch (ServiceException e) {
		} catch (IOException e) {
		}
	}

	@Override
	public final MembershipCardListBean getCardList(final String lastTime) throws ResponseException, ServiceException, IOException {
		String cardsRoutePath = AppConfig.appRootDir + "/membership/cardlist";
		final BasicNameValuePair[] requestParams = new BasicNameValuePair[] { new BasicNameValuePair("latesttime", lastTime) };
		final HttpPost httpPost = BaseHttpClient.createPost(cardsRoutePath, (NameValuePair[]) requestParams);
		final MembershipCardListBean listBean = (MembershipCardListBean) this.executor.request(httpPost, new MembershipCardListParser());
		return listBean;
	}
}
