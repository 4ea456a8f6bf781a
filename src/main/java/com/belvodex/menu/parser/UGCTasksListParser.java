/*
 * Parses the user's task-list response into a UGCTasksListBean. It holds status fields, a title, a
 * latest-date string and a list of UgcTask objects, built one per array element in server order.
 * Several response keys map to differently named task fields: taskstatus to state, num to picnum,
 * and tasktype to type.
 */
package com.belvodex.menu.parser;

import android.text.TextUtils;

import com.belvodex.menu.beans.UGCTasksListBean;
import com.belvodex.menu.beans.UgcTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dortefen.appcommons.json.AbstractJsonParser;

/**
 * @description : UGC任务列表解析类
 */
public final class UGCTasksListParser extends AbstractJsonParser<UGCTasksListBean> {

    @Override
    public final UGCTasksListBean parse(String jsonString)
            throws JSONException {
        UGCTasksListBean taskList = null;
        // Null or empty text returns null instead of an empty bean.
        if (TextUtils.isEmpty(jsonString)) {
            return taskList;
        }

        taskList = new UGCTasksListBean();

        JSONObject json = new JSONObject(jsonString);

        if (json.has("status")) {
            int code = json.getInt("status");
            taskList.setStatus(code);
        }
        if (json.has("statusmsg")) {
            String str = json.getString("statusmsg");
            taskList.setStatusmsg(str);
        }
        if (json.has("mytasktitle")) {
            String str = json.getString("mytasktitle");
            taskList.setMytasktitle(str);
        }

        if (json.has("latestdate")) {
            String str = json.getString("latestdate");
            // latestdate is kept as the raw string, with no date parsing.
            taskList.setLatestdate(str);
        }

        if (json.has("usertasklist")) {
            JSONArray jArray = json.getJSONArray("usertasklist");
            List<UgcTask> ugcTasks = new ArrayList<UgcTask>();
            // Unlike the order-list parser, there is no per-item error handling. One task with a
            // wrong-typed field, or a non-object element, throws JSONException, and the caller
            // gets no list at all.
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jobj = jArray.getJSONObject(i);
                UgcTask ugctask = new UgcTask();
                if (jobj.has("taskid")) {
                    ugctask.setTaskid(jobj.getString("taskid"));
                }
                if (jobj.has("restaurantname")) {
                    ugctask.setRestaurantname(jobj.getString("restaurantname"));
                }
                if (jobj.has("taskstatus")) {
                    ugctask.setState(jobj.getInt("taskstatus"));
                }
                if (jobj.has("addtime")) {
                    // Times are read as longs, so a numeric string is accepted and a fractional
                    // value is truncated.
                    ugctask.setAddtime(jobj.getLong("addtime"));
                }
                if (jobj.has("expiredtime")) {
                    ugctask.setExpiredtime(jobj.getLong("expiredtime"));
                }
                if (jobj.has("num")) {
                    ugctask.setPicnum(jobj.getInt("num"));
                }
                if (jobj.has("delstatus")) {
                    ugctask.setDelstatus(jobj.getInt("delstatus"));
                }
                if (jobj.has("tasktype")) {
                    ugctask.setType(jobj.getInt("tasktype"));
                }
                // Each task is added even if none of its keys were present, which leaves an
                // all-unset UgcTask in the list.
                ugcTasks.add(ugctask);
            }

            taskList.setTasklist(ugcTasks);
        }

        return taskList;
    }
}
