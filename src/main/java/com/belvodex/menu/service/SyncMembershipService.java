/*
 * Synchronizes membership cards for the current user on the IntentService worker thread. Cards
 * recorded locally as deleted are removed on the server first. Only if that succeeds is the card
 * list since the stored version fetched and applied with its timestamp. The syncing flag drops
 * start requests that arrive while one is pending.
 */
package com.belvodex.menu.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.belvodex.menu.Application;
import com.belvodex.menu.api.SettingsStore;
import com.belvodex.menu.beans.MembershipCardDeleteBean;
import com.belvodex.menu.beans.MembershipCardListBean;
import com.belvodex.menu.common.ServiceLocator;
import com.dortefen.android.lib.util.commons.ServiceException;
import com.dortefen.appcommons.exception.ResponseException;

import java.io.IOException;
import java.util.List;

public class SyncMembershipService extends IntentService {
	private boolean syncing = false;

	public SyncMembershipService() {
		super("com.belvodex.menu.service.belvodexSyncMembershipService");
	}

	/**
	 * Returns true when nothing is to be deleted or the server answers status "0"; a null reply or
	 * any caught exception gives false.
	 */
	private boolean deleteCards(String userId) {
		boolean result = true;
		List<String> ids = ServiceLocator.getStatsService(getBaseContext()).getDeletedCardNumbers(userId);
		if (!ids.isEmpty()) {
			try {
				MembershipCardDeleteBean deleteResult = ServiceLocator.getCommentService().deleteCards(ids);
				if (deleteResult == null || !"0".equals(deleteResult.getStatus())) {
					result = false;
				}
			} catch (ResponseException e) {
				result = false;
			} catch (ServiceException | IOException e) {
				result = false;
			}
		}

		return result;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String userId = Application.getCurrentUser().getUserid();
		if (!TextUtils.isEmpty(userId)) {
			SettingsStore settingsDao = ServiceLocator.getCouponService(getBaseContext());
			String version = settingsDao.getString(userId);
			// 同步会员卡
			if (deleteCards(userId)) {
				try {
					MembershipCardListBean list = ServiceLocator.getCommentService().getCardList(version);
					if (list != null && "0".equals(list.getStatus())) {
						ServiceLocator.getStatsService(getBaseContext()).syncCards(list.getCards(), userId, list.getTimestamp());
					}
				} catch (ResponseException e) {
				} catch (ServiceException | IOException e) {
				}
			}
		}

		// Reset after every intent, even one with no user, so the next start is accepted.
		syncing = false;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// IntentService queues the intent in onStart, so skipping the super call while syncing
		// drops the request instead of queuing it.
		if (!syncing) {
			syncing = true;
			super.onStart(intent, startId);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

}
