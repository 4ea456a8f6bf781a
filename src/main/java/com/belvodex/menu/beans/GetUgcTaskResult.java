/*
 * Holds a task lookup response: the task's id and title, when it was added and when it expires,
 * plus a status code and message, all set and read through plain accessors with no validation or
 * time checks.
 */
package com.belvodex.menu.beans;

import com.dortefen.android.lib.util.commons.BaseType;

/**
 * 功能：获取UGC活动响应返回结果bean
 * 
 */
public class GetUgcTaskResult implements BaseType {
	/**
	 * Both times are longs whose unit is not fixed by this class; an unset time reads 0, so a 0
	 * may simply mean the field was never set.
	 */
	private long addtime; // 添加时间
	private long expiredtime; // 过期时间
	private String status; // 状态码
	private String statusmsg; // 状态码说明  
	/**
	 * The task id is text, so it is compared with equals and may be null when absent.
	 */
	private String taskid;  // 活动id

	private String tasktitle;// 活动标题

	public long getAddtime() {
		return addtime;
	}

	public long getExpiredtime() {
		return expiredtime;
	}

	public String getStatus() {
		return status;
	}

	public String getStatusmsg() {
		return statusmsg;
	}

	public String getTaskid() {
		return taskid;
	}

	public String getTasktitle() {
		return tasktitle;
	}

	public void setAddtime(long addtime) {
		this.addtime = addtime;
	}

	public void setExpiredtime(long expiredtime) {
		this.expiredtime = expiredtime;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStatusmsg(String statusmsg) {
		this.statusmsg = statusmsg;
	}

	public void setTaskid(String taskid) {
		this.taskid = taskid;
	}

	public void setTasktitle(String tasktitle) {
		this.tasktitle = tasktitle;
	}

}
