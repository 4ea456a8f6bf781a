/*
 * Holds an activity list of PushMessage entries with a status and status message; unlike
 * MessageNotifiyBean, status is a String here, and getActivitylist returns null until a list is
 * set because nothing creates one lazily.
 */
package com.belvodex.menu.beans;

import com.dortefen.android.lib.util.commons.BaseType;

import java.util.List;

public class OperationMessage implements BaseType
{
	private List<MessageNotifiyBean.PushMessage> activitylist;
	private String status;
	private String statusmsg;
	public List<MessageNotifiyBean.PushMessage> getActivitylist()
	{
		return activitylist;
	}
	public String getStatus()
	{
		return status;
	}
	public String getStatusmsg()
	{
		return statusmsg;
	}
	public void setActivitylist(List<MessageNotifiyBean.PushMessage> activitylist)
	{
		this.activitylist = activitylist;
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
