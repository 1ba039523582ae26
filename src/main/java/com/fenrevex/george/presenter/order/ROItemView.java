/*
 * A single order row. It inflates the item layout once, then updateView binds an ROModel under a
 * display mode (Type): the common fields first, then mode-specific overrides. The bound model is
 * kept in a field that onClick reads to open the order detail screen, so updateView must run
 * before the row can be clicked.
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
import com.fenrevex.george.util.CommonUtils;
import com.fenrevex.george.util.DateUtils;
import com.fenrevex.george.util.ImageLoader;
import com.fenrevex.george.data.model.ROModel;
import com.fenrevex.george.data.model.ReserveOrderStatus;
import com.fenrevex.george.data.model.type.Type;
import com.fenrevex.george.data.model.type.WeiBoType;
import com.fenrevex.george.presenter.order.ro.RODetailActivity;
import com.fenrevex.george.util.commen.ToastUtil;

/**
 * 订单列表条目
 */
public class ROItemView extends LinearLayout implements View.OnClickListener {
    private ImageView iv_time, iv_content, iv_gross, iv_type;
    private TextView tv_money, tv_account, tv_name, tv_time, tv_developer, tag_three_order;
    private TextView tv_status;

    /**
     * The order last bound by updateView, used by onClick to build the detail Intent.
     */
    private ROModel roModel;

    public ROItemView(Context context) {
        this(context, null);
    }

