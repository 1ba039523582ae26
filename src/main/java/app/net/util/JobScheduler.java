/*
 * Runs jobs on one shared single-thread scheduled executor, either as plain runnables or as
 * JobTasks keyed by their id. One-shot and repeating JobTasks are tracked in an id-to-future map
 * guarded by lock, so a second schedule with the same id is refused until cancel removes it.
 * Repeating jobs read a stored last-run time from shared preferences, so the first run after a
 * restart is delayed by whatever is left of the interval.
 */
package app.net.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class JobScheduler {
    private static volatile JobScheduler instance;
    /**
     * Preference key under which the last run time of job id is read, e.g. id 5 gives
     * "last_job_time5".
     */
    private static String lastJobTimeKey(int id) {
        return "last_job_time" + id;
    }

    static class TaskWrapper implements Runnable {
        JobTask task;

        public TaskWrapper(JobTask t) {
            this.task = t;
        }

        void afterRun() {
            throw null;
        }

        void beforeRun() {
        }

        @Override
        public void run() {
            // Hooks run in a fixed order around the wrapped task.
            beforeRun();
            this.task.run();
            afterRun();
        }
    }

    private ScheduledThreadPoolExecutor executor;
    /**
     * Scheduled futures by job id; read and written only while holding lock.
     */
    SparseArray<ScheduledFuture> futures;
    SharedPreferences prefs;
    Object lock;

    private JobScheduler(Context context) {
        this.executor = new ScheduledThreadPoolExecutor(1);
        this.futures = new SparseArray();
        this.lock = new Object();
        this.prefs = context.getSharedPreferences("mipush_extra", 0);
    }

    /**
     * Double-checked lazy singleton; only the context given on the first call is used to open the
     * preferences.
     */
    public static JobScheduler getInstance(Context context) {
        if (instance == null) {
            synchronized (JobScheduler.class) {
                if (instance == null) {
                    instance = new JobScheduler(context);
                }
            }
        }
        return instance;
    }

    private ScheduledFuture findFuture(JobTask jobTask) {
        ScheduledFuture scheduledFuture;
        synchronized (this.lock) {
            scheduledFuture = (ScheduledFuture) this.futures.get(jobTask.getId());
        }
        return scheduledFuture;
    }

    /**
     * Drops the mapping under the lock, then cancels without interrupting a run already in
     * progress; returns false when the id has no future.
     */
    public boolean cancel(int jobId) {
        ScheduledFuture future;
        synchronized (this.lock) {
            future = (ScheduledFuture) this.futures.get(jobId);
            if (future == null) {
                return false;
            }
            this.futures.remove(jobId);
        }
        return future.cancel(false);
    }

    public void schedule(Runnable r) {
        scheduleDelayed(r, 0);
    }

    public void scheduleDelayed(Runnable r, int delaySeconds) {
        this.executor.schedule(r, (long) delaySeconds, TimeUnit.SECONDS);
    }

    public boolean scheduleOnce(JobTask jobTask, int delaySeconds) {
        // A null task or an id that already has a future is rejected with false.
        if (jobTask == null || findFuture(jobTask) != null) {
            return false;
        }
        OneShotJobRunnable oneShot = new OneShotJobRunnable(this, jobTask);
        ScheduledFuture sf = this.executor.schedule(oneShot, (long) delaySeconds, TimeUnit.SECONDS);
        synchronized (this.lock) {
            this.futures.put(jobTask.getId(), sf);
        }
        return true;
    }

    public boolean scheduleRepeating(JobTask jobTask, int interval) {
        return scheduleRepeatingWithOffset(jobTask, interval, 0);
    }

    public boolean scheduleRepeatingWithOffset(JobTask jobTask, int interval, int initialOffset) {
        if (jobTask == null || findFuture(jobTask) != null) {
            return false;
        }
        String lastJobTimeKey = lastJobTimeKey(jobTask.getId());
        // The key is given to the wrapper and also read below as the last run time in
        // milliseconds.
        RepeatingJobRunnable wrapper = new RepeatingJobRunnable(this, jobTask, lastJobTimeKey);
        long lastRun = this.prefs.getLong(lastJobTimeKey, 0);
        long now = System.currentTimeMillis();
        // Math.abs keeps the gap positive when the stored time is ahead of the clock; a missing
        // key reads as 0, making the gap huge.
        long diff = Math.abs(now - lastRun);
        long toWaitSeconds = diff / 1000;
        int finalWaitInSeconds;
        // E.g. interval 3600 and offset 0 with the last run 1000 s ago gives a first delay of 2600
        // s; a gap of 3600 s or more starts after just the offset.
        if (toWaitSeconds >= ((long) (interval - initialOffset))) {
			finalWaitInSeconds = initialOffset;
		} else {
			finalWaitInSeconds = (int) (((long) interval) - toWaitSeconds);
		}
        // Later runs follow every interval seconds from the first one.
        ScheduledFuture sf = this.executor.scheduleAtFixedRate(wrapper, (long) finalWaitInSeconds, (long) interval,
                TimeUnit.SECONDS);
        synchronized (this.lock) {
            this.futures.put(jobTask.getId(), sf);
        }
        return true;
    }

    /**
     * Its id keys both the future map and the last-run preference.
     */
    public static abstract class JobTask implements Runnable {
        public abstract int getId();
    }
}
