// Stand-in for the NetEase IM UIKit's com.netease.nim.uikit.business.session.module.ModuleProxy: what a chat
// screen offers to the parts inside it.
package com.netease.nim.uikit.business.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface ModuleProxy {
    /** False when the screen refuses to send. */
    boolean sendMessage(IMMessage message);

    void onInputPanelExpand();

    void shouldCollapseInputPanel();

    boolean isLongClickEnabled();

    void onItemFooterClick(IMMessage message);
}
