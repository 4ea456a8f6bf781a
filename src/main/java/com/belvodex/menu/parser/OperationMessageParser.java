/*
 * Turns an operations-activity reply into an OperationMessage whose activitylist holds one
 * PushMessage per array element. Each message takes the alert text, an action object with its
 * nested x extras, and the icon fields. No exception is caught here, so malformed JSON or a value
 * of the wrong type reaches the caller of parse.
 */
package com.belvodex.menu.parser;

import android.text.TextUtils;

import com.belvodex.menu.beans.MessageNotifiyBean;
import com.belvodex.menu.beans.OperationMessage;

import com.dortefen.appcommons.json.AbstractJsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OperationMessageParser extends AbstractJsonParser<OperationMessage> {

	@Override
	public final OperationMessage parse(String json) throws JSONException{
		return parseOperationMessage(json);
	}
	
	/**
	 * 解析运营活动通知栏消息。
	 * */
	public static OperationMessage parseOperationMessage(String json) throws JSONException {
		OperationMessage entity = null;
		if(TextUtils.isEmpty(json)) {
			return null;
		}
		JSONObject object = new JSONObject(json);
		entity=new OperationMessage();
		if (object.has("statusmsg")) {
			entity.setStatusmsg(object.getString("statusmsg"));
		}
		if (object.has("status")) {
			entity.setStatus(object.getString("status"));
		}
		if (object.has("activitylist")) {
			
			JSONArray conmentsArr=object.getJSONArray("activitylist");
			
			List<MessageNotifiyBean.PushMessage> pushlist = new ArrayList<MessageNotifiyBean.PushMessage>();
			
			// Every element becomes a message even when it has none of the known keys, so the list
			// length always equals the array length. Each element must be a JSON object.
			for(int i=0;i<conmentsArr.length();i++){
				
				MessageNotifiyBean.PushMessage msg=new MessageNotifiyBean.PushMessage();
				
				if(conmentsArr.getJSONObject(i).has("alert")){
					msg.setContent(conmentsArr.getJSONObject(i).getString("alert"));
				}
				if(conmentsArr.getJSONObject(i).has("action")){
					JSONObject actionobj = conmentsArr.getJSONObject(i).getJSONObject("action");
					if(actionobj.has("msgtype")){
						msg.setMessagetype(actionobj.getInt("msgtype"));
					}
					if(actionobj.has("t")){
						msg.setPagetitle(actionobj.getString("t"));
					}
					if(actionobj.has("url")){
						msg.setUrl(actionobj.getString("url"));
					}
					if(actionobj.has("version")){
						msg.setVersion(actionobj.getString("version"));
					}
					// For example,
					// {"alert":"hi","action":{"msgtype":2,"x":{"rid":"5","c":"login"}}} yields
					// content "hi", message type 2, restaurant id "5" and force-login content
					// "login", with the other fields left unset.
					if(actionobj.has("x")){
						JSONObject extraobj = actionobj.getJSONObject("x");
						if(extraobj.has("rid")){
							msg.setRestaurantid(extraobj.getString("rid"));
						}
						if(extraobj.has("cid")){
							msg.setCityid(extraobj.getString("cid"));
						}
						if(extraobj.has("c")){
							msg.setForceLoginContent(extraobj.getString("c"));
						}
					}
				}
				
				if(conmentsArr.getJSONObject(i).has("icon")){
					msg.setIcon(conmentsArr.getJSONObject(i).getString("icon"));
				}
				
				if(conmentsArr.getJSONObject(i).has("icon_title")){
					msg.setIcon_title(conmentsArr.getJSONObject(i).getString("icon_title"));
				}
				
				if(conmentsArr.getJSONObject(i).has("icon_content")){
					msg.setIcon_content(conmentsArr.getJSONObject(i).getString("icon_content"));
				}
				
				pushlist.add(msg);
			}
			// Without an activitylist key this setter is never called, so the bean keeps whatever
			// list it starts with.
			entity.setActivitylist(pushlist);
		}
		return entity;
	}
	
}
