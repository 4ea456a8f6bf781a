/*
 * Describes one task tied to a restaurant as a serializable value object: its location, contact
 * details, reward setting, state and attached pictures. Delete status, type and state are int
 * codes drawn from the public constants below. The only logic, isTaskDataFinished, checks that the
 * fields a user fills in are present before the task counts as complete. PicItem instances hold
 * each picture's path and their own upload flag.
 */
package com.belvodex.menu.beans;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class UgcTask implements Serializable
{
	private static final long serialVersionUID = 1L;
	/**
	 * Codes for delstatus.
	 */
	public static final int DEL_NORMAL = 0;
	public static final int DEL_TRUE = 1;
	/**
	 * Codes for type; setType accepts any int, so nothing here enforces that type holds one of
	 * them.
	 */
	public static final int TYPE_CORRECTION = 1;
	public static final int TYPE_EXPANSION = 2;
	/**我的餐馆*/
	public static final int TYPE_MYTASK = 3;
	/**
	 * Codes for state; setState stores any int as given, including codes outside this set.
	 */
	public static final int STATE_DISCARD = -1;
	public static final int STATE_PASSED = 1;
	public static final int STATE_FAILED = 2;
	public static final int STATE_PROCESS = 3;
	public static final int STATE_VERIFY = 4;
	public static final int STATE_EXPIRED = 5;

	private long addtime;
	private String alipay;
	private int count;
	private int delstatus;
	private long expiredtime;
	private long id;
	private String latitude;
	private String longitude;
	private int option;
	private String phone;
	private int picnum;
	/**
	 * Kept separately from picnum; nothing in this class keeps the list size and picnum in step.
	 */
	private List<PicItem> pictures;
	private String restaurantid;
	private String restaurantname;
	private int reward;
	private int state;
	private String taskid;
	private int type;
	/**
	 * Whole-task upload flag, separate from each PicItem's own uploaded flag.
	 */
	private boolean uploaded;
	private String userid;

	public long getAddtime()
	{
		return addtime;
	}

	public String getAlipay()
	{
		return alipay;
	}

	public int getCount()
	{
		return count;
	}

	public int getDelstatus()
	{
		return delstatus;
	}

	public long getExpiredtime()
	{
		return expiredtime;
	}

	public long getId()
	{
		return id;
	}

	public String getLatitude()
	{
		return latitude;
	}

	public String getLongitude()
	{
		return longitude;
	}

	public int getOption()
	{
		return option;
	}

	public String getPhone()
	{
		return phone;
	}

	public int getPicnum()
	{
		return picnum;
	}

	public List<PicItem> getPictures()
	{
		return pictures;
	}

	public String getRestaurantid()
	{
		return restaurantid;
	}

	public String getRestaurantname()
	{
		return restaurantname;
	}

	public int getReward()
	{
		return reward;
	}

	public int getState()
	{
		return state;
	}

	public String getTaskid()
	{
		return taskid;
	}

	public int getType()
	{
		return type;
	}

	public String getUserid()
	{
		return userid;
	}

	/**
	 * Returns true only when option is non-zero, latitude, longitude and phone are non-empty, and
	 * alipay is non-empty whenever reward equals 1. For example, option 2 with both coordinates
	 * and a phone set, reward 0 and alipay null gives true; the same data with reward 1 gives
	 * false. TextUtils.isEmpty treats null and the empty string alike, so either counts as
	 * missing.
	 */
	public boolean isTaskDataFinished()
	{
		// 选项、定位 、先驱通知 、联系方式
		return (getOption() != 0 && !TextUtils.isEmpty(getLatitude()) && !TextUtils.isEmpty(getLongitude()) && (getReward() != 1 || !TextUtils.isEmpty(getAlipay())) && !TextUtils.isEmpty(getPhone()));
	}

	public boolean isUploaded()
	{
		return uploaded;
	}

	public void setAddtime(long addtime)
	{
		this.addtime = addtime;
	}

	public void setAlipay(String alipay)
	{
		this.alipay = alipay;
	}

	public void setCount(int count)
	{
		this.count = count;
	}

	public void setDelstatus(int delstatus)
	{
		this.delstatus = delstatus;
	}

	public void setExpiredtime(long expiredtime)
	{
		this.expiredtime = expiredtime;
	}

	public void setId(long id)
	{
		this.id = id;
	}

	public void setLatitude(String latitude)
	{
		this.latitude = latitude;
	}

	public void setLongitude(String longitude)
	{
		this.longitude = longitude;
	}

	public void setOption(int option)
	{
		this.option = option;
	}

	public void setPhone(String phone)
	{
		this.phone = phone;
	}

	public void setPicnum(int picnum)
	{
		this.picnum = picnum;
	}

	public void setPictures(List<PicItem> pictures)
	{
		this.pictures = pictures;
	}

	public void setRestaurantid(String restaurantid)
	{
		this.restaurantid = restaurantid;
	}

	public void setRestaurantname(String restaurantname)
	{
		this.restaurantname = restaurantname;
	}

	public void setReward(int reward)
	{
		this.reward = reward;
	}

	public void setState(int state)
	{
		this.state = state;
	}

	public void setTaskid(String taskid)
	{
		this.taskid = taskid;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public void setUploaded(boolean uploaded)
	{
		this.uploaded = uploaded;
	}

	public void setUserid(String userid)
	{
		this.userid = userid;
	}

	/**
	 * One picture: an id, a file path, a tid and its own uploaded flag, serialized along with the
	 * outer task's pictures list.
	 */
	public static class PicItem implements Serializable
	{
		private long id;
		private String path;
		private long tid;
		private boolean uploaded;

		public long getId()
		{
			return id;
		}

		public String getPath()
		{
			return path;
		}

		public long getTid()
		{
			return tid;
		}

		public boolean isUploaded()
		{
			return uploaded;
		}

		public void setId(long id)
		{
			this.id = id;
		}

		public void setPath(String path)
		{
			this.path = path;
		}

		public void setTid(long tid)
		{
			this.tid = tid;
		}

		public void setUploaded(boolean uploaded)
		{
			this.uploaded = uploaded;
		}
	}
}
