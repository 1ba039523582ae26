/*
 * Runs a two-step picker for starting a conference call on an order: first the user picks one of
 * their own numbers from the caller list, then toggles participants in the callee list. The member
 * lists are fetched in the background when the screen opens and replace the empty starting model.
 * Both adapters show ContactInfo entries from that model, and each choice is stored in the entry's
 * selected flag. Continue checks the numbers, posts the selected members, and returns the call
 * status and id to the calling screen as a result before closing.
 */
package com.fenrevex.george.presenter.order.ro;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrevex.george.R;
import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.data.http.AsyncTaskHttp;
import com.fenrevex.george.data.http.HttpResponse;
import com.fenrevex.george.data.model.ContactInfo;
import com.fenrevex.george.data.model.PhoneMeetModel;
import com.fenrevex.george.util.NullSerializingJsonUtils;
import com.fenrevex.george.util.commen.ToastUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import wang.yuchao.android.library.view.dialog.custom.ProgressDialog;

public class PhoneMeetingActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String PARAM = "orderId";
    private final String html_tips1 = "<font color='#FF7733'>9:00~21:00期间接通成功率大哦~</font>";
    /**类型*/
     static final int STATUS_BY = 1;
    static final int STATUS_TO = 2;

    private String orderId;
    private ProgressDialog progressDialog;
    private AsyncTaskHttp asyncTaskHttpGet;
    private AsyncTaskHttp asyncTaskHttpCall;
    /**
     * The %s placeholder is filled with the model's conferenceCallNumber when the screen enters
     * the participant step.
     */
    private final String html_tips2 = "<font color='#B3B3B3'>点击[发起电话会议]</font> <br><font color='#B3B3B3'>1分钟后你将收到</font><font color='#FF7733'>%s</font><font color='#B3B3B3'>的回呼电话</font>";

    private TextView tv_nav_left;
    private TextView tv_title;
    private TextView tv_nav_right;
    private TextView tv_tips;
    private RecyclerView rv_initiate,rv_joins;
    private Button bt_bottom_cancel,bt_bottom_continue;
    private  TextView tv_title_sub;

    //拨号类型
    private int currentStatus = STATUS_BY;
    private InitiateAdapter initiateAdapter;
    private JoinsAdapter joinsAdapter;
    /**
     * Starts empty so the adapters can be built before the fetch returns; getData swaps in the
     * loaded model on success.
     */
    private PhoneMeetModel phoneMeetModel = new PhoneMeetModel();

    private ProgressDialog createProgressDialog() {
        ProgressDialog progressDialog = new ProgressDialog(this);
        // The dialog can be dismissed with Back but not by touching outside it.
        progressDialog.setCanBeCanceled(true);
        progressDialog.setCanceledOnTouchOutside(false);
        return progressDialog;
    }

    private void getData(){
        showProgressDialog();
        // onCreate starts this request before initView builds the adapters. The success callback
        // uses both adapters, so it depends on running after onCreate has finished.
        asyncTaskHttpGet = new AsyncTaskHttp(this) {
            PhoneMeetModel pm = new PhoneMeetModel();
            @Override
            protected void onApiSuccessUI() {
                // pm starts as an empty model, so it is null only if the JSON parse returned null;
                // in that case the screen keeps its empty lists.
                if (null != pm){
                    phoneMeetModel = pm;
                    // The loaded entries are appended to the adapters' existing lists, and
                    // phoneMeetModel now points at the same ContactInfo objects. Flag changes made
                    // through the model therefore show up in the rows.
                    initiateAdapter.addData(pm.caller);
                    joinsAdapter.addData(pm.callee);
                }

            }

            @Override
            protected void onParseJsonInBackground(String json) {
                pm = NullSerializingJsonUtils.fromJson(json,PhoneMeetModel.class);
            }

            @Override
            protected HttpResponse onRequestInBackground() {
                return ApiRequests.getConferenceCallMemberList(orderId);
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // The dialog is closed whether the request succeeded or failed.
                cancelProgressDialog();
                super.onPostExecute(aVoid);
            }
        };
        asyncTaskHttpGet.execute();
    }

    /**
     * Static builder for the launch Intent; the no-arg getIntent() used in initDate is the
     * Activity method that reads the orderId back.
     */
    public static Intent getIntent(Context context, String orderId) {
        Intent intent = new Intent();
        intent.setClass(context, PhoneMeetingActivity.class);
        intent.putExtra(PARAM, orderId);
        return intent;
    }

    private void initDate() {
        orderId = getIntent().getStringExtra(PARAM);
        getData();


    }

    private void initView() {
        tv_nav_left = findViewById(R.id.tv_nav_left);
        tv_nav_left.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title_sub = findViewById(R.id.tv_title_sub);
        tv_nav_right = findViewById(R.id.tv_nav_right);
        tv_nav_right.setOnClickListener(this);
        tv_tips = findViewById(R.id.tv_tips);
        rv_initiate = findViewById(R.id.rv_initiate);
        rv_joins = findViewById(R.id.rv_joins);
        bt_bottom_continue = findViewById(R.id.bt_bottom_continue);
        bt_bottom_continue.setOnClickListener(this);
        bt_bottom_cancel = findViewById(R.id.bt_bottom_cancel);
        bt_bottom_cancel.setOnClickListener(this);

        // One decoration instance is shared by both lists.
        DividerItemDecoration decoration = new DividerItemDecoration(this,DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(this,R.drawable.divider_item_dialog);
        decoration.setDrawable(drawable);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        rv_initiate.setLayoutManager(layoutManager);
        initiateAdapter = new InitiateAdapter(R.layout.item_title_radiobuton,phoneMeetModel.caller);
        rv_initiate.setAdapter(initiateAdapter);
        rv_initiate.addItemDecoration(decoration);
        initiateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectBy(position);
                // A single tap on a caller row both records the choice and moves straight to the
                // participant step.
                setFlowStatus(STATUS_TO);
            }
        });

        rv_joins.setLayoutManager(new LinearLayoutManager(this));
        joinsAdapter = new JoinsAdapter(R.layout.item_title_checkbox,phoneMeetModel.callee);
        rv_joins.setAdapter(joinsAdapter);
        // This runs before joinsAdapter is used; only the STATUS_TO branch touches that adapter,
        // through clearSelectTo.
        setFlowStatus(STATUS_BY);
        rv_joins.addItemDecoration(decoration);
        joinsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectTo(position);
                checkContinueButtonStatus();
            }
        });
    }


    private void setFlowStatus(int status){
        currentStatus = status;
        if (STATUS_BY == status){
            tv_title.setText("选择现在要使用的号码");
            tv_nav_left.setVisibility(View.GONE);
            tv_nav_right.setVisibility(View.GONE);
            tv_title_sub.setVisibility(View.GONE);
            rv_initiate.setVisibility(View.VISIBLE);
            rv_joins.setVisibility(View.GONE);
            tv_tips.setText(Html.fromHtml(html_tips1));
            bt_bottom_cancel.setVisibility(View.VISIBLE);
            bt_bottom_continue.setVisibility(View.GONE);
        }
        if (STATUS_TO == status){
            // Entering the participant step always resets earlier callee picks. Continue stays
            // disabled until checkContinueButtonStatus sees at least one selection.
            clearSelectTo();
            tv_title.setText("选择通话人");
            tv_nav_left.setVisibility(View.VISIBLE);
            tv_nav_right.setVisibility(View.VISIBLE);
            tv_title_sub.setVisibility(View.VISIBLE);
            tv_title_sub.setText("可选择2名通话人");
            rv_initiate.setVisibility(View.GONE);
            rv_joins.setVisibility(View.VISIBLE);
            String h = String.format(html_tips2, phoneMeetModel.conferenceCallNumber);
            tv_tips.setText(Html.fromHtml(h));
            bt_bottom_cancel.setVisibility(View.GONE);
            bt_bottom_continue.setVisibility(View.VISIBLE);
            bt_bottom_continue.setEnabled(false);
        }
    }

    private void startConferenceCall() {
        // Validation failures show a toast and send no request.
        if (!checkCommit()) return;

        showProgressDialog();
        asyncTaskHttpCall = new AsyncTaskHttp(this) {
            private String conferenceCallStatus,conferenceCallId,message;
            @Override
            protected void onApiSuccessUI() {
                Intent intent = new Intent();
                if (!TextUtils.isEmpty(message)){
                    ToastUtil.show(message);
                    intent.putExtra("message", message);
                }
                intent.putExtra("conferenceCallStatus", conferenceCallStatus);
                intent.putExtra("conferenceCallId", conferenceCallId);
                setResult(RODetailActivity.result_code_Call,intent);
                finish();
            }

            @Override
            protected void onParseJsonInBackground(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // getString throws when a key is missing, so the fields read before that key
                    // keep their values and the later ones stay null. For example, if only message
                    // is missing, the status and id are returned but no toast is shown.
                    conferenceCallStatus = jsonObject.getString("conferenceCallStatus");
                    conferenceCallId = jsonObject.getString("conferenceCallId");
                    message = jsonObject.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected HttpResponse onRequestInBackground() {
                // Only the entries returned by getSelectedList are sent, serialized as JSON
                // together with the order id.
                return ApiRequests.startConferenceCall(orderId,
                        NullSerializingJsonUtils.toJson(phoneMeetModel.getSelectedList()));
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                cancelProgressDialog();
                super.onPostExecute(aVoid);
            }
        };
        asyncTaskHttpCall.execute();
    }

    /**
     * Safe to call repeatedly, and also before any dialog has been created.
     */
    public void cancelProgressDialog() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    public boolean checkCommit(){
        // An invalid entry stops the commit. An empty number gets its own message; any other
        // invalid number gets the format-error message, each prefixed with the contact's name.
        ContactInfo contactInfo = phoneMeetModel.getInvalidMobile();
        if (null != contactInfo){
            String toast = "手机号格式错误";
            if (TextUtils.isEmpty(contactInfo.cellPhoneNumber)){
                toast = "手机号为空";
            }
            ToastUtil.show(contactInfo.name +toast);
            return false;
        }
        List<ContactInfo> l = phoneMeetModel.getMobileRepeat();
        // Only the first two names of the duplicate list are shown, for example A and B when three
        // contacts share one number.
        if (null != l&&l.size()>=2) {
            ToastUtil.show(l.get(0).name +"与"+l.get(1).name+"手机号重复");
            return false;
        }
        return true;
    }

    void checkContinueButtonStatus() {
        // The button is enabled when at least one callee is selected, otherwise it stays disabled.
        bt_bottom_continue.setEnabled(false);
        for (ContactInfo info : phoneMeetModel.callee) {
            if (info.selected) bt_bottom_continue.setEnabled(true);
        }
    }

    void clearSelectTo() {
        for (ContactInfo info : phoneMeetModel.callee) {
            info.selected = false;
        }
        joinsAdapter.notifyDataSetChanged();
    }

    @Override
    public void finish() {
        super.finish();
        // Every close path, including the result return after a call starts, uses a fade
        // transition.
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_bottom_cancel:
                // Cancel only closes the screen in the number step; tv_nav_left goes back to it
                // from the participant step.
                if (STATUS_BY == currentStatus)finish();
                break;
            case R.id.bt_bottom_continue:
                startConferenceCall();
                break;
            case R.id.tv_nav_left:
                setFlowStatus(STATUS_BY);
                break;
            case R.id.tv_nav_right:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_meeting);
        // From API 21, content is laid out behind a transparent status bar.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        initDate();
        initView();

    }

    @Override
    protected void onDestroy() {
        cancelProgressDialog();
        // Cancelling both requests keeps their callbacks from touching the views or finishing
        // after the screen is gone.
        if (null != asyncTaskHttpGet)asyncTaskHttpGet.cancel();
        if (null !=asyncTaskHttpCall)asyncTaskHttpCall.cancel();
        super.onDestroy();
    }

    void selectBy(int p){
        // The choice is exclusive: with three callers and p = 1, only index 1 ends up selected and
        // the other two are cleared.
        List<ContactInfo> list = phoneMeetModel.caller;
        phoneMeetModel.caller = null;
        for (int i=0;i<list.size();i++){
            if (i==p){
                list.get(i).selected = true;
            }else {
                list.get(i).selected = false;
            }
        }
        phoneMeetModel.caller = list;
        initiateAdapter.notifyDataSetChanged();
    }

    void selectTo(int p){
        List<ContactInfo> list = phoneMeetModel.callee;
        phoneMeetModel.callee = null;
        // Toggles one callee, so several can be selected at once; the continue button is
        // re-checked by the click listener afterwards.
        list.get(p).selected = !list.get(p).selected;
        phoneMeetModel.callee = list;
        joinsAdapter.notifyDataSetChanged();
    }


    class JoinsAdapter extends BaseQuickAdapter<ContactInfo, BaseViewHolder >{

        public JoinsAdapter(int layoutResId, @Nullable List<ContactInfo> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder  helper, ContactInfo item) {
            helper.setText(R.id.tv_role,item.role);
            helper.setText(R.id.tv_name,item.name);
            // Contacts whose roleId is "3" are listed without a phone number.
            if (!"3".equals(item.roleId)){
                helper.setText(R.id.tv_content,item.cellPhoneNumber);
            } else {
                helper.setText(R.id.tv_content,"");
            }
            ((CheckBox) helper.getView(R.id.cb_box)).setChecked(item.selected);
        }
    }


    class InitiateAdapter extends BaseQuickAdapter<ContactInfo, BaseViewHolder >{
        public InitiateAdapter(int layoutResId, @Nullable List<ContactInfo> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder  helper, ContactInfo item) {
            // A roleId of "1" shows the name alone; any other role is shown as role:name.
            if ("1".equals(item.roleId)){
                helper.setText(R.id.tv_name,item.name);
            }else {
                helper.setText(R.id.tv_name,item.role+":"+item.name);
            }
            helper.setText(R.id.tv_content,item.cellPhoneNumber);
            ((RadioButton) helper.getView(R.id.cb_box)).setChecked(item.selected);
        }
    }


    @Retention(RetentionPolicy.SOURCE)
    public @interface Operator {}

    public void showProgressDialog() {
        // Any dialog already showing is closed first, so overlapping requests never stack dialogs;
        // the field always holds the newest one.
        cancelProgressDialog();
        progressDialog = createProgressDialog();
        progressDialog.setProgressText("正在加载中...");
        progressDialog.show();
    }
}
