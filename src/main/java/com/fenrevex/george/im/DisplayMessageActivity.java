/*
 * A read-only message viewer. startNoFlags packs an anchor message, flags, an order id, a team id
 * and a history name into an Intent. onCreate reads those extras back through onParseIntent, wires
 * the header and the pop-up menu, picks a title, and builds a MessageListPanelEx over the anchor's
 * session. The menu buttons post ImToMainModel or ImToSearchMessageModel on the default EventBus,
 * so whatever subscribes to them decides what happens next. The ModuleProxy callbacks are stubs
 * that refuse sending and keep long-press enabled.
 */
package com.fenrevex.george.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.helper.StatusBarUtil;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ImToMainModel;
import com.netease.nim.uikit.business.session.module.ImToSearchMessageModel;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.business.session.module.list.MessageListPanelEx;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;

import org.greenrobot.eventbus.EventBus;

import com.fenrevex.george.R;

public class DisplayMessageActivity extends UI implements ModuleProxy {

    /**
     * These extra keys are shared by startNoFlags (writer) and onParseIntent (reader), so any
     * renamed key must change in both places or the value silently falls back to null or false.
     */
    private static  String EXTRA_ANCHOR = "anchor";

    private static  String EXTRA_ISDISMISS = "isDismiss";

    private static  String EXTRA_ORDERID = "orderId";
    private static  String EXTRA_TID = "tid";
    private static  String EXTRA_HISTROYNAME = "histroyName";
    private static  String EXTRA_ISFROMHISTROY = "isFromHistroy";


    /**
     * account and sessionType are set only from anchor in onParseIntent, so without an anchor
     * extra they stay null and the Container is built with nulls.
     */
    private SessionTypeEnum sessionType;
    private String account;
    private IMMessage anchor;
    private MessageListPanelEx messageListPanel;

    // 是否被前台放弃管理关闭状态 默认false
    private boolean isDismiss = false;

    //撤员问卷编号
    private String orderId;

    //历史记录名字
    private String histroyName;

    //如果tid存在 则证明是从群聊点进来
    private String tid;

    //是否是从历史记录页面点进来的
    private boolean isFromHistroy;

    /**
     * rl_teammessage_more is the overlay menu: the right header icon shows it, and tapping the
     * overlay itself, cancel, detail or search hides it.
     */
    private RelativeLayout rl_teammessage_more;
    private TextView rl_teammessage_search;
    private TextView rl_teammessage_detail;
    private TextView rl_teammessage_cancel;

    private TextView app_header_title_im;
    private ImageView app_header_iv_left_im;
    private ImageView app_heder_right_iv_im;




