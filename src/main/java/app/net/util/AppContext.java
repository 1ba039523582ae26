/*
 * Keeps one process-wide wrapper around an Android Context, created by initialize and returned by
 * getInstance, which returns null until then. The constructor starts a background HandlerThread,
 * binds a handler to its looper, and posts a reload message one second later. scheduleCheck posts
 * a check message ten seconds out, and broadcast hands strings to every non-null registered
 * listener.
 */
package app.net.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.List;

public class AppContext extends ContextWrapper {
    /**
     * Stays null until initialize runs; nothing synchronizes its creation.
     */
    private static AppContext instance = null;

    /**
     * Holds the level passed by the latest addListener call that actually added a listener.
     */
    private int level = 0;

    public static AppContext getInstance() {
        if (instance == null)
            return null;
        return instance;
    }

    /**
     * Only the first call builds the instance; later calls ignore their context and return the
     * existing one.
     */
    public static AppContext initialize(Context context) {
        if (instance == null)
            instance = new AppContext(context);
        return instance;
    }

    private AppContext(Context context) {
        super(context);
        // Field initializers, including handlerThread declared further down, run before this body,
        // so the thread object exists here and is started before getLooper is asked for its
        // looper.
        handlerThread.start();
        handler = new AppContextHandler(this, handlerThread.getLooper());
        SdkConfig.init(context);
        handler.sendEmptyMessageDelayed(MSG_RELOAD_CONTEXT,
                TIME_RELOAD_CONTEXT);
    }

    private StatusCallback statusCallback = new AppStatusCallback(this);
    private boolean started = false;

    /**
     * CoreService is started on every call; the flag only records that start happened at least
     * once.
     */
    final void start() {
        if (!started) {
            started = true;
        }
        CoreService.getInstance().start(this);
    }

    final void scheduleCheck() {
        handler.sendEmptyMessageDelayed(MSG_CHECK_CONTEXT,
                TIME_CHECK_CONTEXT);
    }

    public int getLevel() {
        return level;
    }

    public Handler getHandler() {
        return handler;
    }

    public void release() {
        CoreService.getInstance().stop();
    }

    private HandlerThread handlerThread = new HandlerThread("metoknlp_app");
    private Handler handler;
    private static final int MSG_RELOAD_CONTEXT = 101;
    private static final int MSG_CHECK_CONTEXT = 102;
    private static final long TIME_RELOAD_CONTEXT = 1000;

    private static final long TIME_CHECK_CONTEXT = 10000;
    List<AppListener> listeners = new ArrayList<AppListener>();

    /**
     * Duplicates are found by identity and return early, leaving level unchanged.
     */
    public void addListener(AppListener listener, int level) {
        for (AppListener li : listeners) {
            if (li == listener)
                return;
        }
        this.level = level;
        listeners.add(listener);
    }

    /**
     * Runs on the caller's thread, in registration order, skipping null entries.
     */
    public void broadcast(String msg) {
        for (AppListener li : listeners) {
            if (li != null) {
                li.onMessage(msg);
            }
        }
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Passes the static instance, so initialize must already have run.
     */
    public void configure() {
        InfoCollector.init(instance);
        ConnectivityMonitor.init(instance);
        ConnectivityMonitor.getInstance().addListener(statusCallback);
    }


}