    public ROItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ROItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates directly into this layout and makes the whole row the click target.
     */
    private void initView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.item_for_ro_layout, this, true);

        iv_content = (ImageView) root.findViewById(R.id.iv_content);
        iv_gross = (ImageView) root.findViewById(R.id.iv_gross);
        iv_type = (ImageView) root.findViewById(R.id.iv_type);

        tv_money = (TextView) root.findViewById(R.id.tv_money);
        tv_account = (TextView) root.findViewById(R.id.tv_account);
        tv_name = (TextView) root.findViewById(R.id.tv_name);

        tv_time = (TextView) root.findViewById(R.id.tv_time);
        iv_time = (ImageView) root.findViewById(R.id.iv_time);
        tv_status = (TextView) root.findViewById(R.id.tv_status);
        tv_developer = (TextView)root.findViewById(R.id.tv_developer);
        tag_three_order = (TextView)root.findViewById(R.id.tag_three_order);
        setOnClickListener(this);
    }

    /**
     * 具干订单的时间段
     */
    private void setTime(ROModel roModel) {
        // Resets the time icon and colour, then picks the most advanced start time. An
        // execution-doc time overrides an accepted time, which overrides the requirement time,
        // because each later check replaces timeStr. With no requirement at all, the text is not
        // touched.
        iv_time.setImageResource(R.mipmap.icon_time);
        tv_time.setTextColor(getResources().getColor(R.color.text_grey_light));
        String timeStr = null;

        ROModel.RequirementModel requirementModel = roModel.requirement;

        if (requirementModel != null) {
            if (!TextUtils.isEmpty(requirementModel.startTime)) {
                timeStr = requirementModel.startTime;
            }

            ROModel.AcceptModel acceptModel = roModel.didAccept;
            if (acceptModel != null && !TextUtils.isEmpty(acceptModel.startTime)) {
                timeStr = roModel.didAccept.startTime;
            }

            ROModel.ExecuteDocModel executeDocModel = roModel.executionDoc;
            if (executeDocModel != null && !TextUtils.isEmpty(executeDocModel.startTime)) {
                timeStr = roModel.executionDoc.startTime;
            }

            // A digits-only string is formatted as a timestamp by DateUtils. Any other value,
            // including empty, is shown as-is.
            if (TextUtils.isEmpty(timeStr) || (!TextUtils.isDigitsOnly(timeStr))) {
                tv_time.setText(timeStr);
            } else {
                tv_time.setText(DateUtils.formatTimestamp(timeStr));
            }
        }
    }

    /**
     * An empty order id shows a toast instead of opening the detail screen.
     */
    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(roModel.id))
            ToastUtil.show("以前列表逻辑：id为空,TODO");
        else
            getContext().startActivity(RODetailActivity.getIntentToMe(getContext(), roModel));
    }

    /**
     * Binds the common fields, then applies type-specific overrides that win over them. The
     * model's account and requirement are dereferenced without checks, so both must be present.
     * The type must be non-null, because a switch on a null enum throws.
     */
    public void updateView(ROModel roModel, Type type) {
        this.roModel = roModel;

        if (AppConfig.DEBUG) {
            tv_developer.setVisibility(VISIBLE);
            tv_developer.setText("id:" + roModel.id+">>>"+"aid:"+roModel.account.accountId+">>>"+"rid:"+roModel.requirement.id);
        } else tv_developer.setVisibility(GONE);
        //账号主图
        ImageLoader.loadUrlRounded(getContext(), iv_content, roModel.account.faceUrl);
        //怼的标签
        if (roModel.isGross()) {
            iv_gross.setVisibility(View.VISIBLE);
        } else {
            iv_gross.setVisibility(View.GONE);
        }
        //金额
        String money = "";
        // Money comes from customerConfirm.priceItem.income. It is blanked when missing or when
        // the order status maps to CANCEL.
        ROModel.CustomerConfirmModel customerConfirmModel = roModel.customerConfirm;
        if (customerConfirmModel != null) {
            ROModel.PriceItemModel priceItemModel = customerConfirmModel.priceItem;
            if (priceItemModel != null && !TextUtils.isEmpty(priceItemModel.income))
                money = roModel.customerConfirm.priceItem.income;
        }
        if (TextUtils.isEmpty(money)
                || ReserveOrderStatus.getStatus(roModel.status) == ReserveOrderStatus.CANCEL) {
            tv_money.setText("");
        } else {
            tv_money.setText(CommonUtils.formatYuan(money));
        }
        //账号名字
        tv_account.setText(roModel.account.weiboName);
        //订单标题
        tv_name.setText(roModel.requirement.name);
        //平台icon
        iv_type.setImageResource(WeiBoType.getWeiBoTypeRes(roModel.account.weiboType));

        // The server status text is applied only when the status code is digits-only. Otherwise
        // tv_status keeps whatever it showed before.
        if (TextUtils.isDigitsOnly(roModel.status)) {
            tv_status.setText(roModel.statusMsg);
        }
        // The third-party tag shows only when there is a platform name and isTrinity() holds.
        // Accounts of the Sina type show a fixed label instead of the platform name.
        if (!TextUtils.isEmpty(roModel.trinityPlatformName)&&roModel.isTrinity()) {
            String tag = roModel.trinityPlatformName;
            if(WeiBoType.getWeiboType(roModel.account.weiboType) == WeiBoType.WeiBoTypeSina){
                tag = "微任务／WEIQ";
            }
            tag_three_order.setVisibility(View.VISIBLE);
            tag_three_order.setText(tag);
        } else {
            tag_three_order.setVisibility(View.GONE);
        }
        // Type-specific layout. The default case is the only one that shows the order time through
        // setTime. The other cases hide the time icon and reuse tv_time for other text.
        switch (type) {
            // Shows the expected end time in orange in the time slot, the order id in the status
            // slot, and payment_amount as the money, replacing the income set above.
            case TYPE_QC://[有]时间，状态，金额
                iv_time.setVisibility(GONE);
                tv_time.setTextColor(getResources().getColor(R.color.text_orange));
                if(!TextUtils.isEmpty(roModel.qc_end_time)){
                    tv_time.setText("预可提："+roModel.qc_end_time);
                }else  tv_time.setText("");

                if(!TextUtils.isEmpty(roModel.id)){
                    tv_status.setText("订单号 "+roModel.id);
                }else  tv_status.setText("");

                if(!TextUtils.isEmpty(roModel.payment_amount)){
                    money = roModel.payment_amount;
                    tv_money.setText(CommonUtils.formatYuan(money));
                }else tv_money.setText("");

                break;
            // Shows the order id in place of the time, with payment_amount as the money.
            case TYPE_WITH_DRAW://[没有]时间，[有]订单号，金额
                iv_time.setVisibility(GONE);
                tv_time.setText("订单号 "+roModel.id);

                if(!TextUtils.isEmpty(roModel.payment_amount)){
                    money = roModel.payment_amount;
                    tv_money.setText(CommonUtils.formatYuan(money));
                }else tv_money.setText("");

                break;
            // Shows the order id in place of the time, and keeps the status and income money set
            // by the common code.
            case TYPE_MAIN://[没有]时间,[有]订单号,状态不同,金额不同
                iv_time.setVisibility(GONE);
                tv_time.setText("订单号 "+roModel.id);

                break;
            // Same layout as withdraw: order id in place of the time, with payment_amount as the
            // money.
            case TYPE_INVOICE_DETAIL://[没有]时间,[有]订单号,金额
                iv_time.setVisibility(GONE);
                tv_time.setText("订单号 "+roModel.id);

                if(!TextUtils.isEmpty(roModel.payment_amount)){
                    money = roModel.payment_amount;
                    tv_money.setText(CommonUtils.formatYuan(money));
                }else tv_money.setText("");

                break;
            default:
                setTime(roModel);
                break;
        }
    }
}
