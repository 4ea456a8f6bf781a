/*
 * Scans for nearby Wi-Fi access points when Wi-Fi is on and uploads their BSSID, SSID and signal
 * level. The current location, reservation id and the intent's "type" extra go with them.
 */
package com.belvodex.menu.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.belvodex.menu.Application;
import com.belvodex.menu.beans.WifiInfoBean;
import com.belvodex.menu.business.LocationInfo;
import com.belvodex.menu.common.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

public class UploadWifiService extends IntentService {

	public UploadWifiService() {
		super("UploadWifiService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		if (wifiManager.isWifiEnabled()) {
			// startScan is asynchronous, so getScanResults returns the latest results available,
			// which may come from an earlier scan.
			wifiManager.startScan();
			String type = intent.getStringExtra("type");
			List<ScanResult> scanResults = wifiManager.getScanResults();
			if (scanResults != null && scanResults.size() > 0) {
				List<WifiInfoBean> wifiResult = new ArrayList<WifiInfoBean>();
				for (ScanResult scanResult : scanResults) {
					WifiInfoBean wifiInfoBean = new WifiInfoBean();
					wifiInfoBean.setMac(scanResult.BSSID);
					wifiInfoBean.setName(scanResult.SSID);
					// The signal level, in dBm, is sent as a string.
					wifiInfoBean.setMi(String.valueOf(scanResult.level));
					wifiResult.add(wifiInfoBean);
				}

				LocationInfo location = Application.getAppServices().getLocationInfo();
				// Without location info nothing is uploaded.
				if (location != null) {
					if (wifiResult.size() > 0) {
						ServiceLocator.getAccountService().uploadWifiInfo(wifiResult, location.getParentLatitude(),
								location.getParentLongitude(), Application.getReservation().getId(), type);
					}
				}

			}
		}
	}

}
