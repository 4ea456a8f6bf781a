/*
 * Carries a finished task and its result from QueueWorker to MainResultHandler.
 */
package com.belvodex.menu.common;

// 后台任务返回结果
final class QueueResult {
    final BackgroundQueue queue;

    Task task;

    Object result;

    QueueResult(BackgroundQueue queue) {
        this.queue = queue;
    }
}
