/*
 * Runs the launch-time preload steps in a fixed order. It stores the server's close-game flag,
 * refreshes the supported city list, stores the template data, updates the cached dish template,
 * calls isServiceEnabled, and trims the disk image cache. City and template results go both into
 * SupportDataManager's in-memory state and into preferences. The dish-template and cache steps
 * each sit in a catch-all, so a failure there stops only that step.
 */
package com.belvodex.menu.ui.activitys;

import android.text.TextUtils;

import com.belvodex.menu.beans.DishTemplateResultBean;
import com.belvodex.menu.beans.ServiceSetting;
import com.belvodex.menu.beans.SupportCitysInfo;
import com.belvodex.menu.business.SupportDataManager;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.parser.DishTemplateParser;
import com.dortefen.android.lib.util.commons.PreferenceUtil;
import com.dortefen.appcommons.imageloader.DiskImageCache;

import java.io.File;

final class DataPreloadTask implements Runnable {
	final LaunchActivity activity;
	
	DataPreloadTask(LaunchActivity activity) {
		this.activity = activity;
	}

    @Override
    public void run() {
        // 获取服务器配置信息
        ServiceSetting serviceSetting = ServiceLocator.getAccountService().getServiceSetting();
        if (serviceSetting != null) {
        	// The flag is saved only when a setting came back with status 0; otherwise the stored
        	// value stays as it was.
        	if(serviceSetting.getStatus() == 0){
        		PreferenceUtil.putBoolean(
        				activity.getApplicationContext(),
                		"setting_service_no_game", serviceSetting.isClosegame());
        	}
        }
        
    	// 获取城市
        SupportCitysInfo supportCitysInfo = SupportDataManager.getInstance()
                .getSupportCitys(activity.getBaseContext());
    	
        // The cached list's latest time is sent with the request; when there is no cached list or
        // no time, the empty string is sent.
        String latestTime = supportCitysInfo == null
                || supportCitysInfo.getLatesttime() == null ? "" : supportCitysInfo
                .getLatesttime();
        String citys = ServiceLocator.getAccountService().getConfigValue(latestTime);
        
        // An empty response leaves both the in-memory city list and the stored preference
        // unchanged.
        if (!TextUtils.isEmpty(citys)) {
            SupportCitysInfo current = SupportDataManager
                    .parseSupportCitys(citys);
            
            // Only a parsed list with status 0 replaces the current one, and the raw text saved
            // under support_citys is the same text that was parsed.
            if (current.getStatus() == 0) {
                SupportDataManager.getInstance().setSupportCitys(current);
                
                // 更新City
                PreferenceUtil.putString(activity, "support_citys", citys);
            }
        }
        
        // The getBaseUrl result is handled as template data: when non-empty it is parsed into
        // SupportDataManager and stored under support_template.
        String templates = ServiceLocator.getAccountService().getBaseUrl();
        if (!TextUtils.isEmpty(templates)) {
            SupportDataManager.getInstance().setTemplates(
                    SupportDataManager.parseTemplates(templates));
            
            PreferenceUtil.putString(activity, "support_template",
                    templates);
        }
        
        try{
                        
            // 获取菜品模板(默认模板 + 更新模板)
            DishTemplateParser parser = new DishTemplateParser();
            // Parses the cached dish_template preference; its latest time, or null when nothing is
            // cached, is passed to getDishTemplate.
            DishTemplateResultBean defaultTemplatebean = parser
                    .parseTemplate(ServiceLocator.getDataService(
                            activity.getBaseContext()).getPreference("dish_template"));
            
            // 请求更新模板
            DishTemplateResultBean bean = ServiceLocator.getAccountService()
                    .getDishTemplate(
                            defaultTemplatebean == null ? null
                                    : defaultTemplatebean.getLatesttime());
            
            // 储存更新模板
            if (bean != null && "0".equals(bean.getStatus())
                    && !bean.getLatesttime().equals(defaultTemplatebean == null ? null
                            : defaultTemplatebean.getLatesttime())) {
                // Reached only when the status is "0" and the new latest time differs from the
                // cached one, so an unchanged template is not written again.
                ServiceLocator.getDataService(activity.getBaseContext()).setPreference(
                        "dish_template", bean.getJson());
            }
            
        } catch (Exception e){
        }
        
        ServiceLocator.getAccountService().isServiceEnabled();
        
        try {
            DiskImageCache cache = DiskImageCache
                    .getInstance();
            // After trimming, makes sure a .nomedia file exists in the cache directory, which
            // tells Android's media scanner to skip the cached images.
            cache.trimCache();
            File nomedia = cache.getCacheFile(".nomedia");
            if(!nomedia.exists()){
                nomedia.createNewFile();
            }
            
        } catch (Exception e) {
        }
        
    }
}
