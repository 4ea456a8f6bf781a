/*
 * Holds one view configuration record: a code and a param string, begin and end Dates, optional
 * Integer channel, city, platform and id, an available flag, a state and a status message. Values
 * are set and returned unchanged; only available and state have defaults.
 */
package com.belvodex.menu.beans;

import com.dortefen.android.lib.util.commons.BaseType;

import java.util.Date;

public class ViewConfig implements BaseType
{
	private Date addtime;
	/**
	 * Starts at 1, so a record that never sets it reads 1. The boxed Integer fields start null
	 * instead, so callers must check them before unboxing.
	 */
	private int available = 1;
	private Date begintime;
	private Integer channel;
	private Integer cityid;
	private String code;
	private Date endtime;
	private Integer id;
	/**
	 * Explicit 0, the same value an int field gets by default.
	 */
	private int state = 0;
	private String param;
	private Integer platform;
	private String statusmsg;

	public Date getAddtime()
	{
		return addtime;
	}

	public int getAvailable()
	{
		return available;
	}

	public Date getBegintime()
	{
		return begintime;
	}

	public Integer getChannel()
	{
		return channel;
	}

	public Integer getCityid()
	{
		return cityid;
	}

	public String getCode()
	{
		return code;
	}

	public Date getEndtime()
	{
		return endtime;
	}

	public Integer getId()
	{
		return id;
	}

	public String getParam()
	{
		return param;
	}

	public Integer getPlatform()
	{
		return platform;
	}

	public int getState()
	{
		return state;
	}

	public String getStatusmsg()
	{
		return statusmsg;
	}

	public void setAddtime(Date addtime)
	{
		this.addtime = addtime;
	}

	public void setAvailable(int available)
	{
		this.available = available;
	}

	public void setBegintime(Date begintime)
	{
		this.begintime = begintime;
	}

	public void setChannel(Integer channel)
	{
		this.channel = channel;
	}

	public void setCityid(Integer cityid)
	{
		this.cityid = cityid;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public void setEndtime(Date endtime)
	{
		this.endtime = endtime;
	}

	public void setId(Integer id)
	{
		this.id = id;
	}

	public void setParam(String param)
	{
		this.param = param;
	}

	public void setPlatform(Integer platform)
	{
		this.platform = platform;
	}

	public void setState(int state)
	{
		this.state = state;
	}

	public void setStatusmsg(String statusmsg)
	{
		this.statusmsg = statusmsg;
	}
}
