/*
 * Searches the user's recent conversations for teams whose display name contains the typed text,
 * and lists them. The query comes from the launching intent or from the edit box, where each text
 * change and each Done, Send or Enter press calls search. search asks the NIM message service for
 * recent contacts asynchronously and filters them in its callback. It then hands the matches to
 * MessageSearchRecentDetailAdapter and sets isSearchData, which isShowNoData reads to choose
 * between the result list and the empty view.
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
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.helper.StatusBarUtil;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.Team;
import com.fenrevex.george.presenter.BaseHeaderActivity;

import java.util.ArrayList;
import java.util.List;

public class MessageSearchRecentDetailActivity extends BaseHeaderActivity {
    private RecyclerView rv_message_sdr;
    private MessageSearchRecentDetailAdapter adapter;

    private LinearLayout ll_recents_message_sdr;
    private RelativeLayout rl_nodata_message_sdr;

    private String searchContent;

    private ImageView iv_searchdetail_back;
    private EditText et_search_message_sdr;
    private TextView tv_cancel_message_sdr;

    //是否搜索到了数据
    private boolean isSearchData = false;

    /**
     * Builds an explicit intent to this screen; the text goes under the "searchContent" key, which
     * initView reads back to prefill the box and run the first search.
     */
    public static Intent getIntentToMe(Context context, String searchContent) {
        Intent intent = new Intent();
        intent.putExtra("searchContent", searchContent);
        intent.setClass(context, MessageSearchRecentDetailActivity.class);
        return intent;
    }

    private void initView() {
        // The shared header is hidden because this layout has its own back arrow, search box and
        // cancel link, bound just below.
        findViewById(R.id.app_header).setVisibility(View.GONE);

        iv_searchdetail_back = findViewById(R.id.iv_searchdetail_back);
        et_search_message_sdr = findViewById(R.id.et_search_message_sdr);
        tv_cancel_message_sdr = findViewById(R.id.tv_cancel_message_sdr);

        ll_recents_message_sdr = findViewById(R.id.ll_recents_message_sdr);
        rv_message_sdr = findViewById(R.id.rv_message_sdr);
        adapter = new MessageSearchRecentDetailAdapter(this);
        rv_message_sdr.setLayoutManager(new LinearLayoutManager(this));
        rv_message_sdr.setAdapter(adapter);

        rl_nodata_message_sdr = findViewById(R.id.rl_nodata_message_sdr);

        iv_searchdetail_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_cancel_message_sdr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reports SearchDetailResultCode to the caller, while the back arrow
                // finishes without setting a result, so the caller can tell the two exits apart.
                setResult(MessageSearchMainActivity.SearchDetailResultCode);
                finish();
            }
        });
        et_search_message_sdr.setImeOptions(EditorInfo.IME_ACTION_DONE);
        et_search_message_sdr.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Enter counts only on ACTION_DOWN, so one key press, which also produces an
                // ACTION_UP, starts one search rather than two.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || ((event != null) && (KeyEvent.KEYCODE_ENTER == event.getKeyCode())
                        && (KeyEvent.ACTION_DOWN == event.getAction()))) {
                    String trim = et_search_message_sdr.getText().toString().trim();
                    // Text that is blank after trimming, such as "   ", starts no search.
                    if (!TextUtils.isEmpty(trim)) {
                        search(trim);
                    }
                }
                // The action is not consumed, so the framework's default handling for it still
                // runs.
                return false;
            }
        });
        et_search_message_sdr.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Unlike the editor action, this path searches the raw, untrimmed text. Emptying
                // the box runs no search, so the last results stay on screen.
                String trim = s != null ? s.toString() : "";

                if (!TextUtils.isEmpty(trim)) {
                    search(trim);
                }
            }
        });

        if (getIntent() != null) {
            String sc = getIntent().getStringExtra("searchContent");
            if (!TextUtils.isEmpty(sc)) {
                // The listeners are attached before this text is set, and the cursor is moved to
                // the end so further typing appends to the prefilled query.
                et_search_message_sdr.setText(sc);
                et_search_message_sdr.setSelection(sc.length());
                search(sc);
            }
        }
    }

    /**
     * Shows exactly one of the result container and the empty view, according to the outcome of
     * the last search.
     */
    private void isShowNoData() {
        if (isSearchData) {
            ll_recents_message_sdr.setVisibility(View.VISIBLE);
            rl_nodata_message_sdr.setVisibility(View.GONE);
        } else {
            ll_recents_message_sdr.setVisibility(View.GONE);
            rl_nodata_message_sdr.setVisibility(View.VISIBLE);
        }
    }

    private void search(final String sc) {
        // Each call fetches the whole recent-contact list again; matching is done on the client in
        // the callback.
        NIMClient.getService(MsgService.class).queryRecentContacts()
                .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                    @Override
                    public void onResult(int code, List<RecentContact> recents, Throwable e) {
                        if (code == ResponseCode.RES_SUCCESS && recents != null) {
                            // Drops every contact whose id is not a team the user belongs to,
                            // which also removes one-to-one chats. After a removal, i steps back
                            // so the element shifted into slot i is still checked: with [A, B, C]
                            // and A removed at i = 0, i becomes -1 and then 0, so B is not
                            // skipped.
                            for (int i = 0; i < recents.size(); i++) {
                                Team team = NimUIKit.getTeamProvider().getTeamById(recents.get(i).getContactId());
                                if (team == null || (team != null && !team.isMyTeam())) {
                                    recents.remove(i);
                                    i--;
                                }
                            }

                            List<RecentContact> recentsFinal = new ArrayList<>();
                            for (int i = 0; i < recents.size(); i++) {
                                // Matching is a case-sensitive substring test on the shown title:
                                // the query "Sales" keeps "Sales Team A" but not "sales team".
                                String name = UserInfoHelper.getUserTitleName(recents.get(i).getContactId(), recents.get(i).getSessionType());
                                if (!TextUtils.isEmpty(sc)) {
                                    if (name.contains(sc)) {
                                        recentsFinal.add(recents.get(i));
                                    }
                                }
                            }
                            // The adapter copies these items into its own list, so recentsFinal is
                            // not kept after this call.
                            adapter.refreshDatas(recentsFinal);
                            if (recentsFinal.size() > 0) {
                                isSearchData = true;
                            } else {
                                isSearchData = false;
                            }
                            isShowNoData();
                        } else {
                            // When the query fails or returns a null list, the adapter is cleared
                            // and the empty view is shown.
                            adapter.refreshDatas(null);

                            isSearchData = false;
                            isShowNoData();
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, getResources().getColor(wang.yuchao.android.library.view.dialog.R.color.blue), 0);
        setContentView(R.layout.activity_message_searchdetail_recent);

        setHeaderView("搜索", true, false);

        // initView must follow setContentView, because its view lookups need the inflated layout.
        initView();
    }
}
