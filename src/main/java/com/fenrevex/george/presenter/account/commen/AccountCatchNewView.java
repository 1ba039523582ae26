/*
 * Lets the user type a value for one of the model's autoCatch types, sends it to the capture API
 * and merges the returned fields into the AccountNewModel shared with the host screen. updateUI
 * must run first: it stores the model and mode and builds one EditText per autoCatch entry, using
 * a spinner supplied by the hosting AccountNewActivity when there are several. Pressing done, send
 * or Enter in a box calls catchInfo, whose async task shows the activity's progress dialog, parses
 * the JSON reply into a string map, updates the model and calls catchSuccess. isValid is checked
 * before submit and may copy a captured snsUniqueId into the model. The context is cast to
 * AccountNewActivity throughout, so the view only works inside that activity.
 */
package com.fenrevex.george.presenter.account.commen;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenrevex.george.R;
import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.common.event.StringPairEvent;
import com.fenrevex.george.data.http.AsyncTaskHttp;
import com.fenrevex.george.data.http.HttpResponse;
import com.fenrevex.george.data.model.AccountNewModel;
import com.fenrevex.george.presenter.account.AccountNewActivity;
import com.fenrevex.george.util.commen.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AccountCatchNewView extends LinearLayout {

    private ViewGroup viewGroup;
    private LinearLayout ll_container;
    private LinearLayout ll_sp_catch;
    private TextView tv_sp_catch;
    private TextView tv_catch;
    private RelativeLayout rl_et_catch;

    private Context context;
    /**
     * Index into autoCatch of the selected type; stays 0 until the spinner callback changes it, so
     * with a single type it always picks entry 0.
     */
    private int sp_position;
    private ArrayAdapter<String> arr_adapter;
    /**
     * Shared with the activity and null until updateUI runs; the edit listeners and the request
     * callbacks dereference it directly.
     */
    private AccountNewModel accountModel;

    private int mode;

    private boolean isCatched = false;//是否点击过抓取按钮

    private String edit_snsUniqueId;//编辑状态下编辑的账号名称，如果抓取接口返回了新的账号名称需要做替换

    public AccountCatchNewView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public AccountCatchNewView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public AccountCatchNewView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Inflating with attachToRoot true returns this view itself, so lookups on viewGroup and on
     * this find the same children.
     */
    public void initView() {
        viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_account_catch_new, this, true);

        ll_container = (LinearLayout) viewGroup.findViewById(R.id.ll_container);
        ll_sp_catch = (LinearLayout) findViewById(R.id.ll_sp_catch);
        tv_sp_catch = (TextView) findViewById(R.id.tv_sp_catch);
        rl_et_catch = (RelativeLayout) findViewById(R.id.rl_et_catch);
        tv_catch = (TextView) findViewById(R.id.tv_catch);
    }

    /**
     * 编辑框初始化，绑定事件
     */
    private void editTextInit(final EditText et_catch) {
        et_catch.setImeOptions(EditorInfo.IME_ACTION_DONE);
        et_catch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the IME done or send action, or a hardware Enter key-down; the matching
                // key-up is ignored, so one Enter press starts one request.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (null != event && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                        && KeyEvent.ACTION_DOWN == event.getAction())) {
                    String platform_id = "";
                    if (accountModel.base != null) {
                        platform_id = accountModel.base.platformId;
                    }
                    String type = "";
                    if (accountModel.autoCatch != null && accountModel.autoCatch.size() > 0) {
                        // Reads the type at sp_position, so the request uses whichever entry the
                        // spinner last selected.
                        type = accountModel.autoCatch.get(sp_position).id;
                    }
                    String catch_value = et_catch.getText().toString().trim();

                    if (!TextUtils.isEmpty(catch_value)) {
                        // The flag is set when a request is started, before any reply arrives.
                        isCatched = true;
                        catchInfo(type, catch_value, platform_id);
                    } else {
                        ToastUtil.show("抓取内容不能为空");
                    }
                }
                // Returning false lets the framework run its default handling for the action as
                // well.
                return false;
            }
        });
    }

    /**
     * 抓取接口，获取抓取到的账号信息
     *
     * @param type         抓取类型
     * @param catch_value  抓取内容
     * @param platform_id  平台id
     */
    private void catchInfo(String type, String catch_value, final String platform_id) {

        new AsyncTaskHttp((Activity) context) {

            // Starts as an empty map and is replaced by the parsed reply; every later lookup by
            // key returns null for a field the reply did not contain.
            Map<String, String> dataMap = new HashMap<String, String>();

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                ((AccountNewActivity) context).showProgressDialog();
            }

            @Override
            protected HttpResponse onRequestInBackground() {
                String auth_state = "";
                String accountId = "";
                // Only modify mode sends auth_state "1" and the existing accountId, which requires
                // accountModel.base to be non-null; add mode sends empty strings for both.
                if (mode == AccountNewActivity.MODE_MODIFY) {
                    auth_state = "1";
                    accountId = accountModel.base.accountId;
                }
                return ApiRequests.captureAccountInfo(type, catch_value, platform_id, auth_state, accountId);
            }

            @Override
            protected void onParseJsonInBackground(String json) {
                Gson gson = new Gson();

                dataMap = gson.fromJson(json, new TypeToken<Map<String, String>>() {
                }.getType());
            }

            @Override
            protected void onApiSuccessUI() {

                //编辑状态，抓取与原账号不一致，给出提示;修改或者新增状态，如果抓取到账号名称则替换
                if (mode == AccountNewActivity.MODE_MODIFY
                        && (TextUtils.isEmpty(accountModel.base.snsUniqueId)
                        || !accountModel.base.snsUniqueId.equals(dataMap.get("snsUniqueId")))) {
                    // In modify mode with a missing or different original id, the new id is kept
                    // only if the original starts with "wby_" or ends with "_old", and it is
                    // applied later in isValid. For example, original "abc_old" and reply "abc"
                    // gives edit_snsUniqueId "abc", while original "abc" and reply "xyz", or an
                    // empty original, shows a toast and returns, which skips all merging and
                    // catchSuccess.
                    if (!TextUtils.isEmpty(accountModel.base.snsUniqueId)
                            && (accountModel.base.snsUniqueId.startsWith("wby_")
                            || accountModel.base.snsUniqueId.endsWith("_old"))) {
                        edit_snsUniqueId = dataMap.get("snsUniqueId");
                    } else {
                        ToastUtil.show("抓取回账号与原账号不一致，无法更新账号信息");
                        return;
                    }
                } else if (!TextUtils.isEmpty(dataMap.get("snsUniqueId"))) {
                    // Reached in add mode or when the ids match; a non-empty returned id is
                    // written straight into base.
                    if (accountModel.base == null) {
                        accountModel.base = new AccountNewModel.BaseInfo();
                    }
                    accountModel.base.snsUniqueId = dataMap.get("snsUniqueId");
                }

                ToastUtil.show("获取信息成功！");
                // Both parts are created if absent so the merges below can assign fields without
                // null checks.
                if (accountModel.base == null) {
                    accountModel.base = new AccountNewModel.BaseInfo();
                }
                if (accountModel.dataInfo == null) {
                    accountModel.dataInfo = new AccountNewModel.DataInfo();
                }
                //头像
                String avatar_url = dataMap.get("avatarUrl");
                // Every field below follows one pattern: a non-empty returned value overwrites the
                // model and sets its From flag to "2"; otherwise the flag becomes "1" only if it
                // is still empty, so a "2" from an earlier capture survives a reply that omits the
                // field.
                if (!TextUtils.isEmpty(avatar_url)) {
                    accountModel.base.avatarUrl = avatar_url;
                    accountModel.base.avatarUrlFrom = "2";
                } else if (TextUtils.isEmpty(accountModel.base.avatarUrlFrom)) {
                    accountModel.base.avatarUrlFrom = "1";
                }
                //账号名称
                if (!TextUtils.isEmpty(dataMap.get("snsName"))) {
                    accountModel.base.snsName = dataMap.get("snsName");
                    accountModel.base.snsNameFrom = "2";
                } else if (TextUtils.isEmpty(accountModel.base.snsNameFrom)) {
                    accountModel.base.snsNameFrom = "1";
                }
                //平台uinqueId
                if (!TextUtils.isEmpty(dataMap.get("snsId"))) {
                    accountModel.base.snsId = dataMap.get("snsId");
                    accountModel.base.snsIdFrom = "2";
                } else if (TextUtils.isEmpty(accountModel.base.snsIdFrom)) {
                    accountModel.base.snsIdFrom = "1";
                }
                //链接
                if (!TextUtils.isEmpty(dataMap.get("url"))) {
                    accountModel.base.url = dataMap.get("url");
                    accountModel.base.urlFrom = "2";
                } else if (TextUtils.isEmpty(accountModel.base.urlFrom)) {
                    accountModel.base.urlFrom = "1";
                }
                //二维码
                if (!TextUtils.isEmpty(dataMap.get("qrCodeUrl"))) {
                    accountModel.base.qrCodeUrl = dataMap.get("qrCodeUrl");
                    accountModel.base.qrCodeUrlFrom = "2";
                } else if (TextUtils.isEmpty(accountModel.base.qrCodeUrlFrom)) {
                    accountModel.base.qrCodeUrlFrom = "1";
                }

                //此处处理介绍信息
                if (!TextUtils.isEmpty(dataMap.get("introduction"))) {
                    accountModel.base.introduction = dataMap.get("introduction");
                    // Introduction has no From flag; it is posted on the default EventBus under
                    // the key "account_introduction_fromcatch" so a subscriber can show the new
                    // text.
                    EventBus.getDefault().post(new StringPairEvent("account_introduction_fromcatch", accountModel.base.introduction));
                }

                //粉丝
                if (!TextUtils.isEmpty(dataMap.get("followerCount"))) {
                    accountModel.dataInfo.followerCount = dataMap.get("followerCount");
                    accountModel.dataInfo.followerCountFrom = "2";
                } else if (TextUtils.isEmpty(accountModel.dataInfo.followerCountFrom)) {
                    accountModel.dataInfo.followerCountFrom = "1";
                }

                //feature内容填充
                if (accountModel.feature != null) {
                    // For each feature, every response entry is scanned. A matching key with a
                    // non-empty value overwrites the feature value. A match sets isCatchEdit to
                    // "2" when it is empty or "1"; a non-matching entry sets "1" only while it is
                    // still empty.
                    for (int i = 0; i < accountModel.feature.size(); i++) {

                        for (Map.Entry<String, String> entry : dataMap.entrySet()) {
                            String feature_id = entry.getKey();
                            String feature_value = entry.getValue();
                            // A feature with an empty id never matches, so it only ever gets
                            // isCatchEdit "1" when that is still empty.
                            if (!TextUtils.isEmpty(accountModel.feature.get(i).id)
                                    && accountModel.feature.get(i).id.equals(feature_id)
                                    && !TextUtils.isEmpty(feature_value)) {
                                accountModel.feature.get(i).value = feature_value;
                                // Gender codes "1", "2" and "3" get a display name and any other
                                // code leaves valueName unchanged; the continue skips the
                                // isCatchEdit update, so gender never gets "2" here.
                                if (accountModel.feature.get(i).id.equals("gender")) {
                                    if ("1".equals(accountModel.feature.get(i).value)) {
                                        accountModel.feature.get(i).valueName = "男";
                                    } else if ("2".equals(accountModel.feature.get(i).value)) {
                                        accountModel.feature.get(i).valueName = "女";
                                    } else if ("3".equals(accountModel.feature.get(i).value)) {
                                        accountModel.feature.get(i).valueName = "未知";
                                    }
                                    continue;
                                }
                                if (TextUtils.isEmpty(accountModel.feature.get(i).isCatchEdit)
                                        || "1".equals(accountModel.feature.get(i).isCatchEdit)) {
                                    accountModel.feature.get(i).isCatchEdit = "2";
                                }
                                // This only moves on to the next response entry; the remaining
                                // entries are still scanned for the same feature.
                                continue;
                            } else if (TextUtils.isEmpty(accountModel.feature.get(i).isCatchEdit)) {
                                accountModel.feature.get(i).isCatchEdit = "1";
                            }
                        }
                    }
                }
                ((AccountNewActivity) context).catchSuccess();
            }

            // Dismisses the dialog opened in onPreExecute before the base class finishes the task.
            @Override
            protected void onPostExecute(Void aVoid) {
                ((AccountNewActivity) context).cancelProgressDialog();
                super.onPostExecute(aVoid);
            }
        }.execute();
    }

    /**
     * 是否可以提交，已抓取或者编辑状态下可以为true，未抓取状态下添加弹框提示
     */
    public boolean isValid() {
        // Add mode needs at least one started catch. Any other mode returns true and, if a
        // modify-mode capture stored a new id, writes it into base, so the id replacement happens
        // only when submit validation runs.
        if (mode == AccountNewActivity.MODE_ADD) {
            if (!isCatched) {
                ToastUtil.show("请先执行抓取后提交");
                return false;
            } else {
                return true;
            }
        } else {
            if (!TextUtils.isEmpty(edit_snsUniqueId)) {
                accountModel.base.snsUniqueId = edit_snsUniqueId;
            }
            return true;
        }
    }

    /**
     * Must be called before any edit action, because the listeners and catchInfo read the mode and
     * model set here.
     */
    public void updateUI(AccountNewModel accountModel, int mode) {

        this.mode = mode;
        this.accountModel = accountModel;
        List<String> list = new ArrayList<>();
        //只有一个的时候采样固定文字显示，多个的时候使用下拉选择
        if (accountModel.autoCatch != null && accountModel.autoCatch.size() > 0) {
            // With several types, one hidden EditText per type is added, so child index i in
            // rl_et_catch matches autoCatch index i; selectSpinner relies on that order.
            if (accountModel.autoCatch.size() > 1) {
                ll_sp_catch.setVisibility(VISIBLE);
                tv_catch.setVisibility(GONE);

                EditText editText;
                for (int i = 0; i < accountModel.autoCatch.size(); i++) {

                    list.add(accountModel.autoCatch.get(i).name);

                    editText = (EditText) LayoutInflater.from(context).inflate(R.layout.layout_edittext_catch, rl_et_catch, false);
                    editText.setHint(accountModel.autoCatch.get(i).notice);
                    editText.setVisibility(GONE);
                    editTextInit(editText);
                    rl_et_catch.addView(editText);

                    ((AccountNewActivity) context).setOnSelectSpinnerListener(new AccountNewActivity.OnSelectSpinnerListener() {
                        @Override
                        public void selectSpinner(int position) {
                            // Shows only the box at the chosen position, updates the label and
                            // stores the position so the next catch sends that type.
                            for (int i = 0; i < rl_et_catch.getChildCount(); i++) {
                                EditText editText = (EditText) rl_et_catch.getChildAt(i);
                                if (i == position) {
                                    editText.setVisibility(VISIBLE);
                                } else {
                                    editText.setVisibility(GONE);
                                }
                            }
                            tv_sp_catch.setText(accountModel.autoCatch.get(position).name);
                            sp_position = position;
                        }
                    });
                }
                ((AccountNewActivity) context).setCatchSpinner(list);

                ll_sp_catch.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((AccountNewActivity) context).showCatchSpinner();
                    }
                });
                // The starting state shows the first type and its box, which matches the default
                // sp_position of 0.
                tv_sp_catch.setText(accountModel.autoCatch.get(0).name);
                ((EditText) rl_et_catch.getChildAt(0)).setVisibility(VISIBLE);
            } else {
                // With exactly one type, a fixed label replaces the spinner and a single visible
                // box is added.
                ll_sp_catch.setVisibility(GONE);
                tv_catch.setVisibility(VISIBLE);
                tv_catch.setText(accountModel.autoCatch.get(0).name);

                EditText editText = (EditText) LayoutInflater.from(context).inflate(R.layout.layout_edittext_catch, rl_et_catch, false);
                editText.setHint(accountModel.autoCatch.get(0).notice);
                rl_et_catch.addView(editText);
                editTextInit(editText);
            }
        } else {
            // With no autoCatch entries the whole view is hidden and no edit box exists, so
            // isCatched can never become true.
            setVisibility(GONE);
        }
    }
}
