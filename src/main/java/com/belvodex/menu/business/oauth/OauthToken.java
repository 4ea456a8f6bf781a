/*
 * Holds the fields of an authorization token as plain strings, with one getter and one setter per
 * field and no checks on the values.
 */
package com.belvodex.menu.business.oauth;

import com.dortefen.android.lib.util.commons.BaseType;

public final class OauthToken
  implements BaseType
{
  private String accessToken;
  private String appId;
  /**
   * Kept as a string like the other fields; nothing here converts it or says whether it is a
   * duration or a point in time.
   */
  private String expireTime;
  private String nickname;
  private String openId;
  private String refreshToken;
  
  public final String getAccessToken()
  {
    return this.accessToken;
  }
  
  public final String getAppId()
  {
    return this.appId;
  }
  
  public final String getExpireTime()
  {
    return this.expireTime;
  }
  
  public final String getNickname()
  {
    return this.nickname;
  }
  
  public final String getOpenId()
  {
    return this.openId;
  }
  
  public final String getRefreshToken()
  {
    return this.refreshToken;
  }
  
  public final void setAccessToken(String accessToken)
  {
    this.accessToken = accessToken;
  }
  
  public final void setAppId(String appId)
  {
    this.appId = appId;
  }
  
  public final void setExpireTime(String expireTime)
  {
    this.expireTime = expireTime;
  }
  
  public final void setNickname(String nickname)
  {
    this.nickname = nickname;
  }
  
  public final void setOpenId(String openId)
  {
    this.openId = openId;
  }
  
  public final void setRefreshToken(String refreshToken)
  {
    this.refreshToken = refreshToken;
  }
}
