/*
 * Lists the recent chats that belong to teams the user is a member of. onCreate only builds the
 * list, its adapter and the search entry. onResume calls loadRecentContacts every time, which asks
 * the IM message service for recent contacts. Its callback filters them through the UIKit team
 * provider, replaces the adapter's data and shows or hides the empty text. Nothing is kept between
 * loads, so the list matches the IM SDK's state at the last resume.
 */
package com.fenrevex.george.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrevex.george.R;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.List;

/**
 * IM home: the user's recent team chats, newest first, each opening its team session; the search
 * bar opens MessageSearchMainActivity. The list is read again each time the screen shows.
 */
public class MessageMainActivity extends BaseHeaderActivity {
    private MessageSearchRecentDetailAdapter adapter;
    private TextView tv_message_main_nodata;

    public static Intent getIntentToMe(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MessageMainActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_main_im);
        setHeaderView("消息", true, false);

        tv_message_main_nodata = findViewById(R.id.tv_message_main_nodata);
        RecyclerView rv_message_main = findViewById(R.id.rv_message_main);
        rv_message_main.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageSearchRecentDetailAdapter(this);
        rv_message_main.setAdapter(adapter);
        findViewById(R.id.ll_message_main_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MessageSearchMainActivity.getIntentToMe(MessageMainActivity.this));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadRecentContacts();
    }

    /** Keeps the sessions of teams the user is in; a failed query shows the empty view. */
    private void loadRecentContacts() {
        NIMClient.getService(MsgService.class).queryRecentContacts()
                .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                    @Override
                    public void onResult(int code, List<RecentContact> recents, Throwable e) {
                        // The filtered list starts empty, so a failed query or a null result gives
                        // zero rows and shows the empty text.
                        List<RecentContact> teams = new ArrayList<>();
                        if (code == ResponseCode.RES_SUCCESS && recents != null) {
                            for (RecentContact recent : recents) {
                                // A contact whose id matches no known team, or matches a team the
                                // user is not in, is dropped. The other entries keep the order the
                                // service returned.
                                Team team = NimUIKit.getTeamProvider().getTeamById(recent.getContactId());
                                if (team != null && team.isMyTeam()) {
                                    teams.add(recent);
                                }
                            }
                        }
                        adapter.refreshDatas(teams);
                        tv_message_main_nodata.setVisibility(teams.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }
}
