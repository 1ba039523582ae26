/*
 * Runs queued tasks one at a time on a lazily created worker thread and reports each task's start
 * and finish as messages to a handler on the main looper. enqueue starts a worker when none
 * exists, and the worker takes tasks from its queue. With a positive idle timeout, a worker that
 * waits that long with an empty queue clears itself, and the next enqueue starts a fresh thread.
 * The worker reference and the stopped flag are shared between the worker and enqueue under this
 * object's lock.
 */
package app.net.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.sdk.base.util.log.Logger2;

public class PackageProcessor {

    /**
     * execute runs on the worker thread; onStart and onFinish are empty hooks that subclasses may
     * override.
     */
    public abstract static class PackageTask {
        public abstract void execute();

        public void onStart() {
        }

        public void onFinish() {
        }
    }

    /**
     * Set before each task, and to null after a poll times out.
     */
    private volatile PackageTask current;
    private ProcessorThread worker;

    // so that we know what msgs to process in handler
    public static final int EVENT_START = 0;
    public static final int EVENT_FINISH = 1;

    private Handler handler = null;

    private final boolean daemon;
    private volatile boolean stopped = false;
    private int idleTimeout = 0;

    private class ProcessorThread extends Thread {
        private final LinkedBlockingQueue<PackageTask> queue = new LinkedBlockingQueue<PackageTask>();

        public ProcessorThread() {
            super("PackageProcessor");
        }

        /**
         * The event becomes the message's what and the task its obj.
         */
        private void sendState(int event, PackageTask msg) {
            handler.sendMessage(handler.obtainMessage(event, msg));
        }

        public void enqueue(PackageTask msg) {
            try {
                queue.add(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            // idle timeout is in seconds; without one the thread waits indefinitely
            long timeout = idleTimeout > 0 ? idleTimeout : Long.MAX_VALUE;

            while (!stopped) {

                try {
                    // Returns null after the timeout, for example 30 seconds when idleTimeout is
                    // 30.
                    PackageTask receive = queue.poll(timeout, TimeUnit.SECONDS);
                    current = receive;
                    if (null != receive) {
                        sendState(EVENT_START, receive);
                        receive.execute();
                        sendState(EVENT_FINISH, receive);
                    } else if (idleTimeout > 0) {
                        // stop thread if idle timeout set
                        synchronized (PackageProcessor.this) {
                            // enqueue holds the same lock, so a task added after the poll timed
                            // out is seen here and keeps this worker alive instead of being
                            // stranded.
                            if (queue.isEmpty()) {
                                resetWorker();
                            }
                        }
                    }
                } catch (InterruptedException e) {
                    // An interrupt only gets logged; the loop goes on until stopped is set.
                    Logger2.error(e);
                }
            }
        }
    }

    private synchronized void resetWorker() {
        this.worker = null;
        stopped = true;
    }

    public PackageProcessor(boolean daemon) {
        this(daemon, 0);
    }

    /**
     * idleTimeout is in seconds; zero or negative keeps the worker alive indefinitely.
     */
    public PackageProcessor(boolean isDaemon, int idleTimeout) {
        handler = new ProcessorHandler(this, Looper.getMainLooper());

        this.daemon = isDaemon;
        this.idleTimeout = idleTimeout;
    }

    public synchronized void enqueue(PackageTask message) {
        if (worker == null) {
            worker = new ProcessorThread();
            worker.setDaemon(daemon);
            // Cleared before starting so the new thread's loop runs even after a previous worker
            // stopped.
            stopped = false;
            worker.start();
        }
        worker.enqueue(message);
    }

    public void enqueueDelayed(final PackageTask message, long delay) {
        // The delay is in milliseconds and is timed on the main looper.
        handler.postDelayed(new DelayedTaskRunnable(this, message), delay);
    }
}
