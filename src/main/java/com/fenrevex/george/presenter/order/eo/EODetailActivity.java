/*
 * Shows the detail screen for one campaign order: it builds a vertical stack of section views from
 * an EOModel, sets up a footer view, and offers two confirmed actions, accepting the order and
 * agreeing with a quality-check result. The order arrives either as a serialized model in the
 * launching Intent, which is drawn at once, or as an order id alone, which is fetched from the
 * server. Each server call is an AsyncTaskHttp that requests and parses JSON in the background,
 * then updates the UI on success while a progress dialog covers the wait. Accept and agree-QC
 * replace eoModel and redraw directly. The status refresh only posts an EOModelEvent on EventBus,
 * and redrawing from a pushed model happens in refreshEOrder.
 */
package com.fenrevex.george.presenter.order.eo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fenrevex.george.R;
import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.util.DateUtils;
import com.fenrevex.george.util.NullSerializingJsonUtils;
import com.fenrevex.george.common.event.EOModelEvent;
import com.fenrevex.george.data.http.AsyncTaskHttp;
import com.fenrevex.george.data.http.HttpResponse;
import com.fenrevex.george.data.model.EOModel;
import com.fenrevex.george.data.model.OrderStatusModel;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.presenter.order.eo.commen.EODetailAppealView;
import com.fenrevex.george.presenter.order.eo.commen.EODetailAttachmentView;
import com.fenrevex.george.presenter.order.eo.commen.EODetailContentView;
import com.fenrevex.george.presenter.order.eo.commen.EODetailExecuteResultView;
import com.fenrevex.george.presenter.order.eo.commen.EODetailFooterView;
import com.fenrevex.george.presenter.order.eo.commen.EODetailHeaderView;
import com.fenrevex.george.presenter.order.eo.commen.EODetailRequirementView;
import com.fenrevex.george.presenter.order.eo.commen.EODetailScreenshotView;
import com.fenrevex.george.util.commen.MenuItemView3;
import com.fenrevex.george.util.commen.ToastUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import wang.yuchao.android.library.view.dialog.custom.NormalDialog;

public class EODetailActivity extends BaseHeaderActivity {

    /**
     * The order currently on screen. Every request reads its orderId, and each successful action
     * replaces it with the server's copy, so later actions and redraws use the newest state.
     */
    private EOModel eoModel;
    /**
     * Footer view from the layout. It is set from eoModel after every rebuild, and onDestroy stops
     * its countdown timer.
     */
    private EODetailFooterView footerView;
    /**
     * Holds the section views. setOrderDetailUI empties and refills it on every call.
     */
    private LinearLayout ll_container;
    /**
     * The confirm dialog most recently built. Its button listeners cancel it through this field,
     * and each acceptOrder or agreeQCResult call replaces it.
     */
    private NormalDialog hintDialog;
    /**
     * First-run guide overlay and its OK button, controlled by the flag stored in
     * OrderStatusModel.
     */
    private RelativeLayout rl_eo_detail_guide, rl_eo_detail_guide_ok;
    /**
     * Bottom tip text, driven only by setBottomTips.
     */
    private TextView tv_eo_detail_tips;

    /**
     * 得到一个Intent对象
     */
    public static Intent getIntentToMe(Context mContext, EOModel eoModel) {
        // Carries the full model, so onCreate can draw immediately and then refresh without a
        // progress dialog.
        Intent intent = new Intent();
        intent.setClass(mContext, EODetailActivity.class);
        intent.putExtra("eoModel", eoModel);
        return intent;
    }

