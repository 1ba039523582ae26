/*
 * Lets the user edit the next validity period's quote for one account. The page is built from the
 * PriceInfo passed in the intent: it shows the start and expiry dates and adds one
 * AccountSkuItemView per skuList column. Platform equities are then loaded in the background and
 * handed to every row. The expiry is picked as a year and month and always stored as that month's
 * last day. On confirm, each row's price and equities are written back into the same PriceInfo,
 * which is checked and sent out as a PriceInfoEvent before the page closes. When the review status
 * is success, the expiry stays locked and back closes at once.
 */
package com.fenrevex.george.presenter.account;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.contrarywind.view.WheelView;
import com.fenrevex.george.R;
import com.fenrevex.george.util.NullSerializingJsonUtils;
import com.fenrevex.george.common.event.PriceInfoEvent;
import com.fenrevex.george.data.http.AsyncTaskHttp;
import com.fenrevex.george.data.http.HttpResponse;
import com.fenrevex.george.data.model.AccountNewModel;
import com.fenrevex.george.data.model.PlatformEquitiesModel;
import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.presenter.account.commen.AccountSkuItemView;
import com.fenrevex.george.util.commen.MenuItemView2;
import com.fenrevex.george.util.commen.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 下个有效期报价编辑页面
 */
public class AccountNextPriceActivity extends BaseHeaderActivity {


    private MenuItemView2 miv2_account_nextprice_starttime, miv2_account_nextprice_expiredtime;//开始时间，过期时间
    private LinearLayout ll_account_sku_list, ll_container_price,ll_account_nextprice_status;
    /**
     * Day wheel from the picker's custom layout. It stays null until the first picker is built, so
     * the change listener checks it before use.
     */
    private WheelView custom_day;

    private String platform_id;
    private String account_id;
    private List<PlatformEquitiesModel> mPlatformEquitiesModels;
    private AccountNewModel.PriceInfo priceInfo;
    /**
     * The same list object as priceInfo.skuList. Row i in ll_account_sku_list is built from, and
     * later written back to, entry i of this list.
     */
    private List<AccountNewModel.PriceInfo.PriceColumn> price_column;

    private TextView tv_account_nextprice_status;
    private TextView tv_account_nextprice_reason;

    /**
     * All three values travel as intent extras. priceInfo must be Serializable, and onCreate reads
     * it back with getSerializableExtra under the same key.
     */
    public static Intent getIntentToMe(Context context, String platform_id, String account_id, AccountNewModel.PriceInfo priceInfo) {
        Intent it = new Intent();
        it.setClass(context, AccountNextPriceActivity.class);
        it.putExtra("platform_id", platform_id);
        it.putExtra("priceInfo", priceInfo);
        it.putExtra("account_id", account_id);
        return it;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_nextprice);

        Intent it = getIntent();
        platform_id = it.getStringExtra("platform_id");
        account_id = it.getStringExtra("account_id");
        priceInfo = (AccountNewModel.PriceInfo) it.getSerializableExtra("priceInfo");


