/*
 * Holds one message-center entry: content, a name, a user id, two int ids, a time value, a read
 * state and a flag marking system notifications. The read state is an int matched against
 * STATUS_ALREADY and STATUS_NOT. The class is Serializable with a fixed version id.
 */
package com.belvodex.menu.beans;

import com.dortefen.android.lib.util.commons.BaseType;

import java.io.Serializable;

/**
 * 功能：消息中心bean
 * 
 */
public class MessageCenterBean implements BaseType ,Serializable {

	private static final long serialVersionUID = 1L;
	public static final int STATUS_ALREADY = 1; // 已读
	public static final int STATUS_NOT = 0; // 未读
	
	private String content;// 内容
	private int id;
	/**
	 * Exposed through isNotifiy and setNotifiy, so bean introspection sees a property named
	 * notifiy rather than isNotifiy.
	 */
	private boolean isNotifiy;// 是否是系统通知消息
	private int messageid;// 消息id
	private String name;// 姓名
	/**
	 * Nothing limits it to 0 or 1; an unset value reads 0, the same as STATUS_NOT, so a message
	 * whose state was never set counts as unread wherever code compares it with these constants.
	 */
	private int stauts; // 状态[STATUS_ALREADY]=1;//已读[STATUS_NOT]=0 ;//未读
	/**
	 * A long whose unit this class does not fix; it reads 0 when never set.
	 */
	private long time; // 时间
	private String userid; // 用户id

	public String getContent() {
		return content;
	}

	public int getId() {
		return id;
	}

	public int getMessageid() {
		return messageid;
	}

	public String getName() {
		return name;
	}

	public int getStauts() {
		return stauts;
	}

	public long getTime() {
		return time;
	}

	public String getUserid() {
		return userid;
	}

	public boolean isNotifiy() {
		return isNotifiy;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMessageid(int messageid) {
		this.messageid = messageid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNotifiy(boolean isNotifiy) {
		this.isNotifiy = isNotifiy;
	}

	public void setStauts(int stauts) {
		this.stauts = stauts;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
}
