// Stand-in for the NetEase IM UIKit's (customised) com.netease.nim.uikit.business.session.module.list.MessageListPanelEx:
// the message list of a chat screen. It fills the RecyclerView @id/nim_message_list_view inside rootView (the
// layout nim_message_list can be included for it) and loads pages as the list is scrolled to its ends.
// Sources: an order's chat kept by the app server (history mode, or a dismissed team) is asked for with an
// ImMessageHistroyRequest on EventBus, which MainActivity answers through MessageLoader.setHistroyResponse; a live
// session's messages come from the IM (MsgService.pullMessageHistory).
package com.netease.nim.uikit.business.session.module.list;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ImMessageHistroyRequest;
import com.netease.nim.uikit.business.session.module.ImMessageHistroyResponse;
import com.netease.nim.uikit.business.session.module.ImMessageServerModel;
import com.netease.nim.uikit.business.session.module.ImageUrlModel;
import com.netease.nim.uikit.business.session.module.VideoHistroyModel;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.util.MsgDigest;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class MessageListPanelEx {
    /** Page size of both sources (the app server's teammessagelist answers 30 at most). */
    private static final int PAGE = 30;
    /** ImMessageHistroyRequest.queryDirection: messages before, or after, the one given by id and messageId. */
    public static final String QUERY_OLDER = "1";
    public static final String QUERY_NEWER = "2";

    private final Container container;
    private final Context context;
    private final String orderId;
    private final boolean fromAppServer;
    private final List<IMMessage> items = new ArrayList<>();
    private final RecyclerView listView;
    private final Adapter adapter = new Adapter();
    private boolean loading;
    private boolean olderDone;
    private boolean newerDone;
    private boolean destroyed;

    /**
     * anchor: the message to open at (e.g. a search hit), or null for the latest. recordOnly and remote: the
     * panel only shows messages and always reads them from a server. isDismiss (the team is gone) or
     * isFromHistroy: read the order's chat from the app server.
     */
    public MessageListPanelEx(Container container, View rootView, IMMessage anchor, boolean recordOnly, boolean remote,
                              boolean isDismiss, String orderId, Context context, boolean isFromHistroy) {
        // recordOnly and remote change nothing here, so a live session is always pulled from the
        // IM server, which the UIKit does only when remote is true.
        this.container = container;
        this.context = context;
        this.orderId = orderId;
        fromAppServer = isDismiss || isFromHistroy;
        listView = rootView.findViewById(R.id.nim_message_list_view);
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(adapter);
        listView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                container.proxy.shouldCollapseInputPanel();
            }
            return false;
        });
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (!view.canScrollVertically(-1)) {
                    load(true);
                } else if (!view.canScrollVertically(1)) {
                    load(false);
                }
            }
        });
        // the IM gives only older pages; messages sent here are added by onMsgSend
        newerDone = anchor == null || !fromAppServer;
        if (anchor != null) {
            items.add(anchor);
        }
        load(anchor == null);
    }

    public void onDestroy() {
        destroyed = true;
    }

    /** A message this screen is sending: shown at once at the end. */
    public void onMsgSend(IMMessage message) {
        // Only messages sent from this screen are appended live, since nothing here listens for
        // messages that others send while it is open, unlike the UIKit's chat screen, which adds
        // them as they arrive.
        items.add(message);
        adapter.notifyItemInserted(items.size() - 1);
        listView.scrollToPosition(items.size() - 1);
    }

    /** Shows a message's new state (e.g. sent or failed). */
    public void refreshMessage(IMMessage message) {
        int i = indexOf(message);
        if (i >= 0) {
            adapter.notifyItemChanged(i);
        }
    }

    public void scrollToBottom() {
        listView.scrollToPosition(items.size() - 1);
    }

    private void load(boolean older) {
        if (destroyed || loading || (older ? olderDone : newerDone)) {
            return;
        }
        loading = true;
        IMMessage edge = items.isEmpty() ? null : items.get(older ? 0 : items.size() - 1);
        if (fromAppServer) {
            String id = "0";
            String messageId = "0";
            if (edge instanceof ImMessageServerModel) {
                id = ((ImMessageServerModel) edge).id;
                messageId = ((ImMessageServerModel) edge).message.msgidServer;
            }
            EventBus.getDefault().post(new ImMessageHistroyRequest(context, id, messageId, orderId,
                    older ? QUERY_OLDER : QUERY_NEWER, new MessageLoader(older)));
        } else {
            IMMessage anchor = edge != null ? edge : MessageBuilder.createEmptyMessage(container.account, container.sessionType, Long.MAX_VALUE);
            NIMClient.getService(MsgService.class).pullMessageHistory(anchor, PAGE, true).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                @Override
                public void onResult(int code, List<IMMessage> result, Throwable exception) {
                    if (code != ResponseCode.RES_SUCCESS) {
                        olderDone = true;
                    }
                    show(true, result);
                }
            });
        }
    }

    private void show(boolean older, List<? extends IMMessage> page) {
        loading = false;
        if (destroyed) {
            return;
        }
        if (page == null || page.size() < PAGE) {
            if (older) {
                olderDone = true;
            } else {
                newerDone = true;
            }
        }
        List<IMMessage> fresh = new ArrayList<>();
        if (page != null) {
            for (IMMessage m : page) {
                if (indexOf(m) < 0) {
                    fresh.add(m);
                }
            }
        }
        fresh.sort(Comparator.comparingLong(IMMessage::getTime));
        boolean first = items.isEmpty();
        if (older) {
            items.addAll(0, fresh);
            adapter.notifyItemRangeInserted(0, fresh.size());
            if (first) {
                scrollToBottom();
            }
        } else {
            int start = items.size();
            items.addAll(fresh);
            adapter.notifyItemRangeInserted(start, fresh.size());
        }
    }

    private int indexOf(IMMessage message) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isTheSame(message)) {
                return i;
            }
        }
        return -1;
    }

    /** Brings one page of the app server's history (the answer to an ImMessageHistroyRequest) to the panel. */
    public class MessageLoader {
        private final boolean older;

        private MessageLoader(boolean older) {
            this.older = older;
        }

        public void setHistroyResponse(ImMessageHistroyResponse response) {
            show(older, response.dataList);
        }
    }

    /** A picture opens in the app's viewer (MainActivity), a video of the history in RODetailActivity's player. */
    private void open(IMMessage message) {
        MsgAttachment attachment = message.getAttachment();
        if (message.getMsgType() == MsgTypeEnum.image && attachment instanceof FileAttachment) {
            ImageUrlModel model = new ImageUrlModel();
            model.context = context;
            model.url = ((FileAttachment) attachment).getUrl();
            model.extension = ((FileAttachment) attachment).getExtension();
            model.title = ((FileAttachment) attachment).getDisplayName();
            EventBus.getDefault().post(model);
        } else if (message.getMsgType() == MsgTypeEnum.video && message instanceof ImMessageServerModel) {
            VideoHistroyModel model = new VideoHistroyModel();
            model.imMessageServerModel = (ImMessageServerModel) message;
            EventBus.getDefault().post(model);
        }
    }

    private boolean copy(IMMessage message) {
        // A long press copies at once, while the UIKit opens a menu of message actions instead.
        if (!container.proxy.isLongClickEnabled()) {
            return false;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("message", MsgDigest.of(message.getMsgType(), message.getContent(), message.getAttachment())));
        ToastHelper.showToast(context, "已复制");
        return true;
    }

    private class Adapter extends RecyclerView.Adapter<Holder> {
        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.nim_message_item, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private class Holder extends RecyclerView.ViewHolder {
        private final LinearLayout row;
        private final TextView name;
        private final TextView content;

        Holder(View view) {
            super(view);
            row = (LinearLayout) view;
            name = view.findViewById(R.id.nim_message_item_name);
            content = view.findViewById(R.id.nim_message_item_content);
        }

        void bind(IMMessage m) {
            boolean notice = m.getMsgType() == MsgTypeEnum.notification || m.getMsgType() == MsgTypeEnum.tip;
            boolean out = m.getDirect() == MsgDirectionEnum.Out;
            row.setGravity(notice ? Gravity.CENTER_HORIZONTAL : out ? Gravity.END : Gravity.START);
            name.setVisibility(notice ? View.GONE : View.VISIBLE);
            String state = m.getStatus() == MsgStatusEnum.sending ? "  发送中" : m.getStatus() == MsgStatusEnum.fail ? "  发送失败" : "";
            name.setText((TextUtils.isEmpty(m.getFromNick()) ? m.getFromAccount() : m.getFromNick())
                    + "  " + TimeUtil.getTimeShowString(m.getTime(), false) + state);
            // Every message type shows as a text digest in one layout, while the UIKit gives each
            // type its own view holder (pictures, audio, files).
            content.setText(MsgDigest.of(m.getMsgType(), m.getContent(), m.getAttachment()));
            content.setBackgroundResource(notice ? 0 : out ? R.drawable.nim_bubble_out : R.drawable.nim_bubble_in);
            content.setOnClickListener(v -> open(m));
            content.setOnLongClickListener(v -> copy(m));
        }
    }
}
