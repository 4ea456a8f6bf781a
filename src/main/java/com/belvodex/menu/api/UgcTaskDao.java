/*
 * Declares local storage of user-submitted tasks and their pictures. A task is addressed either by
 * a long primary key or by a string task number. insertUgcTask returns a long, the same type that
 * the keyed reads, updates, deletes and status checks take.
 */
package com.belvodex.menu.api;

import android.database.Cursor;

import com.belvodex.menu.beans.UgcTask;

import java.util.List;

public interface UgcTaskDao {

    long insertUgcTask(UgcTask ugcTask);

    boolean markUgcTaskUploaded(long ugcPrimaryKey);

    boolean markUgcTaskUploadedByNumber(String ugcId);

    boolean updateUgcTask(UgcTask ugcTask);

    /**
     * Stores what the user gave in the task steps (location and chosen option) on the task's row.
     */
    boolean updateUgcTaskData(UgcTask ugcTask);

    boolean deleteUgcTask(long ugcPrimaryKey);

    boolean hasUgcTaskByNumber(String ugcId);

    boolean updateUgcTaskStatus(long ugcPrimaryKey, int status, String orderNum, String addTime);

    UgcTask getUgcTask(long ugcPrimaryKey);

    UgcTask getUgcTaskByNumber(String ugcId);

    List<UgcTask> getUgcTasksByUser(String userId);

    List<UgcTask.PicItem> getUgcPictures(long ugcPrimaryKey);

    boolean isUgcTaskUploaded(long ugcPrimaryKey);

    boolean isUgcTaskDeleted(long ugcPrimaryKey);

    int countUgcTasks(String userId);

    int countUgcPictures(long ugcPrimaryKey);

    /**
     * Takes the pictures as plain strings, while getUgcPictures returns UgcTask.PicItem objects.
     */
    boolean updateUgcTaskPictures(long ugcPrimaryKey, List<String> picturesList);

    Cursor queryUgcTaskCursor(String userId);
}
