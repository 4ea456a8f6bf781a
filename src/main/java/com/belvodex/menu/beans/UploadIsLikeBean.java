/*
 * Plain pair of status strings with a fixed serialVersionUID; both values are stored and returned
 * unchanged and stay null until set.
 */
package com.belvodex.menu.beans;

import com.dortefen.android.lib.util.commons.BaseType;

/**
 * 提交是否喜欢的结果
 */
public class UploadIsLikeBean implements BaseType
{
	private static final long serialVersionUID = 6364954835870923242L;
	private String status;
	private String statusmsg;

	public String getStatus()
	{
		return status;
	}

	public String getStatusmsg()
	{
		return statusmsg;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public void setStatusmsg(String statusmsg)
	{
		this.statusmsg = statusmsg;
	}
}
