package com.belvodex.menu.beans;

import com.dortefen.android.lib.util.commons.BaseType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MessageNotifiyBean implements BaseType, Serializable
{
	private static final long serialVersionUID = 1L;
	private int status;
	private String statusmsg;
	private List<MessageNotifiyBean$PushMessage> msgList;
	
	/**
	 * Never returns null: a missing list is replaced by a new empty one and stored, so items added
	 * to the returned list stay in this bean.
	 */
	public List<MessageNotifiyBean$PushMessage> getMsgList()
	{
		if (msgList == null)
			msgList = new ArrayList<MessageNotifiyBean$PushMessage>();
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
	
}
