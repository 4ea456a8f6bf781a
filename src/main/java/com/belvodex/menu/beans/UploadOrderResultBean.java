/*
 * Holds the result of an order upload: an order id, a client add time, and the status and
 * statusmsg strings, each stored and returned as given.
 */
package com.belvodex.menu.beans;

import com.dortefen.android.lib.util.commons.BaseType;

public class UploadOrderResultBean implements BaseType
{
	/**
	 * Both long fields read 0 until their setters run, and the strings read null.
	 */
	private long clientaddtime;
	private long orderid;
	private String status;
	private String statusmsg;

	public long getClientaddtime()
	{
		return clientaddtime;
	}

	public long getOrderid()
	{
		return orderid;
	}

	public String getStatus()
	{
		return status;
	}

	public String getStatusmsg()
	{
		return statusmsg;
	}

	public void setClientaddtime(long clientaddtime)
	{
		this.clientaddtime = clientaddtime;
	}

	public void setOrderid(long orderid)
	{
		this.orderid = orderid;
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
