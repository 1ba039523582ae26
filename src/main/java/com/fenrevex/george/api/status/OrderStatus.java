package com.fenrevex.george.api.status;

/**
 * The order list tabs. A tab's index is the "type" the list requests send, and the badge answer
 * names a tab by its title.
 */
public class OrderStatus {
    public static final String[] roTitles = {"全部", "待应约", "待沟通", "待执行", "质检中", "已完成", "已拒约", "已流约"};
    public static final String[] eoTitles = {"全部", "待接单", "待执行", "待传数据图", "待申诉", "已完成", "已拒单"};

    /**
     * Titles of channel 0 (reservation orders) or any other channel (activity orders).
     */
    public static String[] getTitles(int channel) {
        return channel == 0 ? roTitles : eoTitles;
    }

    /**
     * The tab whose title is statusMsg, or -1.
     */
    public static int getBadgeIndex(int channel, String statusMsg) {
        String[] titles = getTitles(channel);
        for (int i = 0; i < titles.length; i++) {
            if (titles[i].equals(statusMsg)) {
                return i;
            }
        }
        return -1;
    }

    public static int getWaitAcceptStatus() {
        return 1;
    }

    public static int getRefusedStatus() {
        return 6;
    }

    public static int getGiveUpStatus() {
        return 7;
    }
}
