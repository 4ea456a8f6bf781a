/*
 * Carries a notification response: an integer status, a status message and a list of PushMessage
 * entries. Each entry holds display text, icon texts, navigation targets such as a class name,
 * page title and URL, and a numeric message type. It also holds ids for city, restaurant and
 * message, a version, and a force-login flag with its prompt texts. Both classes are Serializable
 * with fixed version ids, so a whole response, list included, can travel as one serialized object.
 * No setter for msgList is declared; entries reach the list through the instance getMsgList
 * returns.
 */
package com.belvodex.menu.beans;

import com.dortefen.android.lib.util.commons.BaseType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MessageNotifiyBean implements BaseType, Serializable
{
	/**
	 * Fixed version id for Java serialization; changing it makes instances serialized with the old
	 * value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private int status;
	private String statusmsg;
	private List<PushMessage> msgList;
	
	/**
	 * Creates an empty ArrayList on the first call when the field is null and returns that same
	 * instance afterwards, so callers never get null and items they add stay in this bean.
	 */
	public List<PushMessage> getMsgList()
	{
		if (msgList == null)
			msgList = new ArrayList<PushMessage>();
		return msgList;
	}
	
	public int getStatus()
	{
		return status;
	}
	
	public String getStatusmsg()
	{
		return statusmsg;
	}
	
	public void setStatus(int status)
	{
		this.status = status;
	}
	
	public void setStatusmsg(String statusmsg)
	{
		this.statusmsg = statusmsg;
	}
	

	/**
	 * Static nested type, so an instance holds no reference to an enclosing bean and can be
	 * serialized or passed around alone; OperationMessage also lists entries of this type.
	 */
	public static class PushMessage implements BaseType, Serializable
	{
		private static final long serialVersionUID = 1L;
		private String title;
		private String content;
		private String icon;
		private String icon_title;
		private String icon_content;
		private String classname;
		private String pagetitle;
		private String displaytime;
		private String url;
		private String homeActivity;
		/**
		 * Expected to hold one of the MESSAGE_TYPE_* codes below, but the setter stores any int
		 * unchecked, and an unset field reads as 0, which matches no constant.
		 */
		private int messagetype;
		public static final int MESSAGE_TYPE_USER = 1;//跳转人人账号
		public static final int MESSAGE_TYPE_SYS = 2; //系统消息
		public static final int MESSAGE_TYPE_UPDATE = 3; //更新
		public static final int MESSAGE_TYPE_CENTER = 4;//同城活动
		public static final int MESSAGE_TYPE_MYTASK = 5;//吃货任务
		public static final int MESSAGE_TYPE_UGCLIST = 6;//点评列表
		public static final int MESSAGE_TYPE_WEBWIEW = 7;//WebView
		public static final int MESSAGE_TYPE_PERSON_CENTER = 8;//个人主页
		public static final int MESSAGE_TYPE_GAME = 9;//不餓游戏页面
		public static final int MESSAGE_TYPE_LOGIN = 10;//登录界面
		public static final int MESSAGE_TYPE_RADAR = 11;//雷达页
		public static final int MESSAGE_TYPE_SEARCH = 12;//搜索页
		public static final int MESSAGE_TYPE_OCRBUILD = 13;//OCR录入 创建餐厅
		public static final int MESSAGE_TYPE_OCRRESTAURANT = 14;//OCR录入 选择餐厅
		public static final int MESSAGE_TYPE_OCRDETECTOR = 15;//OCR录入 
		/**
		 * Numbering jumps from 15 to 21, so values 16 to 20 match no constant here.
		 */
		public static final int MESSAGE_TYPE_RESLIST = 21;//餐厅列表
		public static final int MESSAGE_TYPE_RESDETAIL = 22;//餐厅详情
		public static final int MESSAGE_TYPE_DISHTAB = 23;//菜谱界面
		public static final int MESSAGE_TYPE_DISHTAB2 = 24;//新版菜谱界面
		public static final int MESSAGE_TYPE_QUICK_MENU = 25;//快捷搜索through推送
		public static final int MESSAGE_TYPE_MEMBER = 26;//会员钱包through推送
		
		private String cityid;
		private String restaurantid;
		private String version;
	
		//是否需要登录
		private boolean isForceLogin;
		/**
		 * Stored independently of isForceLogin; either text may be null whatever the flag's value.
		 */
		private String forceLoginTitle;
		private String forceLoginContent;
		private int msgid;
		public String getCityid()
		{
			return cityid;
		}
		public String getClassname()
		{
			return classname;
		}
		public String getContent()
		{
			return content;
		}
		public String getDisplaytime()
		{
			return displaytime;
		}
		public String getForceLoginContent()
		{
			return forceLoginContent;
		}
		public String getForceLoginTitle()
		{
			return forceLoginTitle;
		}
		public String getHomeActivity()
		{
			return homeActivity;
		}
		public String getIcon()
		{
			return icon;
		}
		public String getIcon_content()
		{
			return icon_content;
		}
		public String getIcon_title()
		{
			return icon_title;
		}
		public int getMessagetype()
		{
			return messagetype;
		}
		public int getMsgid()
		{
			return msgid;
		}
		public String getPagetitle()
		{
			return pagetitle;
		}
		public String getRestaurantid()
		{
			return restaurantid;
		}
		public String getTitle()
		{
			return title;
		}
		public String getUrl()
		{
			return url;
		}
		public String getVersion()
		{
			return version;
		}
		/**
		 * Under JavaBeans naming this getter and setForceLogin form a property called forceLogin,
		 * while the field is named isForceLogin, so mapping by field name and mapping by accessor
		 * name see different keys.
		 */
		public boolean isForceLogin()
		{
			return isForceLogin;
		}
		public void setCityid(String cityid)
		{
			this.cityid = cityid;
		}
		public void setClassname(String classname)
		{
			this.classname = classname;
		}
		public void setContent(String content)
		{
			this.content = content;
		}
		public void setDisplaytime(String displaytime)
		{
			this.displaytime = displaytime;
		}
		public void setForceLogin(boolean isForceLogin)
		{
			this.isForceLogin = isForceLogin;
		}
		public void setForceLoginContent(String forceLoginContent)
		{
			this.forceLoginContent = forceLoginContent;
		}
		public void setForceLoginTitle(String forceLoginTitle)
		{
			this.forceLoginTitle = forceLoginTitle;
		}
		public void setHomeActivity(String homeActivity)
		{
			this.homeActivity = homeActivity;
		}
		public void setIcon(String icon)
		{
			this.icon = icon;
		}
		public void setIcon_content(String icon_content)
		{
			this.icon_content = icon_content;
		}
		public void setIcon_title(String icon_title)
		{
			this.icon_title = icon_title;
		}
		public void setMessagetype(int messagetype)
		{
			this.messagetype = messagetype;
		}
		public void setMsgid(int msgid)
		{
			this.msgid = msgid;
		}
		public void setPagetitle(String pagetitle)
		{
			this.pagetitle = pagetitle;
		}
		public void setRestaurantid(String restaurantid)
		{
			this.restaurantid = restaurantid;
		}
		public void setTitle(String title)
		{
			this.title = title;
		}
		public void setUrl(String url)
		{
			this.url = url;
		}
		public void setVersion(String version)
		{
			this.version = version;
		}

	}
}
