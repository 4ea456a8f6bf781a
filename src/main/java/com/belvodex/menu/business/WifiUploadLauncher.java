/*
 * Starts UploadWifiService with the upload type in the "type" extra. This happens only when
 * HttpExecutor reports a connection; otherwise the call does nothing.
 */
package com.belvodex.menu.business;

import android.content.Context;
import android.content.Intent;

import com.belvodex.menu.service.UploadWifiService;
import com.dortefen.android.lib.util.http.HttpExecutor;

/**
 * 启动wifi上传
 * 
 */
public final class WifiUploadLauncher {
	
	 /**
     * 启动wifi上传
     * @param type 上传类型
     */
    public static void startWifiUpload(Context mContext,String type) {
    	if(HttpExecutor.isConnected()){
    		Intent intent = new Intent();
            intent.setClass(mContext, UploadWifiService.class);
            intent.putExtra("type", type);
            mContext.startService(intent);
    	}
        
    }   
}
