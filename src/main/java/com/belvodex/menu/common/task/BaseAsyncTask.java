package com.belvodex.menu.common.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.util.ArrayDeque;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's AsyncTask: doInBackground runs on a worker thread, onPreExecute and onPostExecute on
 * the main thread. execute runs tasks one after another; executeOnExecutor(THREAD_POOL_EXECUTOR)
 * runs them in parallel. A task runs once. A cancelled task never gets onPostExecute.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> {

    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "BaseAsyncTask #" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    };

    /** Runs tasks in parallel on daemon threads: 5, up to 128 when the queue of 10 is full. */
    public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(5, 128, 1, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(10), THREAD_FACTORY);

    /** Runs the tasks given to execute one at a time, in order, on THREAD_POOL_EXECUTOR. */
    private static final Executor SERIAL_EXECUTOR = new Executor() {
        private final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
        private Runnable active;

        @Override
        public synchronized void execute(final Runnable runnable) {
            tasks.offer(new Runnable() {
                @Override
                public void run() {
                    try {
                        runnable.run();
                    } finally {
                        scheduleNext();
                    }
                }
            });
            if (active == null) {
                scheduleNext();
            }
        }

        private synchronized void scheduleNext() {
            active = tasks.poll();
            if (active != null) {
                THREAD_POOL_EXECUTOR.execute(active);
            }
        }
    };

    private static Handler mainHandler;

    private volatile TaskStatus status = TaskStatus.PENDING;
    private final AtomicBoolean cancelled = new AtomicBoolean();
    private Params[] params;
    private final FutureTask<Result> future;

    public BaseAsyncTask() {
        future = new FutureTask<Result>(new Callable<Result>() {
            @Override
            public Result call() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                return doInBackground(params);
            }
        }) {
            @Override
            protected void done() {
                Result result = null;
                try {
                    result = get();
                } catch (InterruptedException e) {
                    // the result stays null
                } catch (CancellationException e) {
                    // the result stays null
                } catch (ExecutionException e) {
                    throw new RuntimeException("An error occurred while executing doInBackground()", e.getCause());
                }
                postResult(result);
            }
        };
    }

    private static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private void postResult(final Result result) {
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!isCancelled()) {
                    onPostExecute(result);
                }
                status = TaskStatus.FINISHED;
            }
        });
    }

    /** Runs on a worker thread with the arguments given to execute. */
    protected abstract Result doInBackground(Params... params);

    /** Runs on the main thread before doInBackground. */
    protected void onPreExecute() {
    }

    /** Runs on the main thread with doInBackground's result, unless the task was cancelled. */
    protected void onPostExecute(Result result) {
    }

    public final TaskStatus getStatus() {
        return status;
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }

    /**
     * Cancels the task, interrupting doInBackground if it is running. Returns false when the task
     * had already completed or was cancelled before.
     */
    public final boolean cancel() {
        cancelled.set(true);
        return future.cancel(true);
    }

    /** Runs the task after the tasks given to execute before it. Must be called on the main thread. */
    public final BaseAsyncTask<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(SERIAL_EXECUTOR, params);
    }

    /** Runs the task on the given executor. Must be called on the main thread. */
    public final BaseAsyncTask<Params, Progress, Result> executeOnExecutor(Executor executor, Params... params) {
        if (status == TaskStatus.RUNNING) {
            throw new IllegalStateException("Cannot execute task: the task is already running.");
        }
        if (status == TaskStatus.FINISHED) {
            throw new IllegalStateException("Cannot execute task: the task has already been executed "
                    + "(a task can be executed only once)");
        }
        status = TaskStatus.RUNNING;
        onPreExecute();
        this.params = params;
        executor.execute(future);
        return this;
    }
}
