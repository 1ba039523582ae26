/*
 * Shows one reservation order as a vertical stack of section views plus a footer bar of actions,
 * and keeps them in step with the server. The order arrives either as a serialized model or as an
 * id only. requestOrderInfoBackground reloads it, rebuilds the sections, and then
 * whetherAcceptOrReject decides which footer actions to show. Footer and dialog actions (group
 * chat, accepting a quality check, cancelling a conference call, results returned by child
 * screens) each run their own AsyncTaskHttp. They share the progress dialog, which is coordinated
 * through isRequestIng.
 */
package com.fenrevex.george.presenter.order.ro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.netease.nim.uikit.business.session.activity.TeamMessageActivity;
import com.netease.nim.uikit.business.session.module.ImMessageServerModel;
import com.netease.nim.uikit.business.session.module.VideoHistroyModel;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.fenrevex.george.R;
import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.data.http.AsyncTaskHttp;
import com.fenrevex.george.data.http.HttpResponse;
import com.fenrevex.george.data.model.CreateTeamModel;
import com.fenrevex.george.data.model.ROModel;
import com.fenrevex.george.data.model.WhetherAcceptModel;
import com.fenrevex.george.data.model.type.OrderType;
import com.fenrevex.george.im.SessionHelper;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.presenter.order.VideoActivity;
import com.fenrevex.george.presenter.order.ro.commen.RODetailCommunicationView;
import com.fenrevex.george.presenter.order.ro.commen.RODetailContentView;
import com.fenrevex.george.presenter.order.ro.commen.RODetailExecuteDocView;
import com.fenrevex.george.presenter.order.ro.commen.RODetailExecuteResultView;
import com.fenrevex.george.presenter.order.ro.commen.RODetailExecuteWeiView;
import com.fenrevex.george.presenter.order.ro.commen.RODetailFooterView;
import com.fenrevex.george.presenter.order.ro.commen.RODetailHeaderView;
import com.fenrevex.george.presenter.order.ro.commen.RODetailLostView;
import com.fenrevex.george.presenter.order.ro.commen.RODetailPraiseView;
import com.fenrevex.george.presenter.order.ro.commen.RODetailQualityCheckView;
import com.fenrevex.george.presenter.order.ro.commen.RODetailReplyAcceptView;
import com.fenrevex.george.presenter.order.ro.commen.RODetailReplyRefuseView;
import com.fenrevex.george.util.NullSerializingJsonUtils;
import com.fenrevex.george.util.commen.SimpleDialog;
import com.fenrevex.george.util.commen.ToastUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import wang.yuchao.android.library.view.dialog.custom.NormalDialog;

public class RODetailActivity extends BaseHeaderActivity {
    /**
     * Paired request and result codes for startActivityForResult; onActivityResult acts only when
     * both the request code and the result code match the same value (101, 102 or 3198).
     */
    public static int request_code_Appeal = 101;//申诉
    public static int result_code_Appeal = 101;//申诉
    public static int request_code_Call = 102;//电话会议
    public static int result_code_Call = 102;//电话会议
    public static int requestCodeRoAccept = 3198;
    public static int resultCodeRoAccept = 3198;
    /**
     * Current order shown on screen. Server refreshes replace it, and footer and dialog actions
     * change its fields in place before passing it to footerView.setUI.
     */
    private ROModel roModel;
    private LinearLayout ll_container;
    private NormalDialog verifyDialog;
    private RODetailFooterView footerView;
    /**
     * True only while the waive-appeal request runs. Other tasks skip cancelProgressDialog while
     * it is set, so a faster request cannot close the dialog that the waive-appeal request still
     * needs.
     */
    private boolean isRequestIng = false;
    private RelativeLayout rl_rodetail_createteamtips;//建群提示
    private RelativeLayout rl_rodetail_createteamtips_ok;//建群提示ok按钮
    /**
     * Result of the last create-team call, filled in the background parse step and read in
     * onApiSuccessUI.
     */
    private CreateTeamModel createTeamModel = null;


