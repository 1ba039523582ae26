/*
 * Splits a job between a shared cached thread pool and a main-thread Handler. execute runs
 * onPreExecute on the caller's thread, submits doInBackground and posts the result back. Progress
 * values and the result are checked with isAlive when the post runs, so cancelling or a finishing
 * activity drops them even if they were already queued.
 */
package com.fenrevex.george.util.custom;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs doInBackground on a worker thread and the other steps on the main thread. The UI steps are
 * skipped once the task is cancelled or its activity is finishing; a null activity always gets
 * them.
 */
public abstract class AsyncTaskNew<Params, Progress, Result> {
    /**
     * Shared by all tasks; a cached pool creates a thread whenever none is idle, so tasks never
     * wait behind each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;
    private Future<?> future;

    public AsyncTaskNew(Activity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    public void execute(final Params... params) {
        // Runs synchronously on the thread that calls execute, before the background work is
        // submitted.
        onPreExecute();
        future = EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                // If this throws, the exception stays inside the Future and no result is posted.
                final Result result = doInBackground(params);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked on the main thread when the post runs, not when the work
                        // finished.
                        if (isAlive()) {
                            onPostExecute(result);
                        }
                    }
                });
            }
        });
    }

    public void cancel() {
        // Setting the flag first makes already queued posts see it; cancel(true) also interrupts a
        // running doInBackground.
        cancelled = true;
        // Null before execute, so cancelling an unstarted task only sets the flag; a later execute
        // still runs the work but delivers nothing.
        if (future != null) {
            future.cancel(true);
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    @SafeVarargs
    protected final void publishProgress(final Progress... values) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isAlive()) {
                    onProgressUpdate(values);
                }
            }
        });
    }

    private boolean isAlive() {
        return !cancelled && (activity == null || !activity.isFinishing());
    }

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    @SuppressWarnings("unchecked")
    protected void onProgressUpdate(Progress... values) {
    }
}
