// Stand-in for the NetEase IM UIKit's com.netease.nim.uikit.business.session.actions.BaseAction: a button below a
// chat's input (e.g. the app's FileAction), given by SessionCustomization.actions.
package com.netease.nim.uikit.business.session.actions;

import android.app.Activity;
import android.content.Intent;

import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.Serializable;

public abstract class BaseAction implements Serializable {
    private final int iconResId;
    private final int titleId;
    private transient Container container;
    private int index;

    protected BaseAction(int iconResId, int titleId) {
        this.iconResId = iconResId;
        this.titleId = titleId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTitleId() {
        return titleId;
    }

    /** Set by the chat screen before the button shows; index is its place among the actions. */
    public void setContainer(Container container, int index) {
        this.container = container;
        this.index = index;
    }

    public Activity getActivity() {
        return container.activity;
    }

    public String getAccount() {
        return container.account;
    }

    public SessionTypeEnum getSessionType() {
        return container.sessionType;
    }

    /**
     * A request code (0-255) for startActivityForResult that lets the chat screen bring the result back to this
     * action, with the code as given here.
     */
    protected int makeRequestCode(int requestCode) {
        return ((index + 1) << 8) + (requestCode & 0xff);
    }

    /** The action a request code made by makeRequestCode belongs to. */
    public static int actionIndex(int requestCode) {
        return (requestCode >> 8) - 1;
    }

    protected void sendMessage(IMMessage message) {
        container.proxy.sendMessage(message);
    }

    public abstract void onClick();

    /** Only successful results come here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