    /**
     * Asks the server to create (or find) the chat group for the order. If the server returns a
     * tid, the team chat opens. If creation failed and there is no server message, the create-team
     * tips overlay is shown instead of a toast.
     */
    private void clickChatRequest(final ROModel mRoModel) {
        new AsyncTaskHttp(this) {
            @Override
            protected void onApiFailedUI(int code, String msg) {
                super.onApiFailedUI(code, msg);
            }

            @Override
            protected void onApiSuccessUI() {
                // Stays null when the parse gave nothing, which is reported as a parameter error.
                if (createTeamModel != null) {
                    if (createTeamModel.isCreateAlready()) {//建群成功
                        if (!TextUtils.isEmpty(createTeamModel.tid)) {//建群成功后返回tid
                            TeamMessageActivity.start(RODetailActivity.this, createTeamModel.tid,
                                    SessionHelper.getTeamCustomization(createTeamModel.tid), null, null);
                        } else {
                            ToastUtil.show("缺少群id");
                        }
                    } else {//未建群成功
                        if (!TextUtils.isEmpty(createTeamModel.message)) {
                            ToastUtil.show(createTeamModel.message);
                        } else {
                            rl_rodetail_createteamtips.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    ToastUtil.show("参数错误");
                }
            }

            @Override
            protected void onParseJsonInBackground(String result) {
                createTeamModel = NullSerializingJsonUtils.fromJson(result, CreateTeamModel.class);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog();
            }

            @Override
            protected HttpResponse onRequestInBackground() {
                return ApiRequests.createTeam(mRoModel.id);
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                cancelProgressDialog();
            }
        }.execute();
    }

    /**
     * Passes the whole model, so onCreate can draw the page at once before refreshing it.
     */
    public static Intent getIntentToMe(Context context, ROModel roModel) {
        Intent intent = new Intent();
        intent.setClass(context, RODetailActivity.class);
        intent.putExtra("roModel", roModel);
        return intent;
    }

    /**
     * Passes only the id; onCreate then builds a placeholder model and fetches the order with a
     * progress dialog.
     */
    public static Intent getIntentToMeById(Context context, String orderId) {
        Intent intent = new Intent();
        intent.setClass(context, RODetailActivity.class);
        intent.putExtra("orderId", orderId);
        return intent;
    }

    public static Intent getIntentToMe(Context context, String orderId) {
        Intent intent = new Intent();
        intent.setClass(context, RODetailActivity.class);
        intent.putExtra("orderId", orderId);
        // NEW_TASK allows this intent to be started from a non-Activity context; CLEAR_TOP reuses
        // an existing instance of this screen in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * Reloads the order, then redraws the sections and recomputes the footer. If parsing yields no
     * order, nothing on screen changes. needDialog controls only whether the progress dialog is
     * shown at the start.
     */
    private void requestOrderInfoBackground(final boolean needDialog) {
        new AsyncTaskHttp(this) {
            private ROModel roModelFromServer;

            @Override
            protected HttpResponse onRequestInBackground() {
                // Reuses the list endpoint (type ALL, page size 10, page 1) filtered by this
                // order's id. Only the first result is used.
                return ApiRequests.getReservationOrderList(OrderType.ALL, 10, 1, roModel.id);
            }

            @Override
            protected void onApiSuccessUI() {
                if (roModelFromServer != null) {
                    RODetailActivity.this.roModel = roModelFromServer;
                    setOrderDetailUI();

                    whetherAcceptOrReject();
                }
            }

            @Override
            protected void onParseJsonInBackground(String result) {
                ArrayList<ROModel> list = NullSerializingJsonUtils.fromJsonArray(result, ROModel[].class);
                if (list != null && list.size() > 0) {
                    roModelFromServer = list.get(0);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (needDialog) {
                    showProgressDialog();
                }
            }

            @Override
            protected void onPostExecute(Void result) {
                // See isRequestIng: when this reload is started from the waive-appeal success
                // handler, that request's own onPostExecute closes the dialog instead.
                if (!isRequestIng) {
                    cancelProgressDialog();
                }
                super.onPostExecute(result);
            }
        }.execute();
    }

    /**
     * 设置订单详情view
     */
    private void setOrderDetailUI() {
        // Clearing first lets each refresh rebuild the sections without adding duplicates. The
        // header, communication and content sections are always added; the other sections depend
        // on the matching has* check, in a fixed top-to-bottom order.
        ll_container.removeAllViews();
        //预约订单 图标 状态 金额部分
        RODetailHeaderView headerView = new RODetailHeaderView(this);
        headerView.setUI(roModel);
        ll_container.addView(headerView);

        // 1.1 质检结果
        if (roModel.hasQualityCheck()) {
            RODetailQualityCheckView checkView = new RODetailQualityCheckView(this);
            checkView.setUI(roModel);
            ll_container.addView(checkView);
        }

        //1.2 拒绝执行原因
        if (roModel.hasRefuse()) {
            RODetailReplyRefuseView refuseView = new RODetailReplyRefuseView(this);
            refuseView.setUI(roModel);
            ll_container.addView(refuseView);
        }

        //1.3 回单数据 失败 审核不通过原因
        if (roModel.hasLostReason()) {
            RODetailLostView view = new RODetailLostView(this);
            view.setUI(roModel);
            ll_container.addView(view);
        }

        //1.4 赞虫回单
        if (roModel.hasDataResult()) {
            RODetailPraiseView view = new RODetailPraiseView(this);
            view.setUI(roModel);
            ll_container.addView(view);
        }

        //1.5 执行微凭证
        if (roModel.hasWeiExecutionImg()) {
            RODetailExecuteWeiView view = new RODetailExecuteWeiView(this);
            view.setUI(roModel);
            ll_container.addView(view);
        }

        //1.6 执行结果
        if (roModel.hasExecuteResult()) {
            RODetailExecuteResultView view = new RODetailExecuteResultView(this);
            view.setUI(roModel);
            ll_container.addView(view);
        }

        //1.7 回复执行文档
        if (roModel.hasExecuteDoc()) {
            RODetailExecuteDocView view = new RODetailExecuteDocView(this);
            view.setUI(roModel);
            ll_container.addView(view);
        }

        //与我沟通
        RODetailCommunicationView communicationView = new RODetailCommunicationView(this);
        communicationView.setUI(roModel);
        ll_container.addView(communicationView);

        //回复接单
        if (roModel.hasReplyAccept()) {
            RODetailReplyAcceptView view = new RODetailReplyAcceptView(this);
            view.setUI(roModel);
            ll_container.addView(view);
        }

        //订单详情
        RODetailContentView contentView = new RODetailContentView(this);
        contentView.setUI(roModel);
        ll_container.addView(contentView);
    }

    /**
     * 判断是否接单
     */
    private void whetherAcceptOrReject() {
        // The extra request runs only if the model offers accept or refuse. If the parsed answer
        // is null, the footer is not updated at all.
        if (roModel.opCanAccept() || roModel.opCanRefuse()) {
            new AsyncTaskHttp(this) {
                @Override
                protected HttpResponse onRequestInBackground() {
                    return ApiRequests.operateOrder(roModel.account.weiboType, roModel.id);
                }

                private WhetherAcceptModel whetherAcceptModel;

                @Override
                protected void onApiSuccessUI() {
                    if (whetherAcceptModel != null) {
                        if (whetherAcceptModel.isReservationOrder()) {
                            footerView.setUI(roModel);
                        } else {
                            // Setting both reservation flags to "0" hides the accept and reject
                            // buttons when the server says this is not a reservation order.
                            roModel.opCanAcceptReservation = "0";
                            roModel.opCanRejectReservation = "0";//不展示视图
                            footerView.setUI(roModel);
                        }
                    }
                }

                @Override
                protected void onParseJsonInBackground(String result) {
                    whetherAcceptModel = NullSerializingJsonUtils.fromJson(result, WhetherAcceptModel.class);
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    showProgressDialog();
                }

                @Override
                protected void onPostExecute(Void result) {
                    if (!isRequestIng) {
                        cancelProgressDialog();
                    }
                    super.onPostExecute(result);
                }
            }.execute();
        } else {
            footerView.setUI(roModel);
        }
    }

    /**
     * Confirms before calling waiveAppeal, then reloads the order with a dialog. isRequestIng
     * keeps the shared progress dialog open across both requests until this task's onPostExecute
     * clears the flag.
     */
    public void agreeQualityCheckResult() {
        verifyDialog = new NormalDialog(this)
                .setTitleText("确定同意质检结果？")
                .setContentText("")
                .setButtonRight("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        verifyDialog.cancel();
                        new AsyncTaskHttp(RODetailActivity.this) {
                            @Override
                            protected HttpResponse onRequestInBackground() {
                                return ApiRequests.waiveAppeal(roModel.id);
                            }

                            @Override
                            protected void onApiSuccessUI() {
                                requestOrderInfoBackground(true);
                            }

                            @Override
                            protected void onParseJsonInBackground(String result) {
                            }

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                // Set before showProgressDialog so any task finishing meanwhile
                                // leaves the dialog open.
                                isRequestIng = true;
                                showProgressDialog();
                            }

                            @Override
                            protected void onPostExecute(Void result) {
                                isRequestIng = false;
                                cancelProgressDialog();
                                super.onPostExecute(result);
                            }
                        }.execute();
                    }
                }).setButtonLeft("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        verifyDialog.cancel();
                    }
                });
        verifyDialog.show();
    }

    /**
     * Cancels the order's current conference call and copies the returned status into
     * opCanStartConferenceCall, which the footer reads to decide its call button.
     */
    public void cancleConferenceCall() {
        new AsyncTaskHttp(this) {
            private String conferenceCallStatus;
            private String message;

            @Override
            protected HttpResponse onRequestInBackground() {
                return ApiRequests.cancelConferenceCall(roModel.id, roModel.conferenceCallId);
            }

            @Override
            protected void onApiSuccessUI() {
                if (!TextUtils.isEmpty(message))
                    ToastUtil.show(message);
                roModel.opCanStartConferenceCall = conferenceCallStatus;
                footerView.setUI(roModel);
            }

            @Override
            protected void onParseJsonInBackground(String result) {
                // getString throws if a key is missing. The exception is only logged, so any field
                // not yet read stays null, and a null status is still written to the model on
                // success.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    conferenceCallStatus = jsonObject.getString("conferenceCallStatus");
                    message = jsonObject.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onPreExecute() {
                showProgressDialog();
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(Void result) {
                if (!isRequestIng) {
                    cancelProgressDialog();
                }
                super.onPostExecute(result);
            }
        }.execute();
    }

    @Override
    protected void refreshROrder(ROModel roModel) {
        // Ignores the passed model and reloads this order's own id without a dialog.
        requestOrderInfoBackground(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == request_code_Appeal && resultCode == result_code_Appeal) {//申诉
            requestOrderInfoBackground(true);
        }
        // Value 102 is used for both the request and the result check. An empty message shows a
        // SimpleDialog. The returned call id and status are then stored on the model, and the
        // footer is redrawn.
        if (requestCode == result_code_Call && resultCode == result_code_Call) {//电话会议
            String message = data.getStringExtra("message");
            if (TextUtils.isEmpty(message)) {
                SimpleDialog simpleDialog = new SimpleDialog(this);
                simpleDialog.show();
            }
            String conferenceCallStatus = data.getStringExtra("conferenceCallStatus");
            String conferenceCallId = data.getStringExtra("conferenceCallId");
            roModel.conferenceCallId = conferenceCallId;
            roModel.opCanStartConferenceCall = conferenceCallStatus;
            footerView.setUI(roModel);
        }
        // 子活动接单之话术
        if (requestCode == requestCodeRoAccept && resultCode == resultCodeRoAccept && footerView != null) {
            if (data != null) {
                String message = data.getStringExtra("roAcceptMessage");
                // A missing message becomes an empty string. If data is null, the earlier prompt
                // content is kept, and enterAccept still runs.
                roModel.quotePromptContent = TextUtils.isEmpty(message) ? "" : message;
            }
            footerView.enterAccept(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rodetail);
        setHeaderView("预约订单详情", true, false);
        rl_rodetail_createteamtips = (RelativeLayout) findViewById(R.id.rl_rodetail_createteamtips);
        rl_rodetail_createteamtips_ok = (RelativeLayout) findViewById(R.id.rl_rodetail_createteamtips_ok);
        // The empty listener consumes taps on the overlay's empty area, so views underneath do not
        // react while the tips are shown.
        rl_rodetail_createteamtips.setOnClickListener(new View.OnClickListener() {//空闲区域事件被消耗
            @Override
            public void onClick(View v) {
            }
        });
        rl_rodetail_createteamtips_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_rodetail_createteamtips.setVisibility(View.GONE);
            }
        });
        ll_container = (LinearLayout) findViewById(R.id.ll_container);
        footerView = (RODetailFooterView) findViewById(R.id.ro_detail_footer_view);
        footerView.setOnFooterClickListener(new RODetailFooterView.OnFooterClickListener() {
            @Override
            public void clickChat(final ROModel roModel) {
                clickChatRequest(roModel);
            }
        });
        Intent intent = getIntent();
        roModel = (ROModel) intent.getSerializableExtra("roModel");
        // With a full model the page is drawn and the footer set at once, then refreshed silently.
        // With only an id, a model holding just that id is made and loaded with a dialog; the
        // footer is first set after that load.
        if (roModel != null) {
            setOrderDetailUI();
            footerView.setUI(roModel);
            requestOrderInfoBackground(false);
        } else {
            String orderId = intent.getStringExtra("orderId");
            roModel = new ROModel();
            roModel.id = orderId;
            requestOrderInfoBackground(true);
        }
    }

    /**
     * EventBus delivers this on the main thread, so startActivity runs on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VideoHistroyModel historyModel) {
        if (historyModel == null) return;
        // Returns without action if the event, its message or its attachment is null. Otherwise
        // the attachment is cast to VideoAttachment and its URL opens VideoActivity.
        if (historyModel.imMessageServerModel == null || historyModel.imMessageServerModel.getAttachment() == null)
            return;
        startActivity(VideoActivity.getIntentToMe(RODetailActivity.this, ((VideoAttachment) historyModel.imMessageServerModel.getAttachment()).getUrl(), null, true));
    }
}
