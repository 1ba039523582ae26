// Stand-in for the NetEase IM UIKit's com.netease.nim.uikit.business.recent.holder.TeamRecentViewHolder: here only
// the text of a team session's last message, which needs no adapter.
package com.netease.nim.uikit.business.recent.holder;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.util.MsgDigest;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

public class TeamRecentViewHolder {
    /** adapter: the recent-contacts list it would show rows of; may be null. */
    public TeamRecentViewHolder(RecyclerView.Adapter<?> adapter) {
    }

    /** The last message's text, after "nick: " when another member sent it. */
    public String getContent(RecentContact recent) {
        String digest = MsgDigest.of(recent.getMsgType(), recent.getContent(), recent.getAttachment());
        if (recent.getMsgType() == MsgTypeEnum.notification || recent.getMsgType() == MsgTypeEnum.tip
                || TextUtils.equals(recent.getFromAccount(), NimUIKit.getAccount())) {
            return digest;
        }
        return (TextUtils.isEmpty(recent.getFromNick()) ? recent.getFromAccount() : recent.getFromNick()) + ": " + digest;
    }
}
