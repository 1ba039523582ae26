/*
 * Compound row view for a dispatch order, inflated from item_for_eo_layout, with avatar, account,
 * amount, campaign name, platform icon, status and a time line. updateView stores the model and
 * fills the fields, and the role passed in picks what the time, status and amount views show. Rows
 * are reused by EOListAdapter, so updateView first resets the change-hint banner and the top
 * divider before the role switch changes them. Tapping the row opens EODetailActivity for the
 * model from the last updateView call.
 */
package com.fenrevex.george.presenter.order;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.fenrevex.george.AppConfig;
import com.fenrevex.george.data.model.EOModel;
import com.fenrevex.george.data.model.type.Type;
import com.fenrevex.george.data.model.type.WeiBoType;
import com.fenrevex.george.presenter.order.eo.EODetailActivity;
import com.fenrevex.george.util.CommonUtils;
import com.fenrevex.george.util.DateUtils;
import com.fenrevex.george.util.ImageLoader;

public class EOItemView extends LinearLayout implements View.OnClickListener {

    public View rootView;
    private TextView tv_developer;
    public ImageView iv_content;
    public ImageView iv_gross;
    public TextView tv_account;
    public TextView tv_money;
    public ImageView iv_type;
    public TextView tv_name;
    public TextView tv_time;
    public ImageView iv_time;
    public TextView tv_status;
    private LinearLayout ll_eo_change_hint;
    private View view_eo_item_top;

    /**
     * Set only by updateView; onClick uses it, so a click before the first update passes null on.
     */
    private EOModel eoModel;

    public EOItemView(Context context) {
        this(context, null);

    }

