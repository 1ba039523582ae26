/*
 * Two int constants that mark a reminder as unread (0) or read (1).
 */
package com.fenrevex.george.im;

public class AckMsgReminderId {
    /**
     * 0 为未读
     */
    public static final int UNREAD = 0;
    /**
     * 1 为已读
     */
    public static final int READ = 1;
}
