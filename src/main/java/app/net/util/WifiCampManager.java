/*
 * Tracks how long the device stays on one Wi-Fi network and hands the network id, start time and
 * duration to a registered callback. start creates the stats store and a handler thread and, when
 * getSwitchState() is 0, listens for connectivity changes; checkWifiAndReport keeps the stored id
 * current and posts a single message 2 to that handler, now or after reportIntervalMs. reportIfDue
 * reports only when forced or when the id matches, the interval has passed, the upload time has
 * expired and usage exceeds its limit, then resets and saves the store. start must come before
 * reportNow or stop.
 */
package app.net.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.HandlerThread;
import android.os.Message;

public class WifiCampManager {
    private static final long reportIntervalMs;
    private static final Object lock;
    private WifiStatsCallback callback;
    private ConnectivityManager connectivityManager;
    private Context context;
    private BroadcastReceiver connectivityReceiver;
    WifiStatsHandler handler;
    private WifiStatsStore statsStore;
    private HandlerThread handlerThread;

    static {
        OnlineConfig.getInstance();
        // 30 seconds in test mode, otherwise 30 minutes.
        reportIntervalMs = OnlineConfig.isTestMode()?30L * 1000:30L * 60 * 1000;
        lock = new Object();
    }

    public WifiCampManager(Context context) {
        this.connectivityReceiver =new ConnectivityReceiver(this);
        this.context = context;
    }

    private int getSwitchState() {
        try {
            // A context that is not an AppContext throws here and is treated as state 0.
            return ((AppContext) context).getLevel();
        } catch (Exception e) {
            return 0;
        }
    }

    private void checkWifiAndReport(boolean immediate) {
        NetworkInfo networkInfo = null;
        try {
            // 0 is PackageManager.PERMISSION_GRANTED; without the permission, or on any exception,
            // networkInfo stays null and the network is treated as disconnected.
            if (this.context != null
                    && this.context.getPackageManager().checkPermission("android.permission.ACCESS_NETWORK_STATE", this.context.getPackageName()) == 0
                    && this.connectivityManager != null) {
                networkInfo = this.connectivityManager.getActiveNetworkInfo();
            }
        } catch (Exception e) {
        }
        if (this.statsStore == null) {
            return;
        }
        // Type 1 is ConnectivityManager.TYPE_WIFI; any other or unconnected network ends the
        // current stay.
        if (networkInfo == null || networkInfo.getType() != 1 || !networkInfo.isConnected()) {
            this.statsStore.onDisconnected();
            return;
        }
        String currentBssid = WifiUtils.getWifiId(this.context, 1);
        if ((this.statsStore.getBssid() == null) || (!this.statsStore.getBssid().equals(currentBssid))) {
            this.statsStore.setBssid(currentBssid);
        }
        // Removing the pending message first leaves at most one report message queued.
        if (this.handler.hasMessages(2)) {
            this.handler.removeMessages(2);
        }
        Message msg = this.handler.obtainMessage(2);
        long stop = reportIntervalMs;
        // The immediate flag travels with the message as a boxed Boolean.
        msg.obj = immediate;
        if (immediate) {
            this.handler.sendMessage(msg);
        } else {
            this.handler.sendMessageDelayed(msg, stop);
        }
    }

    private boolean shouldReport() {
        long now = System.currentTimeMillis();
        long startTime = this.statsStore.getStartTime();
        long interval = OnlineConfig.getInstance().getReportInterval();
        // Long.MAX_VALUE marks an unset value and falls back to reportIntervalMs.
        if (interval == Long.MAX_VALUE) {
            interval = reportIntervalMs;
        }
        String savedBssid = statsStore.getBssid();
        // Only report for the network still connected; e.g. a saved id that differs from the
        // current one returns false.
        if (savedBssid == null || !(savedBssid.equals(WifiUtils.getWifiId(this.context, 1)))){
            return false;
        }

        if ((now - startTime) < interval) {
            return false;
        }
        return true;
    }

    final void reportIfDue(boolean force) {
        if (!OnlineConfig.getInstance().isWifiStatsEnabled()) {
            return;
        }
        // Short-circuit order matters: isOverUsageLimit updates the stored duration, and only runs
        // once the two earlier checks pass.
        if (force || (shouldReport() && isTimeExpired() && isOverUsageLimit())) {
            saveStats();
            this.statsStore.reset();
            this.statsStore.save();
        }
    }

    private boolean isOverUsageLimit() {
        if (!OnlineConfig.getInstance().isDurationCheckEnabled()) {
            return true;
        }
        long usageLimit = OnlineConfig.getInstance().getDurationThreshold();
        if (usageLimit == Long.MAX_VALUE) {
            // 172800000 ms is 48 hours, the default when no threshold is set.
            usageLimit = 172800000;
        }
        this.statsStore.updateDuration();
        if (this.statsStore.getDuration() > usageLimit) {
            return true;
        }
        return false;
    }

    private boolean isTimeExpired() {
        long startTime = this.statsStore.getLastReportTime();
        long timeoutInterval = OnlineConfig.getInstance().getUploadInterval();
        if (timeoutInterval == Long.MAX_VALUE) {
            // Same 48-hour default for the time since the last report.
            timeoutInterval = 172800000;
        }
        return System.currentTimeMillis() - startTime > timeoutInterval;
    }

    private void saveStats() {
        WifiStatsCallback cb;
        synchronized (lock) {
            // The callback is copied under the lock and invoked outside it, so setCallback or
            // clearCallback never waits on a running callback.
            cb = this.callback;
        }
        if (cb != null) {
            cb.onStats(this.statsStore.getBssid(), this.statsStore.getStartTime(),this.statsStore.getDuration());
        }
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        this.context.registerReceiver(this.connectivityReceiver, intentFilter);
    }

    private void unregisterReceiver() {
        // Pending messages 1 and 2 are cleared so nothing queued runs after the receiver is gone.
        if (this.handler.hasMessages(1)) {
            this.handler.removeMessages(1);
        }
        if (this.handler.hasMessages(2)) {
            this.handler.removeMessages(2);
        }
        this.context.unregisterReceiver(this.connectivityReceiver);
    }

    public void reportNow() {
        checkWifiAndReport(true);
    }

    public void setCallback(WifiStatsCallback callback) {
        synchronized (lock) {
            this.callback = callback;
        }
    }

    public void start() {
        this.statsStore = new WifiStatsStore(context);
        this.connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        this.handlerThread = new HandlerThread("WifiCampStatics");
        this.handlerThread.start();
        this.handler = new WifiStatsHandler(this, this.handlerThread.getLooper());
        // The receiver is registered only for state 0, and stop unregisters under the same test.
        if (getSwitchState() == 0) {
            registerReceiver();
        }
    }

    public void stop() {
        if (getSwitchState() == 0) {
            unregisterReceiver();
        }
        this.connectivityManager = null;
        this.statsStore.release();
        if (this.handlerThread != null) {
            // quitSafely lets messages already due finish before the looper ends.
            this.handlerThread.quitSafely();
            this.handlerThread = null;
        }
    }

    public void clearCallback() {
        synchronized (lock) {
            this.callback = null;
        }
    }
}