    /**
     * Adds no Intent flags and stores anchor as a Serializable extra, which onParseIntent reads
     * back with getSerializableExtra.
     */
    public static void startNoFlags(Context context, IMMessage anchor, boolean isDismiss,
                                    String orderId, String tid, boolean isFromHistroy,String histroyName) {
        Intent intent = new Intent();
        intent.setClass(context, DisplayMessageActivity.class);
        intent.putExtra(EXTRA_ANCHOR, anchor);
        intent.putExtra(EXTRA_ISDISMISS, isDismiss);
        intent.putExtra(EXTRA_ORDERID, orderId);
        intent.putExtra(EXTRA_TID, tid);
        intent.putExtra(EXTRA_ISFROMHISTROY, isFromHistroy);
        intent.putExtra(EXTRA_HISTROYNAME, histroyName);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // rootView is kept in a local because MessageListPanelEx needs the same inflated view at
        // the end of onCreate.
        StatusBarUtil.setColor(this,getResources().getColor(R.color.blue), 0);      View rootView = LayoutInflater.from(this).inflate(R.layout.display_message_layout_im, null);
        setContentView(rootView);
        // Must run before the title logic and panel construction below, because they read tid,
        // histroyName, orderId, isDismiss, isFromHistroy and anchor, which this call fills.
        onParseIntent();
        rl_teammessage_more=  findView(R.id.rl_teammessage_more);
        rl_teammessage_search=findView(R.id.rl_teammessage_search);
        rl_teammessage_detail=findView(R.id.rl_teammessage_detail);
        rl_teammessage_cancel= findView(R.id.rl_teammessage_cancel);
        app_header_title_im = findView(R.id.app_header_title_im);
        app_header_iv_left_im = findView(R.id.app_header_iv_left_im);
        app_heder_right_iv_im = findView(R.id.app_heder_right_iv_im);
        app_heder_right_iv_im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_teammessage_more.setVisibility(View.VISIBLE);
            }
        });

        app_header_iv_left_im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rl_teammessage_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_teammessage_more.setVisibility(View.GONE);
            }
        });

        rl_teammessage_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_teammessage_more.setVisibility(View.GONE);
            }
        });

        rl_teammessage_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the menu first, then posts the event with this activity as context and the
                // order id, leaving the follow-up action to the EventBus subscriber.
                rl_teammessage_more.setVisibility(View.GONE);
                ImToMainModel imToMainModel = new ImToMainModel();
                imToMainModel.context = DisplayMessageActivity.this;
                imToMainModel.orderId = orderId;
                EventBus.getDefault().post(imToMainModel);
            }
        });

        rl_teammessage_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_teammessage_more.setVisibility(View.GONE);
                ImToSearchMessageModel imToSearchMessageModel = new ImToSearchMessageModel();
                imToSearchMessageModel.context = DisplayMessageActivity.this;
                imToSearchMessageModel.orderId = orderId;
                imToSearchMessageModel.tid = tid;
                // The search event always carries isDismiss true, whatever value this activity
                // received in its own isDismiss extra.
                imToSearchMessageModel.isDismiss = true;
                imToSearchMessageModel.histroyName = histroyName;
                EventBus.getDefault().post(imToSearchMessageModel);
            }
        });

        // The lookup result may be null, for example when no group id was passed; only the
        // non-history branch checks it.
        Team team = NimUIKit.getTeamProvider().getTeamById(tid);

        // Title rule: from history, use histroyName if non-empty and show the menu icon; otherwise
        // prefer the team name, then histroyName, and hide the icon, so the menu is reachable only
        // from history. Example: isFromHistroy false, team "A" found, histroyName "B" gives the
        // title "A"; if no team is found, the title is "B".
        if(isFromHistroy){
            if(!TextUtils.isEmpty(histroyName))
            app_header_title_im.setText(histroyName);
            app_heder_right_iv_im.setVisibility(View.VISIBLE);
        }else{
            if(team != null)
                app_header_title_im.setText(team.getName());
            else if(!TextUtils.isEmpty(histroyName) ){
                app_header_title_im.setText(histroyName);
            }
            app_heder_right_iv_im.setVisibility(View.GONE);
        }




        // 聊天面板
        Container container = new Container(this, account, sessionType, this);
        // Built last, so every field parsed from the Intent is available; this activity is passed
        // both inside the Container and directly as the final proxy argument.
        messageListPanel = new MessageListPanelEx(container, rootView, anchor, true, true, isDismiss,orderId,this,isFromHistroy );
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Relies on onCreate having assigned messageListPanel; the panel is released after the
        // superclass teardown.
        messageListPanel.onDestroy();
    }

    protected void onParseIntent() {
        anchor = (IMMessage) getIntent().getSerializableExtra(EXTRA_ANCHOR);
        // Missing boolean extras default to false, matching the field defaults.
        isDismiss = getIntent().getBooleanExtra(EXTRA_ISDISMISS,false);
        orderId = getIntent().getStringExtra(EXTRA_ORDERID);
        tid = getIntent().getStringExtra(EXTRA_TID);
        isFromHistroy = getIntent().getBooleanExtra(EXTRA_ISFROMHISTROY,false);
        histroyName = getIntent().getStringExtra(EXTRA_HISTROYNAME);
        if(anchor != null){
            account = anchor.getSessionId();
            sessionType = anchor.getSessionType();
        }

    }

    @Override
    public boolean sendMessage(IMMessage imMessage) {
        // Returning false without sending anything means any send request coming from the panel is
        // refused on this screen.
        return false;
    }

    @Override
    public void onInputPanelExpand() {
    }

    @Override
    public void shouldCollapseInputPanel() {

    }

    @Override
    public boolean isLongClickEnabled() {
        // Long-press on messages stays enabled even though sending is refused.
        return true;
    }

    @Override
    public void onItemFooterClick(IMMessage imMessage) {

    }
}
