/*
 * Carries a list of UgcTask entries together with two strings, latestdate and mytasktitle, on top
 * of the inherited request-result fields.
 */
package com.belvodex.menu.beans;

import java.util.List;

public class UGCTasksListBean extends BaseRequestResultBean
{
	private static final long serialVersionUID = 1L;
	private String latestdate;
	private String mytasktitle;
	/**
	 * Stored exactly as passed to setTasklist, so it is null until set.
	 */
	private List<UgcTask> tasklist;

	public String getLatestdate()
	{
		return latestdate;
	}

	public String getMytasktitle()
	{
		return mytasktitle;
	}

	public List<UgcTask> getTasklist()
	{
		return tasklist;
	}

	public void setLatestdate(String latestdate)
	{
		this.latestdate = latestdate;
	}

	public void setMytasktitle(String mytasktitle)
	{
		this.mytasktitle = mytasktitle;
	}

	public void setTasklist(List<UgcTask> tasklist)
	{
		this.tasklist = tasklist;
	}
}
