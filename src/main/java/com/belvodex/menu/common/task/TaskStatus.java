package com.belvodex.menu.common.task;

/**
 * Where a BaseAsyncTask is in its single run. A task goes from PENDING to RUNNING when it is
 * executed and to FINISHED once its result (or its cancellation) has been delivered.
 */
public enum TaskStatus {
    PENDING,
    RUNNING,
    FINISHED
}
