/*
 * Declares the app-wide configuration calls: APK update checks, Wi-Fi info upload, service
 * settings, dish templates, notification and operation messages, the base URL and key lookups.
 * Only getDishTemplate declares checked exceptions (ResponseException, ServiceException,
 * IOException). The other methods report through their return values, such as the boolean from
 * uploadWifiInfo.
 */
package com.belvodex.menu.api;

import android.content.Context;

import com.belvodex.menu.beans.ApkUpdateBean;
import com.belvodex.menu.beans.DishTemplateResultBean;
import com.belvodex.menu.beans.MessageNotifiyBean;
import com.belvodex.menu.beans.OperationMessage;
import com.belvodex.menu.beans.ServiceSetting;
import com.belvodex.menu.beans.WifiInfoBean;
import com.dortefen.android.lib.util.commons.ServiceException;
import com.dortefen.appcommons.exception.ResponseException;

import java.io.IOException;
import java.util.List;

public interface AppConfigService {
    ApkUpdateBean checkApkUpdate(String version, String chanel, String packageName);
    boolean uploadWifiInfo(List<WifiInfoBean> wifiInfoList, String restaurantId, String branchId, String latitude, String longitude);
    ServiceSetting getServiceSetting();
    DishTemplateResultBean getDishTemplate(String picId) throws ResponseException, ServiceException, IOException;
    MessageNotifiyBean getNotifyMessage(String version);
    String getBaseUrl();
    boolean isServiceEnabled();
    /**
     * Takes a count limit and a span in seconds and answers with a single boolean.
     */
    boolean isWithinLimit(int limit, int seconds);
    OperationMessage getOperationMessage(Context context, boolean forTips);
    String getConfigValue(String key);
}
