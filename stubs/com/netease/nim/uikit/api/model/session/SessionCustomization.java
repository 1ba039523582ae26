// Stand-in for the NetEase IM UIKit's com.netease.nim.uikit.api.model.session.SessionCustomization: what a chat
// screen adds for a session (passed to TeamMessageActivity.start).
package com.netease.nim.uikit.api.model.session;

import com.netease.nim.uikit.business.session.actions.BaseAction;

import java.io.Serializable;
import java.util.ArrayList;

public class SessionCustomization implements Serializable {
    /** Buttons below the input. */
    public ArrayList<BaseAction> actions;
}
