/*
 * Maps a numeric task status to a display string from resources. Status 3 picks one of two strings
 * by the boolean flag, and codes outside 1 to 5 give the empty default.
 */
package com.belvodex.menu.business.ugctask;

import android.content.Context;

import com.belvodex.menu.R;

/**
 * 任务状态的文字描述
 *
 */
public final class TaskStatusText {

    /**
     * 获得对应任务状态的文字描述
     */
    public static String getStatusText(Context context, int status, boolean ugcShowVerifyStatus) {
        // This default is returned unchanged for any status the switch does not match.
        String text = "";
        switch (status) {
            case 1:
                text = context.getResources().getString(R.string.person_tasks_status_passed);
                break;
            case 2:
                text = context.getResources().getString(R.string.person_tasks_status_failed);
                break;
            case 3:
                // With the flag true, status 3 shows person_tasks_status_process; with it false,
                // person_tasks_status_process1.
                text = ugcShowVerifyStatus ? context.getResources().getString(R.string.person_tasks_status_process) :
                        context.getResources().getString(R.string.person_tasks_status_process1);
                break;
            case 4:
                text = context.getResources().getString(R.string.person_tasks_status_verify);
                break;
            case 5:
                text = context.getResources().getString(R.string.person_tasks_status_expired);
                break;
        }
        return text;
    }

}