    /**
     * Id-only launch with NEW_TASK, which Android requires when starting from a non-activity
     * context. CLEAR_TOP clears any activities above an existing instance of this screen in the
     * task.
     */
    public static Intent getIntentToMe(Context mContext, String orderID) {
        Intent intent = new Intent();
        intent.setClass(mContext, EODetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("orderId", orderID);
        return intent;
    }

    /**
     * 得到一个Intent对象
     */
    public static Intent getIntentToMeById(Context mContext, String orderID) {
        // Same id-only extra without flags, so onCreate takes the fetch path and shows a progress
        // dialog.
        Intent intent = new Intent();
        intent.setClass(mContext, EODetailActivity.class);
        intent.putExtra("orderId", orderID);
        return intent;
    }

    /**
     * 接单
     */
    private void requestAcceptOrder() {
        new AsyncTaskHttp(this) {
            private EOModel eoModelServer;

            @Override
            protected HttpResponse onRequestInBackground() {
                // Accepts the order identified by the current model's orderId.
                return ApiRequests.acceptCampaignOrder(eoModel.orderId);
            }

            @Override
            protected void onParseJsonInBackground(String json) {
                eoModelServer = NullSerializingJsonUtils.fromJson(json, EOModel.class);
            }

            @Override
            protected void onApiSuccessUI() {
                // If the body did not parse into a model, the screen, footer and listeners are
                // left untouched and no toast appears.
                if (eoModelServer != null) {
                    MobclickAgent.onEvent(EODetailActivity.this, "um_success_eo_accept");
                    // The toast includes the server's execStartTime, formatted by DateUtils, as
                    // the time by which the order must be executed.
                    ToastUtil.show("接单成功，请于" + DateUtils.formatTimestamp(eoModelServer.execStartTime) + "执行并填回执行结果，否则账号将下架");
                    eoModel = eoModelServer;
                    // Posted so listeners elsewhere see the accepted order. This screen is redrawn
                    // directly on the next lines.
                    EventBus.getDefault().post(new EOModelEvent(eoModelServer));

                    // Rebuild runs after eoModel is replaced so the sections and the footer both
                    // reflect the accepted state.
                    setOrderDetailUI();
                    footerView.setUI(eoModel);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // The dialog shown here is cancelled in onPostExecute, before the base class's own
                // post-processing.
                showProgressDialog();
            }

            @Override
            protected void onPostExecute(Void result) {
                cancelProgressDialog();

                super.onPostExecute(result);
            }

        }.execute();
    }

    /**
     * 同意质检结果
     */
    private void requestAgreeQCResult() {
        new AsyncTaskHttp(this) {
            private EOModel eoModelServer;

            @Override
            protected HttpResponse onRequestInBackground() {
                // Agreeing with the QC result is sent as confirmAppeal for this orderId. The price
                // shown in the dialog is not sent.
                return ApiRequests.confirmAppeal(eoModel.orderId);
            }

            @Override
            protected void onParseJsonInBackground(String json) {
                eoModelServer = NullSerializingJsonUtils.fromJson(json, EOModel.class);
            }

            @Override
            protected void onApiSuccessUI() {
                // Unlike accepting, no EOModelEvent is posted here. Only this screen is redrawn.
                if (eoModelServer != null) {
                    MobclickAgent.onEvent(EODetailActivity.this, "um_success_eo_agree_qc");
                    eoModel = eoModelServer;
                    setOrderDetailUI();
                    footerView.setUI(eoModel);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                showProgressDialog();
            }

            @Override
            protected void onPostExecute(Void result) {
                cancelProgressDialog();

                super.onPostExecute(result);
            }

        }.execute();
    }

    /**
     * 设置界面
     */
    private void setOrderDetailUI() {
        //删除所有的view
        ll_container.removeAllViews();

        //----------------------------第1个子view----------------------------
        EODetailHeaderView mEODetailHeaderView = new EODetailHeaderView(this);
        // Sections go in a fixed order: the header first, each optional section only when the
        // model's matching has-check is true, and the content view always. Rebuilding from scratch
        // keeps every section in step with the current eoModel.
        mEODetailHeaderView.setUI(eoModel);
        ll_container.addView(mEODetailHeaderView);

        //----------------------------第2个子view----------------------------
        if (eoModel.hasAppeal()) {
            EODetailAppealView mEODetailAppealView = new EODetailAppealView(this);
            mEODetailAppealView.setUI(eoModel);
            ll_container.addView(mEODetailAppealView);
        }

        //----------------------------第3个子view----------------------------
        if (eoModel.hasDataImage()) {
            EODetailScreenshotView mEODetailScreenshotView = new EODetailScreenshotView(EODetailActivity.this);
            mEODetailScreenshotView.setUI(eoModel);
            ll_container.addView(mEODetailScreenshotView);
        }

        //----------------------------第4个子view----------------------------
        if (eoModel.hasExecuteLink()) {
            EODetailExecuteResultView mEODetailExecuteResultView = new EODetailExecuteResultView(EODetailActivity.this);
            mEODetailExecuteResultView.setUI(eoModel);
            ll_container.addView(mEODetailExecuteResultView);
        }

        //----------------------------第5个子view----------------------------
        //第5个view必须加
        EODetailContentView mEODetailContentView = new EODetailContentView(EODetailActivity.this);
        mEODetailContentView.setUI(eoModel);
        ll_container.addView(mEODetailContentView);

        //----------------------------第6个子view----------------------------
        if (eoModel.hasRequirement()) {
            EODetailRequirementView mEODetailRequirementView = new EODetailRequirementView(EODetailActivity.this);
            mEODetailRequirementView.setUI(eoModel);
            ll_container.addView(mEODetailRequirementView);
        }

        //----------------------------第7个子view----------------------------
        if (eoModel.hasFakeImgs()) {
            EODetailAttachmentView mEODetailAttachmentView = new EODetailAttachmentView(EODetailActivity.this);
            mEODetailAttachmentView.setUI(eoModel);
            ll_container.addView(mEODetailAttachmentView);
        }

        final OrderStatusModel orderStatusModel = OrderStatusModel.get();
        // The guide shows only while the stored flag is false and the overlay is still hidden.
        // Later rebuilds therefore neither re-show it nor re-register its listeners.
        if (orderStatusModel != null && !orderStatusModel.isEoOrderAlreadyShowGulide) {
            if (rl_eo_detail_guide != null && rl_eo_detail_guide.getVisibility() == View.GONE) {
                rl_eo_detail_guide.setVisibility(View.VISIBLE);
                // An empty listener makes the overlay consume taps, so views underneath do not
                // react while the guide is up.
                rl_eo_detail_guide.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                rl_eo_detail_guide_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is saved so the guide stays hidden on later openings, not just
                        // for this screen instance.
                        orderStatusModel.isEoOrderAlreadyShowGulide = true;
                        orderStatusModel.save();
                        rl_eo_detail_guide.setVisibility(View.GONE);
                    }
                });

                // With advance feedback, the lastFeedbackAt string is used as-is. Otherwise
                // execEndTime is formatted by DateUtils.
                String text = eoModel.isAdvanceFeedback() ? eoModel.lastFeedbackAt : DateUtils.formatTimestamp(eoModel.execEndTime);

                // The deadline row is looked up in the activity layout. Its hint text is made
                // invisible rather than gone, so it still takes up its space.
                final MenuItemView3 lastTimeMenuItem = (MenuItemView3) findViewById(R.id.cash_request_detail_date_menu_item);
                lastTimeMenuItem.setLeftText("最晚反馈时间");
                lastTimeMenuItem.setRightText(text);
                TextView hintTextView = lastTimeMenuItem.getHintTextView();
                if (hintTextView != null) {
                    hintTextView.setVisibility(View.INVISIBLE);
                }
                // The header reports a top offset, and the deadline row copies it as its top
                // margin to line up with the header. The cast needs the row's parent to be a
                // RelativeLayout.
                mEODetailHeaderView.setOnTotalToTopInterface(new EODetailHeaderView.OnTotalToTopInterface() {
                    @Override
                    public void onTotalToTop(int topMargin) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lastTimeMenuItem.getLayoutParams();
                        params.topMargin = topMargin;
                        lastTimeMenuItem.setLayoutParams(params);
                    }
                });
            }
        }
    }

    /**
     * 接单
     */
    public void acceptOrder() {
        // Only the confirm button sends the accept request. Cancel just closes the dialog.
        hintDialog = new NormalDialog(this)
                .setTitleText("确认接单？")
                .setButtonLeft("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hintDialog.cancel();
                        requestAcceptOrder();
                    }
                })
                .setButtonRight("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hintDialog.cancel();
                    }
                });
        hintDialog.show();
    }

    /**
     * 同意质检结果
     */
    public void agreeQCResult(String price) {
        // The price is used only in the dialog text, for example "12.5" produces a message naming
        // a 12.5 deduction.
        hintDialog = new NormalDialog(this)
                .setTitleText("同意质检结果？")
                .setContentText("确认同意本次质检结果，并扣除本订单" + price + "元")
                .setButtonLeft("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hintDialog.cancel();
                        requestAgreeQCResult();
                    }
                })
                .setButtonRight("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hintDialog.cancel();
                    }
                });
        hintDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below, or they find nothing.
        super.setContentView(R.layout.eo_order_detail);

        //header
        super.setHeaderView("活动订单详情", true, false);

        //LinearLayout
        ll_container = (LinearLayout) findViewById(R.id.eo_order_detail_ll_container);

        //footer
        footerView = (EODetailFooterView) findViewById(R.id.eo_order_detail_footer);

        rl_eo_detail_guide = (RelativeLayout) findViewById(R.id.rl_eo_detail_guide);
        rl_eo_detail_guide_ok = (RelativeLayout) findViewById(R.id.rl_eo_detail_guide_ok);
        tv_eo_detail_tips = (TextView) findViewById(R.id.tv_eo_detail_tips);

        //set
        Intent intent = getIntent();
        // Full-model path: the screen is drawn from the Intent data first, then refreshed from the
        // server without a progress dialog.
        eoModel = (EOModel) intent.getSerializableExtra("eoModel");
        if (eoModel != null) {
            setOrderDetailUI();
            footerView.setUI(eoModel);

            refreshOrderStatus(false);
        } else {
            String orderId = intent.getStringExtra("orderId");
            // Id-only path: a blank model holding just the orderId lets the refresh request read
            // eoModel.orderId. The container stays empty until a refreshed model is applied.
            eoModel = new EOModel();
            eoModel.orderId = orderId;

            // Shows a progress dialog, since nothing is on screen yet.
            refreshOrderStatus();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (footerView != null) {
            // Stops the footer's countdown so it does not keep running after the screen is gone.
            footerView.cancelCountDownTimer();
        }
    }

    @Override
    protected void refreshEOrder(EOModel eoModel) {
        // Replaces the model and redraws both the container and the footer, the same steps used
        // after a successful action.
        this.eoModel = eoModel;

        setOrderDetailUI();
        footerView.setUI(eoModel);
    }

    /**
     * 刷新状态
     */
    public void refreshOrderStatus() {
        // The public refresh always shows a progress dialog.
        refreshOrderStatus(true);
    }

    /**
     * 设置底部文案
     *
     * @param isShow 是否显示
     */
    public void setBottomTips(boolean isShow) {
        // Only reviewStatus "1" and "3" show a message. "2", "4", any other value, an empty
        // status, or isShow false all clear and hide the tip. For example, "3" shows the
        // modified-content notice, and "4" hides it.
        if (isShow) {
            if (!TextUtils.isEmpty(eoModel.reviewStatus)) {
                if (eoModel.reviewStatus.equals("1")) {
                    tv_eo_detail_tips.setText("该订单暂未通过审核，可先行接单，审核通过后方可执行");
                    tv_eo_detail_tips.setVisibility(View.VISIBLE);
                } else if (eoModel.reviewStatus.equals("2")) {
                    tv_eo_detail_tips.setText("");
                    tv_eo_detail_tips.setVisibility(View.GONE);
                } else if (eoModel.reviewStatus.equals("3")) {
                    tv_eo_detail_tips.setText("活动内容有修改，审核通过后方可执行");
                    tv_eo_detail_tips.setVisibility(View.VISIBLE);
                } else if (eoModel.reviewStatus.equals("4")) {
                    tv_eo_detail_tips.setText("");
                    tv_eo_detail_tips.setVisibility(View.GONE);
                } else {
                    tv_eo_detail_tips.setText("");
                    tv_eo_detail_tips.setVisibility(View.GONE);
                }
            } else {
                tv_eo_detail_tips.setText("");
                tv_eo_detail_tips.setVisibility(View.GONE);
            }
        } else {
            tv_eo_detail_tips.setText("");
            tv_eo_detail_tips.setVisibility(View.GONE);
        }

    }

    /**
     * 刷新状态
     *
     * @param showDialog 显示dialog
     */
    private void refreshOrderStatus(final boolean showDialog) {
        new AsyncTaskHttp(this) {
            private EOModel eoModelServer;

            @Override
            protected HttpResponse onRequestInBackground() {
                // Fetches a list filtered by this orderId. Only its first element is used.
                return ApiRequests.getCampaignOrderList(eoModel.orderId);
            }

            @Override
            protected void onParseJsonInBackground(String json) {
                ArrayList<EOModel> eoModelList = NullSerializingJsonUtils.fromJsonArray(json, EOModel[].class);
                // A null or empty list leaves eoModelServer null, so the success step posts
                // nothing.
                if (eoModelList != null && eoModelList.size() > 0) {
                    eoModelServer = eoModelList.get(0);
                }
            }

            @Override
            protected void onApiSuccessUI() {
                if(eoModelServer!=null) {
                    // The fresh model is only posted here. Applying it to this screen happens in
                    // refreshEOrder.
                    EventBus.getDefault().post(new EOModelEvent(eoModelServer));
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // The dialog is optional, but cancelProgressDialog is called in onPostExecute
                // either way.
                if (showDialog) showProgressDialog();
            }

            @Override
            protected void onPostExecute(Void result) {
                cancelProgressDialog();

                super.onPostExecute(result);
            }

        }.execute();
    }
}
