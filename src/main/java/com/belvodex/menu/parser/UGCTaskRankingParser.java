/*
 * Parses a task-ranking response into a UGCTaskRankingBean. It holds status fields plus a list of
 * TaskRanKing entries, each pairing a nickname with a count, kept in the order the server sent
 * them.
 */
package com.belvodex.menu.parser;

import android.text.TextUtils;

import com.belvodex.menu.beans.UGCTaskRankingBean;
import com.belvodex.menu.beans.UGCTaskRankingBean.TaskRanKing;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dortefen.appcommons.json.AbstractJsonParser;

/**
 * @description : UGC任务排行榜解析类
 */
public final class UGCTaskRankingParser extends AbstractJsonParser<UGCTaskRankingBean> {

    @Override
    public final UGCTaskRankingBean parse(String jsonString)
            throws JSONException {
        // Null or empty input returns null. Once text is present, a bean is returned unless
        // parsing throws.
        UGCTaskRankingBean taskList = null;
        if (TextUtils.isEmpty(jsonString)) {
            return taskList;
        }

        taskList = new UGCTaskRankingBean();

        JSONObject json = new JSONObject(jsonString);

        if (json.has("status")) {
            int code = json.getInt("status");
            taskList.setStatus(code);
        }
        if (json.has("statusmsg")) {
            String str = json.getString("statusmsg");
            taskList.setStatusmsg(str);
        }

        // The rankings list is set only when topinfolist exists, and an empty array gives an empty
        // list. Every element must be a JSON object, and a non-numeric num throws, discarding the
        // whole result.
        if (json.has("topinfolist")) {
            JSONArray array = json.getJSONArray("topinfolist");
            List<TaskRanKing> taskLists = new ArrayList<TaskRanKing>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject jobj = array.getJSONObject(i);
                TaskRanKing task = new TaskRanKing();
                if (jobj.has("nickname")) {
                    task.setNickname(jobj.getString("nickname"));
                }
                if (jobj.has("num")) {
                    // num is read as an int, so a value such as 3.7 is truncated to 3.
                    task.setNum(jobj.getInt("num"));
                }
                taskLists.add(task);
            }
            taskList.setRankings(taskLists);
        }

        return taskList;
    }
}
