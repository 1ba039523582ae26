/*
 * Static helpers that take a StatsEvent from StatsManager, fill in code, value, summary and count,
 * and hand it back to the manager. Exceptions are turned into a type code and a count through
 * ErrorUtils. Durations need two calls: recordStart stores a start time in a shared table, and
 * recordEnd with the same pair of arguments emits the elapsed time and clears the entry.
 * recordPing and recordPingEnd wrap this pair for ping round-trip time under category 0.
 * getStatsBytes serializes the manager's current batch.
 */
package app.net.util;

import com.xiaomi.push.service.XMPushService;
import com.xiaomi.push.service.PushJobs;
import app.net.base.utils.logger.Logger2;

import java.util.Hashtable;

public class StatsUtils {
    private static final int pingKey = app.net.util.StatsType.PING_RTT.getValue();

    static class StatsKeys {
        /**
         * This map is only touched inside the synchronized recordStart and recordEnd, which lock
         * on the class.
         */
        static Hashtable<Integer, Long> startTimes = new Hashtable<>();
    }

    public static void recordPing() {
        recordStart(0, pingKey);
    }

    public static void recordFailure(String str, Exception exc) {
        try {
            ErrorUtils.ErrorInfo classifyFailure = ErrorUtils.classifyFailure(exc);
            StatsEvent newEvent = StatsManager.getInstance().newEvent();
            // The failure type supplies the event code, and the classified code is stored in the
            // count.
            newEvent.setCode(classifyFailure.type.getValue());
            newEvent.setCount(classifyFailure.code);
            newEvent.setSummary(str);
            StatsManager.getInstance().add(newEvent);
        } catch (NullPointerException unused) {
        }
    }

    public static void recordError(String str, Exception exc) {
        try {
            ErrorUtils.ErrorInfo classifyError = ErrorUtils.classifyError(exc);
            StatsEvent newEvent = StatsManager.getInstance().newEvent();
            newEvent.setCode(classifyError.type.getValue());
            newEvent.setCount(classifyError.code);
            newEvent.setSummary(str);
            StatsManager.getInstance().add(newEvent);
        } catch (NullPointerException unused) {
        }
    }

    public static void recordEvent(int i, int i2, int i3, String str, int i4) {
        StatsEvent newEvent = StatsManager.getInstance().newEvent();
        newEvent.setType((byte) i);
        newEvent.setCode(i2);
        newEvent.setValue(i3);
        newEvent.setSummary(str);
        newEvent.setCount(i4);
        StatsManager.getInstance().add(newEvent);
    }

    public static void recordRequestResult(String str, int i, Exception exc) {
        StatsEvent newEvent = StatsManager.getInstance().newEvent();
        // A positive i is reported as a GSLB success with i as the value; zero or less is
        // classified from exc instead.
        if (i > 0) {
            newEvent.setCode(app.net.util.StatsType.GSLB_REQUEST_SUCCESS.getValue());
            newEvent.setSummary(str);
            newEvent.setValue(i);
            StatsManager.getInstance().add(newEvent);
            return;
        }
        try {
            ErrorUtils.ErrorInfo classify = ErrorUtils.classify(exc);
            newEvent.setCode(classify.type.getValue());
            newEvent.setCount(classify.code);
            newEvent.setSummary(str);
            StatsManager.getInstance().add(newEvent);
        } catch (NullPointerException unused) {
        }
    }

    public static void recordChannelCounter(int i) {
        StatsEvent newEvent = StatsManager.getInstance().newEvent();
        newEvent.setCode(StatsType.CHANNEL_STATS_COUNTER.getValue());
        newEvent.setCount(i);
        StatsManager.getInstance().add(newEvent);
    }

    public static synchronized void recordStart(int i, int i2) {
        // the key keeps the category in the top byte and the stats id in the lower 24 bits
        if (i2 < 16777215) {
            StatsKeys.startTimes.put(Integer.valueOf((i << 24) | i2), Long.valueOf(System.currentTimeMillis()));
        } else {
            Logger2.d("stats key should less than 16777215");
        }
    }

    public static synchronized void recordEnd(int i, int i2, String str, int i3) {
        long currentTimeMillis = System.currentTimeMillis();
        // The key is built the same way as in recordStart, so both calls must pass identical i and
        // i2.
        int i4 = (i << 24) | i2;
        if (StatsKeys.startTimes.containsKey(Integer.valueOf(i4))) {
            StatsEvent newEvent = StatsManager.getInstance().newEvent();
            newEvent.setCode(i2);
            // The value is the elapsed milliseconds. For example, a start at 1000 and an end at
            // 1250 give 250.
            newEvent.setValue((int) (currentTimeMillis - StatsKeys.startTimes.get(Integer.valueOf(i4)).longValue()));
            newEvent.setSummary(str);
            // Passing -1, as recordPingEnd does, leaves the count unset.
            if (i3 > -1) {
                newEvent.setCount(i3);
            }
            StatsManager.getInstance().add(newEvent);
            // Removing the key means a second recordEnd finds nothing until recordStart is called
            // again.
            StatsKeys.startTimes.remove(Integer.valueOf(i4));
        } else {
            Logger2.d("stats key not found");
        }
    }

    public static void recordPingEnd() {
        recordEnd(0, pingKey, null, -1);
    }

    public static void runJob(XMPushService xMPushService, PushJobs.JobItem jobItem) {
        new PingTask(xMPushService, jobItem).start();
    }

    public static byte[] getStatsBytes() {
        byte[] bArr;
        app.net.util.StatsBatch batch = StatsManager.getInstance().getBatch();
        // When the manager has no batch, the method returns null instead of an empty array.
        if (batch != null) {
            bArr = MessageSerializer2.serialize(batch);
        } else {
            bArr = null;
        }
        return bArr;
    }
}
