/*
 * Searches the user's advanced teams by name and lists the matches. The query comes from the
 * launching intent or from the edit box, whose text changes and Done, Send or Enter presses each
 * call search. search runs synchronously: it reads all advanced teams through a
 * DefaultTeamProvider, keeps those whose name contains the text and hands them to
 * MessageSearchTeamDetailAdapter. It then sets isSearchData, which isShowNoData reads to pick
 * either the result list or the empty view.
 */
package com.fenrevex.george.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.helper.StatusBarUtil;
import com.netease.nim.uikit.impl.provider.DefaultTeamProvider;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.fenrevex.george.presenter.BaseHeaderActivity;

import java.util.ArrayList;
import java.util.List;

public class MessageSearchTeamDetailActivity extends BaseHeaderActivity {
    private RecyclerView rv_message_sdt;
    private MessageSearchTeamDetailAdapter adapter;

    private LinearLayout ll_recents_message_sdt;
    private RelativeLayout rl_nodata_message_sdt;

    private String searchContent;

    private ImageView iv_searchdetail_back;
    private EditText et_search_message_sdt;
    private TextView tv_cancel_message_sdt;

    //是否搜索到了数据
    private boolean isSearchData = false;

    /**
     * Builds an explicit intent to this screen, with the text under "searchContent", the key
     * initView reads to prefill the box and search at once.
     */
    public static Intent getIntentToMe(Context context, String searchContent) {
        Intent intent = new Intent();
        intent.putExtra("searchContent", searchContent);
        intent.setClass(context, MessageSearchTeamDetailActivity.class);
        return intent;
    }

    private void initView() {
        // The shared header is hidden; the layout's own back arrow, search box and cancel link
        // take its place.
        findViewById(R.id.app_header).setVisibility(View.GONE);

        iv_searchdetail_back = findViewById(R.id.iv_searchdetail_back);
        et_search_message_sdt = findViewById(R.id.et_search_message_sdt);
        tv_cancel_message_sdt = findViewById(R.id.tv_cancel_message_sdt);

        ll_recents_message_sdt = findViewById(R.id.ll_recents_message_sdt);
        rv_message_sdt = findViewById(R.id.rv_message_sdt);
        adapter = new MessageSearchTeamDetailAdapter(this);
        rv_message_sdt.setLayoutManager(new LinearLayoutManager(this));
        rv_message_sdt.setAdapter(adapter);

        rl_nodata_message_sdt = findViewById(R.id.rl_nodata_message_sdt);

        iv_searchdetail_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_cancel_message_sdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel returns SearchDetailResultCode, while the back arrow finishes with no
                // result set, so the caller can tell the two exits apart.
                setResult(MessageSearchMainActivity.SearchDetailResultCode);
                finish();
            }
        });
        et_search_message_sdt.setImeOptions(EditorInfo.IME_ACTION_DONE);
        et_search_message_sdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the ACTION_DOWN half of an Enter press counts, so one press triggers one
                // search.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || ((event != null) && (KeyEvent.KEYCODE_ENTER == event.getKeyCode())
                        && (KeyEvent.ACTION_DOWN == event.getAction()))) {
                    String trim = et_search_message_sdt.getText().toString().trim();
                    // Input that trims to nothing does not search; returning false below leaves
                    // the action to the framework's default handling.
                    if (!TextUtils.isEmpty(trim)) {
                        search(trim);
                    }
                }
                return false;
            }
        });
        et_search_message_sdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Here the text is searched untrimmed, and an emptied box runs no search, so the
                // earlier matches remain listed.
                String trim = s != null ? s.toString() : "";

                if (!TextUtils.isEmpty(trim)) {
                    search(trim);
                }
            }
        });

        if (getIntent() != null) {
            String sc = getIntent().getStringExtra("searchContent");
            if (!TextUtils.isEmpty(sc)) {
                // Setting the text happens after the listeners are attached; the cursor is placed
                // after the last character.
                et_search_message_sdt.setText(sc);
                et_search_message_sdt.setSelection(sc.length());
                search(sc);
            }
        }
    }

    /**
     * Exactly one of the results container and the empty view is visible after each search.
     */
    private void isShowNoData() {
        if (isSearchData) {
            ll_recents_message_sdt.setVisibility(View.VISIBLE);
            rl_nodata_message_sdt.setVisibility(View.GONE);
        } else {
            ll_recents_message_sdt.setVisibility(View.GONE);
            rl_nodata_message_sdt.setVisibility(View.VISIBLE);
        }
    }

    private void search(String sc) {
        // A new provider is made on every search, so the full team list is read and filtered again
        // for each keystroke.
        DefaultTeamProvider defaultTeamProvider = new DefaultTeamProvider();

        List<Team> team = defaultTeamProvider.getAllTeamsByType(TeamTypeEnum.Advanced);
        List<Team> recents = new ArrayList<>();

        for (int i = 0; i < team.size(); i++) {
            // Case-sensitive substring match on the team name. With teams "Alpha" and "Beta", the
            // query "ta" keeps only "Beta" and "A" keeps only "Alpha"; an empty query keeps
            // nothing.
            if (!TextUtils.isEmpty(sc) && team.get(i).getName().contains(sc)) {
                recents.add(team.get(i));
            }
        }
        // The adapter copies the matches into its own list before redrawing.
        adapter.refreshDatas(recents);
        if (recents.size() > 0) {
            isSearchData = true;
        } else {
            isSearchData = false;
        }
        isShowNoData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, getResources().getColor(wang.yuchao.android.library.view.dialog.R.color.blue), 0);
        setContentView(R.layout.activity_message_searchdetail_team);

        setHeaderView("搜索", true, false);

        // The layout must be set before initView, whose findViewById calls depend on it.
        initView();
    }
}
