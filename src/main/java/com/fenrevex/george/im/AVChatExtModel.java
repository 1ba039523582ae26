/*
 * Plain holder for two strings, tid and fromAccount, with public fields and no behaviour.
 */
package com.fenrevex.george.im;

public class AVChatExtModel {
    public String tid;
    public String fromAccount;
}