    public EOItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EOItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Attaches the inflated layout to this view, so rootView is this LinearLayout and all the
        // lookups below search its children.
        rootView = LayoutInflater.from(context).inflate(R.layout.item_for_eo_layout, this, true);
        iv_content = (ImageView) rootView.findViewById(R.id.iv_content);
        iv_gross = (ImageView) rootView.findViewById(R.id.iv_gross);
        iv_type = (ImageView) rootView.findViewById(R.id.iv_type);
        tv_money = (TextView) rootView.findViewById(R.id.tv_money);
        tv_account = (TextView) rootView.findViewById(R.id.tv_account);
        tv_name = (TextView) rootView.findViewById(R.id.tv_name);
        tv_time = (TextView) rootView.findViewById(R.id.tv_time);
        iv_time = (ImageView) rootView.findViewById(R.id.iv_time);
        tv_status = (TextView) rootView.findViewById(R.id.tv_status);
        tv_developer = (TextView) rootView.findViewById(R.id.tv_developer);
        ll_eo_change_hint = (LinearLayout) rootView.findViewById(R.id.ll_eo_change_hint);
        view_eo_item_top = rootView.findViewById(R.id.view_eo_item_top);
        // The whole row is the click target, not any single child view.
        this.setOnClickListener(this);
    }

    /**
     * Default time line: clock icon, light grey text and the formatted execution start time.
     */
    private void setTime(EOModel eoModel) {
        iv_time.setImageResource(R.drawable.ic_eo_time);
        tv_time.setTextColor(this.getResources().getColor(R.color.text_grey_light));
        tv_time.setText(DateUtils.formatTimestamp(eoModel.execStartTime));
    }


    @Override
    public void onClick(View v) {
        // Opens the detail screen for whichever order this recycled row showed last.
        getContext().startActivity(EODetailActivity.getIntentToMe(getContext(),eoModel));
    }

    /**
     * Fills the row for the given order; the role chooses which of the five display branches below
     * runs.
     */
    public void updateView(EOModel eoModel, Type currentRole) {
        this.eoModel = eoModel;
        // In debug builds a developer line shows the order and campaign ids; otherwise it is
        // hidden.
        if(AppConfig.DEBUG){
            tv_developer.setVisibility(VISIBLE);
            tv_developer.setText("oid:"+eoModel.orderId+">>>cid:"+eoModel.campaignId);
        }else{
            tv_developer.setVisibility(GONE);
        }

        ImageLoader.loadUrlRounded(getContext(), iv_content, eoModel.faceUrl);

        // Both branches set the visibility, because a reused row may still show the mark from a
        // previous order.
        if (eoModel.isGross()) {
            iv_gross.setVisibility(VISIBLE);
        } else {
            iv_gross.setVisibility(GONE);
        }
        tv_account.setText(eoModel.weiboName);
        tv_money.setText(CommonUtils.formatYuan(eoModel.incomePrice));
        tv_name.setText(eoModel.campaignName);

        iv_type.setImageResource(WeiBoType.getWeiBoTypeRes(eoModel.weiboType));

        tv_status.setText(eoModel.appStatusName);
        // Resets the banner and divider; of all the roles, only the main branch may change them
        // afterwards.
        ll_eo_change_hint.setVisibility(GONE);
        view_eo_item_top.setVisibility(VISIBLE);

        // The order number replaces the time in the main, QC, invoice-detail and withdraw roles;
        // every other role shows the execution start time.
        switch (currentRole) {
            case TYPE_MAIN:
                iv_time.setVisibility(GONE);
                tv_time.setText("订单号 " + eoModel.orderId);
                tv_status.setText(eoModel.appStatusName);
                // The change banner appears only when both model checks are true, and it then
                // takes the place of the top divider.
                if(eoModel.isShowOrderChangeTips()){
                    if(eoModel.isShowChangedTip()){
                        ll_eo_change_hint.setVisibility(VISIBLE);
                        view_eo_item_top.setVisibility(GONE);
                    }else{
                        ll_eo_change_hint.setVisibility(GONE);
                        view_eo_item_top.setVisibility(VISIBLE);
                    }
                }else{
                    ll_eo_change_hint.setVisibility(GONE);
                    view_eo_item_top.setVisibility(VISIBLE);
                }
                break;
            // The QC role reuses the time, status and amount views: time shows qc_end_time in
            // orange, status shows the order number and the amount shows payment_amount.
            case TYPE_QC:
                iv_time.setVisibility(GONE);
                // Color is set explicitly here; the default branch puts back the grey color
                // through setTime.
                tv_time.setTextColor(this.getResources().getColor(R.color.text_orange));
                if (!TextUtils.isEmpty(eoModel.qc_end_time)) {
                    tv_time.setText("预可提：" + eoModel.qc_end_time);
                } else {
                    tv_time.setText("");
                }

                // Each empty field gives an empty string, so a reused row never keeps an older
                // order's text.
                if (!TextUtils.isEmpty(eoModel.orderId)) {
                    tv_status.setText("订单号 " + eoModel.orderId);
                } else {
                    tv_status.setText("");
                }
                if (!TextUtils.isEmpty(eoModel.payment_amount)) {
                    tv_money.setText(CommonUtils.formatYuan(eoModel.payment_amount));
                } else {
                    tv_money.setText("");
                }
                break;
            // The invoice-detail and withdraw roles differ from the main role only in showing
            // payment_amount instead of incomePrice.
            case TYPE_INVOICE_DETAIL:
                iv_time.setVisibility(GONE);
                tv_time.setText("订单号 " + eoModel.orderId);
                if (!TextUtils.isEmpty(eoModel.payment_amount)) {
                    tv_money.setText(CommonUtils.formatYuan(eoModel.payment_amount));
                } else {
                    tv_money.setText("");
                }
                break;
            case TYPE_WITH_DRAW:
                iv_time.setVisibility(GONE);
                tv_time.setText("订单号 " + eoModel.orderId);
                if (!TextUtils.isEmpty(eoModel.payment_amount)) {
                    tv_money.setText(CommonUtils.formatYuan(eoModel.payment_amount));
                } else {
                    tv_money.setText("");
                }
                break;
            // Any other role, such as a plain list role, shows the execution start time with the
            // clock icon.
            default:
                setTime(eoModel);
                break;
        }
    }
}
