/*
 * Filters clicks using static state shared by every caller: isDoubleClick rejects a click too
 * close to the last accepted one, and isRapidClick detects 8 clicks within 3 seconds.
 */
package com.fenrevex.george.util;

/**
 * 点击过滤工具类
 * <p>
 * 防重复、防抖动、过滤多余点击
 */
public class ClickFilter {

    /**
     * Time of the last click isDoubleClick let through; rejected clicks do not move it.
     */
    private static long lastClickTime;

    private static final int totalClick = 8;

    private static final long intervalTime = 500;

    //连续点击最大时间限制
    private static final int MAX_TIME = 3000;

    /**
     * Sliding window of the latest 8 click times, oldest first; zero entries mean fewer than 8
     * clicks since the last reset.
     */
    private static long[] clickTimes = new long[totalClick];

    /**
     * 过滤重复点击
     */
    public static boolean isDoubleClick() {
        // Example: with a click accepted at 1000 ms, a click at 1400 returns true (400 ≤ 500) and
        // leaves lastClickTime at 1000; a click at 1600 returns false and records 1600.
        long currentTime = System.currentTimeMillis();
        //判断两次点击时间间隔（500ms）
        if (currentTime - lastClickTime <= intervalTime) {
            return true;
        } else {
            lastClickTime = System.currentTimeMillis();
            return false;
        }
    }

    /**
     * 过滤短时间内多余的连续点击
     */
    public static boolean isRapidClick() {
        //将clickTimes数组中的内容往前移动一位
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
        //记录最后一次点击的时间
        clickTimes[clickTimes.length - 1] = System.currentTimeMillis();
        // The oldest of the last 8 clicks lying within 3000 ms means 8 clicks in 3 s; the array is
        // then reset so the next burst needs 8 fresh clicks. While any slot is still 0 the test is
        // false.
        if (clickTimes[0] > (System.currentTimeMillis() - MAX_TIME)) {
            //3秒内连续点击了8次
            //初始化点击时间数组
            clickTimes = new long[totalClick];
            return true;
        } else {
            return false;
        }
    }
}
