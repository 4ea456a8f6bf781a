/*
 * Holds the status and statusmsg strings of an order-update result as plain properties, typed as
 * BaseType so it can go where that library type is expected.
 */
package com.belvodex.menu.beans;

import com.dortefen.android.lib.util.commons.BaseType;

public class UpdateOrderResultBean implements BaseType
{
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
