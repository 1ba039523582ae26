/*
 * Wrapper that holds a single server message model in a public field.
 */
package com.netease.nim.uikit.business.session.module;

public class VideoHistroyModel {
    public ImMessageServerModel imMessageServerModel;
}
