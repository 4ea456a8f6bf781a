/*
 * Mirrors the signed-in user's profile in preferences: the constructor loads each field from a
 * preference key, and each setter writes both the preference and the field, so the two stay in
 * step. getUserid only reveals the id while the login flag is set. The Context is transient, so a
 * deserialized copy holds null there.
 */
package com.belvodex.menu.beans;

import android.content.Context;

import com.dortefen.android.lib.util.commons.BaseType;
import com.dortefen.android.lib.util.commons.PreferenceUtil;

import java.io.Serializable;

public class User implements BaseType, Serializable
{

	private static final long serialVersionUID = 1L;
	/**
	 * 新浪微博
	 */
	public static final int OAUTH_SINA = 1;
	/**
	 * QQ
	 */
	public static final int OAUTH_QQ = 2;

	private transient Context mContext;
	private boolean isLogin;
	private String userid;
	/**
	 * 第三方用户id
	 */
	private String oauthid;
	private int oauthType;
	private String nickname;
	private String profileurl;
	private String gender;
	private String phone;
	private String getuiid;

	/**
	 * Reads every field from preferences at once, so a new User reflects what was last stored;
	 * these keys must match the ones the setters write, and phone uses the key "phone" with no
	 * user_ prefix.
	 */
	public User(Context context)
	{
		this.mContext = context;
		this.isLogin = PreferenceUtil.getBoolean(mContext, "user_is_login");
		this.userid = PreferenceUtil.getString(mContext, "user_userid");
		this.oauthid = PreferenceUtil.getString(mContext, "user_oauthid");
		this.oauthType = PreferenceUtil.getInt(mContext, "user_oauth_type");
		nickname = PreferenceUtil.getString(mContext, "user_nickname");
		profileurl = PreferenceUtil.getString(mContext, "user_profilurl");
		gender = PreferenceUtil.getString(mContext, "user_gender");
		phone = PreferenceUtil.getString(mContext, "phone");
		getuiid = PreferenceUtil.getString(mContext, "user_getui_id");
	}

	public String getGender()
	{
		return gender;
	}

	public String getGetuiid()
	{
		return getuiid;
	}

	public String getNickname()
	{
		return nickname;
	}

	public int getOauthType()
	{
		return oauthType;
	}

	public String getOauthid()
	{
		return oauthid;
	}

	public String getPhone()
	{
		return phone;
	}

	public String getProfileurl()
	{
		return profileurl;
	}

	/**
	 * Returns null while logged out even though the stored id is kept, so after setLogin(false)
	 * callers see no id without the id being cleared.
	 */
	public String getUserid()
	{
		return isLogin() ? userid : null;
	}

	public boolean isLogin()
	{
		return isLogin;
	}

	public void setGender(String gender)
	{
		PreferenceUtil.putString(mContext, "user_gender", gender);
		this.gender = gender;
	}

	public void setGetuiid(String getuiid)
	{
		PreferenceUtil.putString(mContext, "user_getui_id", getuiid);
		this.getuiid = getuiid;
	}

	/**
	 * Sets the field first, then persists the flag; always returns true.
	 */
	public boolean setLogin(boolean isLogin)
	{
		this.isLogin = isLogin;
		PreferenceUtil.putBoolean(mContext, "user_is_login", isLogin);
		return true;
	}

	public void setNickname(String nickname)
	{
		PreferenceUtil.putString(mContext, "user_nickname", nickname);
		this.nickname = nickname;
	}

	public void setOauthType(int oauthType)
	{
		PreferenceUtil.putInt(mContext, "user_oauth_type", oauthType);
		this.oauthType = oauthType;
	}

	public void setOauthid(String oauthid)
	{
		PreferenceUtil.putString(mContext, "user_oauthid", oauthid);
		this.oauthid = oauthid;
	}

	public void setPhone(String phone)
	{
		PreferenceUtil.putString(mContext, "phone", phone);
		this.phone = phone;
	}

	public void setProfileurl(String profileurl)
	{
		PreferenceUtil.putString(mContext, "user_profilurl", profileurl);
		this.profileurl = profileurl;
	}

	/**
	 * Writes the id under two keys, USERID and user_userid, but the constructor reads back only
	 * user_userid. Always returns true.
	 */
	public boolean setUserid(String userid)
	{
		this.userid = userid;
		PreferenceUtil.putString(mContext, "USERID", userid);

		PreferenceUtil.putString(mContext, "user_userid", userid);
		return true;

	}
}