        setHeaderView("下个有效期报价", true, false);
        // Views must be looked up before refreshViewUI uses them. The rows must exist before
        // getPlatformEquities, because its success callback only fills the rows already in the
        // list.
        initView();
        refreshViewUI();
        getPlatformEquities();

    }

    private void initView() {
        tv_account_nextprice_status = (TextView) findViewById(R.id.tv_account_nextprice_status);
        tv_account_nextprice_reason = (TextView) findViewById(R.id.tv_account_nextprice_reason);
        ll_account_nextprice_status =(LinearLayout) findViewById(R.id.ll_account_nextprice_status);
        miv2_account_nextprice_starttime = (MenuItemView2) findViewById(R.id.miv2_account_nextprice_starttime);
        miv2_account_nextprice_expiredtime = (MenuItemView2) findViewById(R.id.miv2_account_nextprice_expiredtime);
        ll_container_price = (LinearLayout) findViewById(R.id.ll_container_price);
        ll_account_sku_list = (LinearLayout) findViewById(R.id.ll_account_sku_list);

    }

    private void refreshViewUI() {

        // With no PriceInfo there is nothing to edit, so the activity finishes and no rows are
        // built.
        if (priceInfo == null) {
            finish();
            return;
        }


        price_column = priceInfo.skuList;


        miv2_account_nextprice_starttime.setRightText(priceInfo.nextPriceValidFrom);
        miv2_account_nextprice_expiredtime.setRightText(priceInfo.nextPriceValidTo);
        // The start date has no click listener, so only the expiry can be changed on this page.
        miv2_account_nextprice_expiredtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDate(miv2_account_nextprice_expiredtime);
            }
        });

        // A successful review locks the expiry. In every other status an arrow is shown to mark it
        // as tappable.
        if(priceInfo.isReviewStatusSuccess()){
            miv2_account_nextprice_expiredtime.setEnabled(false);
        }else{
            miv2_account_nextprice_expiredtime.setShowArrow(true);
        }

        // "确定" is set as the header's right text in every case except a successful review. That is
        // the action handled by onHeaderViewRightClick.
        if (!TextUtils.isEmpty(priceInfo.reviewStatus)) {


            if (priceInfo.isReviewStatusSuccess()) {
                ll_account_nextprice_status.setVisibility(View.GONE);
            } else if (priceInfo.isReviewStatusFail()) {//审核状态为失败，才显示审核不通过原因
                setHeaderViewRightText("确定");//设置标题右侧保存
                ll_account_nextprice_status.setVisibility(View.VISIBLE);
                tv_account_nextprice_status.setText("审核失败原因：");
                tv_account_nextprice_reason.setText(priceInfo.reviewFailReason);
            } else {
                setHeaderViewRightText("确定");//设置标题右侧保存
                ll_account_nextprice_status.setVisibility(View.GONE);
            }

        } else {
            setHeaderViewRightText("确定");//设置标题右侧保存
            ll_account_nextprice_status.setVisibility(View.GONE);
        }

        // The rows are added in skuList order. onHeaderViewRightClick relies on that order to pair
        // child i with column i.
        for (int i = 0; i < price_column.size(); i++) {
            AccountSkuItemView accountSkuItemView = new AccountSkuItemView(this, "4", price_column.get(i), true, priceInfo);
            ll_account_sku_list.addView(accountSkuItemView);


        }


    }
    @Override
    protected void onHeaderViewLeftClick() {
        back();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void back() {

        // A successful review has nothing editable, so leaving needs no confirmation. Otherwise a
        // dialog asks first, and only "确认" closes the page.
        if (priceInfo.isReviewStatusSuccess()) {
            finish();
        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setMessage("是否放弃编辑");

            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    finish();
                }
            });

            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });

            AlertDialog dialog = builder.create();
            dialog.show();
        }

    }

    @Override
    protected void onHeaderViewRightClick() {


        // The flag starts true and becomes false once any basic column has a positive price.
        // Despite its name, true means no basic price was entered. For example, if the only basic
        // row is left empty, the flag stays true and saving is refused.
        boolean isPriceValid = true;


        for (int i = 0; i < ll_account_sku_list.getChildCount(); i++) {

            // Row i is cast to AccountSkuItemView and paired with column i. This depends on
            // ll_account_sku_list holding only the rows added in refreshViewUI, in skuList order.
            AccountNewModel.PriceInfo.PriceColumn priceColumn = priceInfo.skuList.get(i);
            AccountSkuItemView accountSkuItemView = (AccountSkuItemView) ll_account_sku_list.getChildAt(i);
            String costPriceRaw = accountSkuItemView.getPrice();

            if (priceColumn.isBasic() && !TextUtils.isEmpty(costPriceRaw) && Float.parseFloat(costPriceRaw) > 0) {
                isPriceValid = false;
            }


            // Every row is written back, even ones with an empty price, before any check runs. A
            // refused save therefore still leaves the edits in priceInfo.
            priceColumn.nextCostPriceRaw = costPriceRaw;
            priceColumn.nextEquities = accountSkuItemView.getSelectSkuEquities();
            priceColumn.nextEquitiesIdList=accountSkuItemView.getSelectSkuEquitiesIdList();//权益id也需要赋值

        }
        // The dates are read from the displayed text, so the value chosen in showDate is what gets
        // saved.
        priceInfo.nextPriceValidFrom = miv2_account_nextprice_starttime.getRightTextString().trim();
        priceInfo.nextPriceValidTo = miv2_account_nextprice_expiredtime.getRightTextString().trim();

        if (isPriceValid) {// 判断是否有报价
            ToastUtil.show("请至少添加一条基础类报价项的价格");
            return;

        }

        // An empty expiry blocks saving. The start date is saved as shown but is not checked.
        if (TextUtils.isEmpty(priceInfo.nextPriceValidTo)) {
            ToastUtil.show("请选择过期时间");
            return;
        }
        // The edited priceInfo is delivered through EventBus rather than an activity result. A
        // subscriber for PriceInfoEvent receives the whole object.
        EventBus.getDefault().post(new PriceInfoEvent(priceInfo));
        finish();
    }

    private void getPlatformEquities() {

        // A progress dialog is shown in onPreExecute and cancelled in onPostExecute. The JSON is
        // parsed in the background step, and the result is applied to the views only in
        // onApiSuccessUI.
        new AsyncTaskHttp(this) {
            @Override
            protected HttpResponse onRequestInBackground() {
                return ApiRequests.getPlatformEquities(platform_id);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog();
            }

            @Override
            protected void onParseJsonInBackground(String json) {
                mPlatformEquitiesModels = NullSerializingJsonUtils.fromJsonArray(json, PlatformEquitiesModel[].class);
            }

            @Override
            protected void onApiSuccessUI() {

                // A null parse result leaves the rows without equity data. Each row receives the
                // same list instance.
                if (mPlatformEquitiesModels != null && ll_account_sku_list != null) {
                    for (int i = 0; i < ll_account_sku_list.getChildCount(); i++) {
                        AccountSkuItemView accountSkuItemView = (AccountSkuItemView) ll_account_sku_list.getChildAt(i);
                        accountSkuItemView.setPlatformEquitiesModels(mPlatformEquitiesModels);
                    }
                }

            }

            @Override
            protected void onApiFailedUI(int errorCode, String message) {
                super.onApiFailedUI(errorCode, message);
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                cancelProgressDialog();
            }

        }.execute();
    }

    /**
     * Assigned by showDate from build(). The picker's listeners read it when they run later, so
     * each call to showDate replaces the picker they act on.
     */
    private TimePickerView pvTime;

    private void showDate(final MenuItemView2 miv2) {

        final DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        Date expiredStartDate = new Date();
        try {
            // The start date must be "yyyy-MM-dd". If parsing fails, the exception is printed and
            // the current time is used as the base instead.
            expiredStartDate = df.parse(priceInfo.nextPriceValidFrom);
        } catch (Exception e) {
            e.printStackTrace();
        }

        final Calendar calendarExpiredStart = Calendar.getInstance();
        // 60*60*24*1000 = 86,400,000 ms, which fits in an int. The earliest selectable date is one
        // day after the start. For example, a start on the last day of a 30-day month makes the
        // next month the earliest selectable one.
        calendarExpiredStart.setTime(new Date(expiredStartDate.getTime() + 60 * 60 * 24 * 1000));//可选起始日期为开始时间的后一天

        TimePickerBuilder pvTimeBuilder = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);//设置选中的时间
                // Whatever day the picker returns, the stored expiry is moved to the last day of
                // the selected month. For example, February of a leap year becomes the 29th and
                // April becomes the 30th.
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                String dateStr = df.format(calendar.getTime());
                miv2.setRightText(dateStr);
                pvTime.dismiss();
            }
        });
        // A null end leaves the range open, with no latest date.
        pvTimeBuilder.setRangDate(calendarExpiredStart, null);
        pvTimeBuilder.setLayoutRes(R.layout.view_custom_wheelview_date, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_submit);
                try {
                    custom_day = (WheelView) v.findViewById(R.id.custom_day);
                    custom_day.setGravity(Gravity.CENTER);
                    custom_day.setTextSize(18);
                    custom_day.setCyclic(false);
                    int maxDay = calendarExpiredStart.getActualMaximum(Calendar.DAY_OF_MONTH);
                    // The adapter's range is maxDay to maxDay, so the wheel shows one fixed value:
                    // the last day of the earliest selectable month. It matches the day that
                    // onTimeSelect will store.
                    custom_day.setAdapter(new NumericWheelAdapter(maxDay, maxDay));
                    custom_day.setCurrentItem(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvTime.dismiss();
                    }
                });

                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData hands the current wheel values to onTimeSelect, which formats
                        // the date, writes it, and dismisses the picker.
                        pvTime.returnData();
                    }
                });
            }
        });
        pvTimeBuilder.setTimeSelectChangeListener(new OnTimeSelectChangeListener() {//选中指定时间回调
            @Override
            public void onTimeSelectChanged(Date date) {
                if (custom_day != null) {
                    Calendar calendarSelected = Calendar.getInstance();
                    calendarSelected.setTime(date);
                    int maxDay = calendarSelected.getActualMaximum(Calendar.DAY_OF_MONTH);
                    // When the year or month changes, the day wheel is reset to that month's last
                    // day. The displayed day thus keeps matching the value onTimeSelect will
                    // store.
                    custom_day.setAdapter(new NumericWheelAdapter(maxDay, maxDay));
                }
            }
        });
        //时间选择器
        pvTimeBuilder.setType(new boolean[]{true, true, false, false, false, false});
        pvTimeBuilder.isDialog(true);
        pvTime = pvTimeBuilder.build();
        // This must run after build, because getDialog exists only once isDialog(true) has been
        // applied. It must also run before show, so the first display already uses the bottom
        // layout.
        initDialog();
        pvTime.show();

    }


    private void initDialog() {
        Dialog pvTimeDialog = pvTime.getDialog();
        if (pvTimeDialog != null) {
            // The picker container is stretched to full width with no side margins and anchored to
            // the bottom. The window's gravity and animation are changed to match.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = pvTimeDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.Wheel_Animation_Style);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
    }
}
