/*
 * Pulls UGC task changes for the current user from the server and merges them into the local task
 * store. The request carries the last stored version and the ids of tasks already held. The
 * service then marks deleted tasks, updates or inserts the rest, and saves the reply's latest date
 * for the next run.
 */
package com.belvodex.menu.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.belvodex.menu.Application;
import com.belvodex.menu.api.SettingsStore;
import com.belvodex.menu.api.UgcTaskDao;
import com.belvodex.menu.beans.UGCTasksListBean;
import com.belvodex.menu.beans.UgcTask;
import com.belvodex.menu.common.ServiceLocator;

import java.util.List;

public class UgcTaskSyncService extends IntentService {

    public UgcTaskSyncService() {
        super("UgcTaskSyncService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String userId = Application.getCurrentUser().getUserid();

        SettingsStore settingsDao = ServiceLocator
                .getCouponService(getApplicationContext());
        String lastUpdateVersion = settingsDao.getStringOrDefault(Application
                .getCurrentUser().getUserid());

        // 查出此用户已存在的任务Id
        UgcTaskDao ugcTaskDao = ServiceLocator
                .getRecordService(getApplicationContext());
        List<UgcTask> ugcTaskList = ugcTaskDao.getUgcTasksByUser(userId);
        // Builds a comma-separated list with no leading comma, so tasks 3, 8 and 12 give "3,8,12";
        // with no local tasks it stays empty.
        String taskIds = "";
        if (ugcTaskList != null && ugcTaskList.size() > 0) {
            for (UgcTask task : ugcTaskList) {
                taskIds += (taskIds.isEmpty() ? "" : ",") + task.getTaskid();
            }
        }
        UGCTasksListBean ugcTasksListBean = ServiceLocator.getUserService().fetchUgcTasks(lastUpdateVersion,
                taskIds);

        if (ugcTasksListBean != null) {
            // Status 0 and 1 are both treated as usable; any other status or a null reply leaves
            // local data unchanged.
            if (ugcTasksListBean.getStatus() == 0
                    || ugcTasksListBean.getStatus() == 1) {
                List<UgcTask> tasklist = ugcTasksListBean.getTasklist();
                // 有更新情况
                if (tasklist != null && tasklist.size() > 0) {
                    for (UgcTask task : tasklist) {
                        if (task.getDelstatus() == 1) {
                            // 任务被删除，在本地打标
                            ugcTaskDao.markUgcTaskUploadedByNumber(task.getTaskid());
                        } else {
                            // 任务存在，更新或插入
                            boolean isIn = ugcTaskDao.hasUgcTaskByNumber(task.getTaskid());
                            // The server copy is stamped with the local user id before it is
                            // written.
                            task.setUserid(userId);
                            if (isIn) {
                                ugcTaskDao.updateUgcTask(task);
                            } else {
                                ugcTaskDao.insertUgcTask(task);
                            }
                        }
                    }
                }
                // 更新最后更新日期
                if (!TextUtils.isEmpty(ugcTasksListBean.getLatestdate())) {
                    // Saved even when no tasks changed, and read back as lastUpdateVersion on the
                    // next run.
                    settingsDao.putString(userId, ugcTasksListBean.getLatestdate());
                }

                if (!TextUtils.isEmpty(ugcTasksListBean.getMytasktitle())) {
                    // The task title goes under the same user-id key through putStringIfAbsent.
                    settingsDao.putStringIfAbsent(userId, ugcTasksListBean.getMytasktitle());
                }
            }
        }

    }

}
