package com.fenrevex.george.im;

import android.content.Context;

import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.activity.TeamMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;

import java.util.ArrayList;

/**
 * The app's settings for IM sessions: what a team chat adds (the send-file action) and the
 * reader of the app's custom attachments.
 */
public class SessionHelper {

    /** Run once at start, after the IM SDK is initialised. */
    public static void init() {
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
    }

    /** A team chat of this app: the plain chat plus a button that sends a chosen file. */
    public static SessionCustomization getTeamCustomization(String tid) {
        SessionCustomization customization = new SessionCustomization();
        ArrayList<BaseAction> actions = new ArrayList<>();
        actions.add(new FileAction());
        customization.actions = actions;
        return customization;
    }

    public static void startTeamSession(Context context, String tid) {
        TeamMessageActivity.start(context, tid, getTeamCustomization(tid), null, null);
    }
}
