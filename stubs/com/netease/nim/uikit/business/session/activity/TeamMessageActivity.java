// Stand-in for the NetEase IM UIKit's team chat screen com.netease.nim.uikit.business.session.activity.TeamMessageActivity:
// the team's messages, the customisation's action buttons, and an input that sends text through MsgService.
package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.business.session.module.list.MessageListPanelEx;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;

public class TeamMessageActivity extends UI implements ModuleProxy {
    private static final String EXTRA_ACCOUNT = "account";
    private static final String EXTRA_CUSTOMIZATION = "customization";
    private static final String EXTRA_BACK_TO_CLASS = "backToClass";
    private static final String EXTRA_ANCHOR = "anchor";

    private String tid;
    private Class<?> backToClass;
    private ArrayList<BaseAction> actions = new ArrayList<>();
    private MessageListPanelEx messageListPanel;
    private EditText input;

    /** customization, backToClass (opened when leaving) and anchor (the message to open at) may be null. */
    public static void start(Context context, String tid, SessionCustomization customization, Class<? extends Activity> backToClass, IMMessage anchor) {
        Intent intent = new Intent(context, TeamMessageActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, tid);
        intent.putExtra(EXTRA_CUSTOMIZATION, customization);
        intent.putExtra(EXTRA_BACK_TO_CLASS, backToClass);
        intent.putExtra(EXTRA_ANCHOR, anchor);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = getLayoutInflater().inflate(R.layout.nim_team_message_activity, null);
        setContentView(rootView);
        tid = getIntent().getStringExtra(EXTRA_ACCOUNT);
        backToClass = (Class<?>) getIntent().getSerializableExtra(EXTRA_BACK_TO_CLASS);
        SessionCustomization customization = (SessionCustomization) getIntent().getSerializableExtra(EXTRA_CUSTOMIZATION);
        if (customization != null && customization.actions != null) {
            actions = customization.actions;
        }

        TextView title = findView(R.id.nim_team_title);
        Team team = NimUIKit.getTeamProvider().getTeamById(tid);
        title.setText(team != null ? team.getName() : tid);
        NIMClient.getService(TeamService.class).queryTeam(tid).setCallback(new RequestCallbackWrapper<Team>() {
            @Override
            public void onResult(int code, Team result, Throwable exception) {
                if (result != null) {
                    title.setText(result.getName());
                }
            }
        });
        findView(R.id.nim_team_back).setOnClickListener(v -> onBackPressed());

        Container container = new Container(this, tid, SessionTypeEnum.Team, this);
        messageListPanel = new MessageListPanelEx(container, rootView, (IMMessage) getIntent().getSerializableExtra(EXTRA_ANCHOR),
                false, true, false, null, this, false);

        // Actions become a plain row of buttons here, while the UIKit shows them in a paged panel
        // opened from its input bar.
        LinearLayout actionBar = findView(R.id.nim_message_actions);
        for (int i = 0; i < actions.size(); i++) {
            BaseAction action = actions.get(i);
            action.setContainer(container, i);
            Button button = new Button(this);
            button.setText(action.getTitleId());
            button.setCompoundDrawablesWithIntrinsicBounds(0, action.getIconResId(), 0, 0);
            button.setOnClickListener(v -> action.onClick());
            actionBar.addView(button);
        }

        // A bare text field that sends trimmed text, while the UIKit's input panel also offers
        // emoji and voice recording.
        input = findView(R.id.nim_message_input);
        input.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                onInputPanelExpand();
            }
        });
        findView(R.id.nim_message_send).setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (!text.isEmpty() && sendMessage(MessageBuilder.createTextMessage(tid, SessionTypeEnum.Team, text))) {
                input.setText("");
            }
        });
    }

    @Override
    public boolean sendMessage(IMMessage message) {
        messageListPanel.onMsgSend(message);
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
                messageListPanel.refreshMessage(message);
                if (code != ResponseCode.RES_SUCCESS) {
                    ToastHelper.showToast(TeamMessageActivity.this, "发送失败: " + code);
                }
            }
        });
        return true;
    }

    @Override
    public void onInputPanelExpand() {
        messageListPanel.scrollToBottom();
    }

    @Override
    public void shouldCollapseInputPanel() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(input.getWindowToken(), 0);
    }

    @Override
    public boolean isLongClickEnabled() {
        return true;
    }

    @Override
    public void onItemFooterClick(IMMessage message) {
    }

    /** A result for an action (its request code made by BaseAction.makeRequestCode) goes back to it when OK. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int index = BaseAction.actionIndex(requestCode);
        if (resultCode == RESULT_OK && index >= 0 && index < actions.size()) {
            actions.get(index).onActivityResult(requestCode & 0xff, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (backToClass != null) {
            startActivity(new Intent(this, backToClass).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        messageListPanel.onDestroy();
    }
}
