/*
 * Builds and validates the price-acceptance panel for one order model: setUI picks the accept
 * model (didAccept when viewing, willAccept when editing), then fills four containers with
 * order-platform price rows, directly acceptable price rows, an optional schedule range and a
 * section that only isValid reads. Pickers for the order party and the schedule write the user's
 * choices straight back into the shared accept model and the startTime/endTime arrays.
 * refreshPriceUI rebuilds only the two price containers. isValid reads those same fields before
 * acceptance, shows a toast for the first failed rule and, for a joint schedule, stores the chosen
 * times on willAccept in seconds.
 */
package com.fenrevex.george.presenter.order.ro.commen;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.qqtheme.framework.picker.DateTimePicker;
import cn.qqtheme.framework.picker.OptionPicker;
import cn.qqtheme.framework.picker.SinglePicker;

import com.fenrevex.george.R;
import com.fenrevex.george.data.model.ROModel;
import com.fenrevex.george.data.model.type.WeiBoType;
import com.fenrevex.george.presenter.WebVideoActivity;
import com.fenrevex.george.util.DateUtils;
import com.fenrevex.george.util.DividerViewFactory;
import com.fenrevex.george.util.commen.MenuItemView;
import com.fenrevex.george.util.commen.MenuItemView2;
import com.fenrevex.george.util.commen.MenuTitleView;
import com.fenrevex.george.util.commen.TitledPicker;
import com.fenrevex.george.util.commen.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import wang.yuchao.android.library.view.dialog.custom.NormalDialog;

/**
 * A LinearLayout that inflates its own layout; a hosting Context that implements
 * OnWillAcceptDataNeedUpgrade becomes the listener for order-party changes.
 */
public class ROAcceptPriceView extends LinearLayout {
    private Context mContext;
    /**
     * These public format strings each take one %s, which the code fills with
     * acceptModel.trinityPlatformName.
     */
    public final String TIP_PROXY_WBY = "星联将按%s下单价代您下单！";
    public final String TIP_SWITCH_TRINITY_TYPE = "注：下单方为星联时，账号报价不得低于%s下单价！";
    public final String TIPS = "应约后，需在%s下单";
    /**
     * The two empty-value formats and TIPS_PUBLIC_COST_IS_EMPTY take the platform name twice, so
     * verifyTrinitySubmit passes it as both arguments.
     */
    private final String TIPS_PUBLIC_ACCOUNT_PRICE_IS_EMPTY = "%s报价为空，请填写正确的%s报价后应约。";
    private final String TIPS_SERVICE_RADIO_IS_EMPTY = "%s服务费率为空，请填写正确的%s服务费率后应约。";
    private final String TIPS_QUOTE_ERROR = "账号报价不得低于%s下单价";
    private final String TIPS_PUBLIC_COST_IS_EMPTY = "%s下单价为空，请填写正确的%s下单价后应约。";

    private ROModel  roModel;
    /**
     * Points at roModel.didAccept in view mode and at roModel.willAccept otherwise; every builder
     * and picker reads this field at the moment it runs.
     */
    private ROModel.AcceptModel acceptModel;
    private LinearLayout ll_general_container;
    private LinearLayout ll_directly_container;
    private LinearLayout ll_container_time;
    private LinearLayout ll_container_sina;
    private boolean      isViewMode;
    /**
     * Date parts in the order year, month (1 to 12), day, hour, minute; the picker callback writes
     * into these arrays in place and isValid reads them back.
     */
    private int[]        startTime = new int[5];
    private int[]        endTime = new int[5];

    private boolean canEditWithShielding = false;// 晒单状态下不可编辑是否需遮盖
    private boolean isAddTeachingVideo = false;

    /**
     * Kept in a field so the dialog's own confirm button can dismiss it.
     */
    private NormalDialog operateWarn;

    /**
     * Stays null unless the Context passed to the constructor implements the interface, in which
     * case picks in chooseWithTrinityType are not forwarded anywhere else.
     */
    private OnWillAcceptDataNeedUpgrade onWillAcceptDataNeedUpgrade;

    /**
     * Receives the shielding flag and the order-party type as strings, for example ("", "2") after
     * choosing the proxy option with no shielding value set.
     */
    public interface OnWillAcceptDataNeedUpgrade {
        void startUpgrade(String isShielding, String trinityType);
    }

    public ROAcceptPriceView(Context context) {
        this(context, null);
    }

    /**
     * Reachable only through the one-argument constructor, so attrs is always null here.
     */
    private ROAcceptPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        if (mContext instanceof OnWillAcceptDataNeedUpgrade) {
            onWillAcceptDataNeedUpgrade = (OnWillAcceptDataNeedUpgrade) mContext;
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the inflated views become children of this view and root is
        // this view itself.
        View root = inflater.inflate(R.layout.layout_price_setting2, this, true);
        ll_general_container = (LinearLayout) root.findViewById(R.id.fragment_price_setting_ll_container_price);
        ll_directly_container = (LinearLayout) root.findViewById(R.id.fragment_price_setting_ll_container_price_2);
        ll_container_time = (LinearLayout) root.findViewById(R.id.fragment_price_setting_ll_container_time);
        ll_container_sina = (LinearLayout) root.findViewById(R.id.fragment_price_setting_ll_container_sina);

        // removeAllViews in setPriceUI(true) fires onChildViewRemoved once per child, giving each
        // price row its onRemoved call before it is dropped.
        ll_general_container.setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {

            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                if (child instanceof ROAcceptPriceViewItem) {
                    ((ROAcceptPriceViewItem) child).onRemoved();
                }
            }
        });
    }

    /**
     * Appends to the containers without clearing them first; refreshPriceUI is the path that
     * clears and rebuilds the price sections.
     */
    public void setUI(ROModel model, boolean viewMode) {
        roModel = model;
        isViewMode = viewMode;

        // Runs before setUnitedTimeUI so the arrays hold a default of now plus 15 minutes;
        // setUnitedTimeUI then overwrites them with the model's stored times when the schedule is
        // joint.
        initDateTime();

        acceptModel = isViewMode ? roModel.didAccept : roModel.willAccept;

        if (isViewMode) {// 查看模式下，公式说明与下单价提示取自 willAccept
            // This writes into didAccept itself, so the copied formula text and tips title stay on
            // the model after the view is gone.
            acceptModel.formulaDesc = roModel.willAccept.formulaDesc;
            acceptModel.orderPriceTipsTitle = roModel.willAccept.orderPriceTipsTitle;
        }

        // True only while editing and when isShielding is anything other than "1", including null
        // or empty.
        canEditWithShielding = !isViewMode && !TextUtils.equals(acceptModel.isShielding, "1");

        setPriceUI(false);
        setDirectlyPriceUI(false);
        setWeiBoTypeUI();
        setUnitedTimeUI();
    }

    public void refreshPriceUI() {
        // Cleared here so the teaching video icon can be added once more after both containers are
        // emptied and rebuilt.
        isAddTeachingVideo = false;
        acceptModel = isViewMode ? roModel.didAccept : roModel.willAccept;
        if (isViewMode) {// 查看模式下，公式说明与下单价提示取自 willAccept
            acceptModel.formulaDesc = roModel.willAccept.formulaDesc;
            acceptModel.orderPriceTipsTitle = roModel.willAccept.orderPriceTipsTitle;
        }
        setPriceUI(true);
        setDirectlyPriceUI(true);
    }

    /**
     * Both arrays get the same default, e.g. a call at 10:50 gives 11:05 for start and end;
     * Calendar.MONTH counts from 0, hence the +1.
     */
    private void initDateTime() {
        // 默认时间是当前时间+15分钟
        Date defaultDate = new Date(System.currentTimeMillis() + 15 * 60 * 1000);
        Calendar defaultCal = Calendar.getInstance();
        defaultCal.setTime(defaultDate);
        startTime[0] = defaultCal.get(Calendar.YEAR);
        startTime[1] = defaultCal.get(Calendar.MONTH) + 1;
        startTime[2] = defaultCal.get(Calendar.DAY_OF_MONTH);
        startTime[3] = defaultCal.get(Calendar.HOUR_OF_DAY);
        startTime[4] = defaultCal.get(Calendar.MINUTE);

        endTime[0] = defaultCal.get(Calendar.YEAR);
        endTime[1] = defaultCal.get(Calendar.MONTH) + 1;
        endTime[2] = defaultCal.get(Calendar.DAY_OF_MONTH);
        endTime[3] = defaultCal.get(Calendar.HOUR_OF_DAY);
        endTime[4] = defaultCal.get(Calendar.MINUTE);
    }

    /**
     * The time array is the field itself, so a pick changes startTime or endTime directly; the row
     * text is updated from the picker's strings as they arrive.
     */
    private void chooseDateTime(final MenuItemView2 miv, final int[] time) {
        Date defaultDate = new Date(DateUtils.dateFromParts(time).getTime() + 15 * 60 * 1000);
        Calendar defaultCal = Calendar.getInstance();
        defaultCal.setTime(defaultDate);

        Activity activity = (Activity) getContext();
        DateTimePicker picker = new DateTimePicker(activity, 3);
        picker.setSelectedItem(time[0], time[1], time[2], time[3], time[4]);
        picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                // Integer.parseInt turns padded picker text such as "05" into 5, matching the
                // layout of the arrays.
                time[0] = Integer.parseInt(year);
                time[1] = Integer.parseInt(month);
                time[2] = Integer.parseInt(day);
                time[3] = Integer.parseInt(hour);
                time[4] = Integer.parseInt(minute);
                String text = year + "-" + month + "-" + day + " " + hour + ":" + minute;
                miv.setRightText(text);
            }
        });
        picker.show();
    }

    private void setWeiBoTypeUI() {
        WeiBoType weiBoType = WeiBoType.getWeiboType(roModel.account.weiboType);
        boolean isSina = weiBoType == WeiBoType.WeiBoTypeSina;
    }

    private void setUnitedTimeUI() {
        // Only a joint schedule gets the two time rows; in every other case the container is
        // hidden and the arrays keep the defaults from initDateTime.
        if (acceptModel.isUnitedTime()) { // 联合档期
            final MenuItemView2 miv_time_start = MenuItemView2.createWithImageAndArrow(mContext, "可用排期", DateUtils.formatTimestamp(acceptModel.startTime), R.mipmap.icon_start_time, !isViewMode);
            final MenuItemView2 miv_time_end = MenuItemView2.createWithImageAndArrow(mContext, "", DateUtils.formatTimestamp(acceptModel.endTime), R.mipmap.icon_end_time, !isViewMode);

            // Copies the stored timestamps into the arrays so the picker opens on the saved values
            // and isValid checks them if the user changes nothing.
            DateUtils.fillDateParts(acceptModel.startTime, startTime);
            DateUtils.fillDateParts(acceptModel.endTime, endTime);

            // In view mode the rows get a null listener, so tapping them does nothing.
            miv_time_start.setOnClickListener(isViewMode ? null : new OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseDateTime(miv_time_start, startTime);
                }
            });
            miv_time_end.setOnClickListener(!isViewMode ? new OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseDateTime(miv_time_end, endTime);
                }
            } : null);

            ll_container_time.addView(miv_time_start);
            ll_container_time.addView(miv_time_end);
            ll_container_time.setVisibility(VISIBLE);
        } else {
            ll_container_time.setVisibility(GONE);
        }
    }

    /**
     * With onlyUpdateContent false the rows are appended to what is already there; with true the
     * container is cleared first and the video flag is reset so the icon can come back.
     */
    private void setPriceUI(boolean onlyUpdateContent) {
        ll_general_container.setVisibility(VISIBLE);
        if (onlyUpdateContent) {
            isAddTeachingVideo = false;
            ll_general_container.removeAllViews();
        }
        ArrayList<ROModel.PriceItemModel> priceModels = acceptModel.getTrinityPrice();

        // The title and order-party rows go in before the price rows, so they sit at the top of
        // the container.
        setPriceTitleUI();

        if (priceModels != null && priceModels.size() > 0) {
            for (ROModel.PriceItemModel priceModel : priceModels) {
                ROAcceptPriceViewItem roPriceItem;
                roPriceItem = new ROAcceptPriceViewItem(mContext);
                // The confirmed flag can only be true in view mode, where a row matches the
                // customer's confirmed price by id.
                roPriceItem.setUI(priceModel, isViewMode, roModel.id, isViewMode && isConfirmed(priceModel), acceptModel);
                ll_general_container.addView(roPriceItem);
            }
            // A non-empty list ends with two 12-unit dividers, this one plus the one added below
            // for every build.
            ll_general_container.addView(DividerViewFactory.createDivider(mContext, R.color.list_divider_color, 12));
        }

        ll_general_container.addView(DividerViewFactory.createDivider(mContext, R.color.list_divider_color, 12));
    }

    private void setPriceTitleUI() {
        // WeiBoTypeSina accounts get a leading divider and a fixed platform label in the title
        // instead of trinityPlatformName.
        boolean isSina = (WeiBoType.getWeiboType(roModel.account.weiboType) == WeiBoType.WeiBoTypeSina);

        if (isSina) {
            ll_general_container.addView(DividerViewFactory.createDivider(mContext, R.color.list_divider_color, 12));
        }

        if (acceptModel != null && acceptModel.canIncludeTrinityPrice()) {
            ll_general_container.setVisibility(VISIBLE);
            String tips = String.format(TIPS, (isSina ? "微任务／WEIQ" : acceptModel.trinityPlatformName));
            MenuTitleView title = new MenuTitleView(mContext);
            title.setTitleText(tips);
            if (!isViewMode) {
                title.setTextStyle(Typeface.BOLD);
            }
            title.setTitleTextColor(R.color.text_black);
            ll_general_container.addView(title);
            // Runs before setDirectlyPriceUI, so when both sections qualify the video icon goes in
            // this container.
            addTeachingVideo(ll_general_container);
        }

        // The order-party row appears when the order is not a weibo preparation and can include
        // platform prices, or when it is a preparation and shielding is set.
        if ((!acceptModel.isWeiboPreparation() && acceptModel.canIncludeTrinityPrice()) ||
                acceptModel.isWeiboPreparation() && acceptModel.isShielding() ) {
            ll_general_container.setVisibility(VISIBLE);

            final MenuItemView miv = new MenuItemView(mContext);
            miv.setTitleText("下单方");
            miv.setTitleTextAppearance(R.style.TextAppearance_SONG_18_LIGHT_BLUE);

            ll_general_container.addView(DividerViewFactory.createDivider(mContext, R.color.list_divider_color, 0.5f));
            ll_general_container.addView(miv);

            // Type "2" is shown as the proxy order, "3" as the blogger ordering alone and "0" as a
            // prompt to choose; any other value leaves the right text unchanged.
            if (TextUtils.equals(acceptModel.trinityType, "2")) {
                miv.setRightTextNormal("星联代下单");
            } else if (TextUtils.equals(acceptModel.trinityType, "3")) {
                miv.setRightTextNormal("博主自行下单");
            } else if (TextUtils.equals(acceptModel.trinityType, "0")) {
                miv.setRightTextNormal("请选择");
            }

            // Clears the right icon first, so only edit mode shows the arrow set just below.
            miv.setRightResource(-1);

            if (!isViewMode) {
                miv.setRightResource(R.mipmap.icon_arrow_right_black);

                miv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A confirm dialog only appears when a platform row already has a positive
                        // quote or is selected, because switching the party resets prices.
                        if (checkTrinityTypeSwitch()) {
                            Activity mActivity = (Activity)getContext();
                            operateWarn = new NormalDialog(mActivity)
                                    .setTitleText("温馨提示")
                                    .setContentText("切换下单方，将导致在星联到手价发生变化，请重新填写报价并应约！")
                                    .setButtonRight("确认", new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            operateWarn.dismiss();
                                            acceptModel.resetPrices();
                                            // Rebuilding here detaches miv from its parent, which
                                            // later makes chooseWithTrinityType rebuild once more
                                            // after the pick.
                                            setPriceUI(true);
                                            chooseWithTrinityType(miv, acceptModel);
                                        }
                                    });
                            operateWarn.show();
                        } else {
                            // With nothing entered there is no rebuild before the picker; the
                            // picker rebuilds only if miv has been detached.
                            acceptModel.resetPrices();
                            chooseWithTrinityType(miv, acceptModel);
                        }
                    }
                });
            }
        }
    }

    /**
     * Scans every item in arrPriceItems but counts only those where isPriceTrinity is true; one
     * match is enough.
     */
    private boolean checkTrinityTypeSwitch() {
        boolean isSwitch = false;
        ROModel.AcceptModel acceptModel = this.acceptModel;
        if (acceptModel != null) {
            ArrayList<ROModel.PriceItemModel> priceModels = acceptModel.arrPriceItems;
            for (ROModel.PriceItemModel priceItem : priceModels) {
                if (priceItem.isPriceTrinity()) {
                    // && binds before ||, so this reads (quote non-empty and above zero) or
                    // selected; a quote of "0" on an unselected row gives false, and a non-numeric
                    // quote makes Float.valueOf throw NumberFormatException.
                    if (!TextUtils.isEmpty(priceItem.quote) && Float.valueOf(priceItem.quote) > 0 || priceItem.isSelected()) {
                        isSwitch = true;
                        break;
                    }
                }
            }
        }

        return isSwitch;
    }

    /**
     * Mirrors setPriceUI for prices from getGeneralPrice, with no trailing dividers; an empty or
     * null list leaves the container's visibility as it was.
     */
    private void setDirectlyPriceUI(boolean onlyUpdateContent) {
        if (onlyUpdateContent) {
            ll_directly_container.removeAllViews();
        }
        ArrayList<ROModel.PriceItemModel> priceModels = acceptModel.getGeneralPrice();

        if (priceModels != null && priceModels.size() > 0) {
            ll_directly_container.setVisibility(VISIBLE);
        }

        if (priceModels != null && priceModels.size() > 0) {
            MenuTitleView title = new MenuTitleView(mContext);
            title.setTitleText("可直接应约");
            title.setTextStyle(Typeface.BOLD);
            ll_directly_container.addView(DividerViewFactory.createDivider(mContext, R.color.list_divider_color, 0.5f));
            ll_directly_container.addView(title);
            // Because isAddTeachingVideo is shared, the icon shows here only when the general
            // section did not already add it during this build.
            addTeachingVideo(ll_directly_container);

            for (ROModel.PriceItemModel priceModel : priceModels) {
                final ROAcceptPriceViewItem roPriceItem = new ROAcceptPriceViewItem(mContext);
                roPriceItem.setUI(priceModel, isViewMode, roModel.id, isViewMode && isConfirmed(priceModel), acceptModel);
                ll_directly_container.addView(roPriceItem);
            }
        }
    }

    /**
     * Adds at most one icon per build and none when teachingVideoLink is empty; the link is read
     * again when tapped, so a later model change is what gets opened.
     */
    private void addTeachingVideo(ViewGroup vg) {
        if (isAddTeachingVideo || TextUtils.isEmpty(acceptModel.teachingVideoLink))
            return;

        ImageView ivVideo = new ImageView(mContext);
        ivVideo.setImageDrawable(getResources().getDrawable(R.mipmap.so1));
        LayoutParams p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        p.gravity = Gravity.LEFT;
        ivVideo.setLayoutParams(p);
        vg.addView(ivVideo);

        isAddTeachingVideo = true;
        ivVideo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(WebVideoActivity
                        .getIntentToMe(mContext, "报价教学视频",
                                acceptModel.teachingVideoLink));
            }
        });
    }

    /**
     * Rules run in a fixed order and the first failure returns false after its toast; only a pass
     * of every rule returns true.
     */
    public boolean isValid() {
        ArrayList<ROModel.PriceItemModel> priceModels = roModel.willAccept.arrPriceItems;
        boolean flag = false;
        for (int i = 0; i < priceModels.size(); i++) {
            ROModel.PriceItemModel ml = priceModels.get(i);

            // An empty quote fails only for a selected row; unselected empty rows are skipped and
            // cannot set flag.
            if (TextUtils.isEmpty(ml.quote)) {
                if (ml.isSelected()) {
                    ToastUtil.show("已应约的账号报价不可为空");
                    return false;
                }
            } else {
                // Double.valueOf throws NumberFormatException for non-numeric text; a selected row
                // quoting 0 or less fails here.
                double quote = Double.valueOf(ml.quote);
                if (ml.isSelected() && quote <= 0) {
                    ToastUtil.show("价格必须为正整数");
                    return false;
                }

                // flag marks at least one complete row: for a joint schedule that is a selected
                // row with a quote, otherwise any row with a quote and at least one chosen date,
                // selected or not.
                if (acceptModel.isUnitedTime()) {
                    if (ml.isSelected()) {
                        flag = true;
                    }
                } else {
                    ArrayList<ROModel.SelectDateModel> selectDateModels = ml.arrDidSelectDate;
                    if (selectDateModels != null && selectDateModels.size() > 0) {
                        flag = true;
                    }
                }
            }

            // For items of a non-FenreVex order, an empty income means the computed price has not
            // arrived yet.
            if (!roModel.willAccept.isFenreVexType() && ml.isSelected() &&
                    TextUtils.isEmpty(ml.income)) {
                ToastUtil.show("价格计算中，请稍后");
                return false;
            }
        }
        if (!flag) {
            ToastUtil.show("最少需要一条完整的应约服务项");
            return false;
        }
        // The schedule check uses the arrays filled by setUnitedTimeUI or the picker; the start
        // must lie after the current time and the end strictly after the start.
        if (acceptModel.isUnitedTime()) {
            Date startDate = DateUtils.dateFromParts(startTime);
            Date endDate = DateUtils.dateFromParts(endTime);
            if (startDate == null) {
                ToastUtil.show("请选择开始时间");
                return false;
            }
            if (endDate == null) {
                ToastUtil.show("请选择结束时间");
                return false;
            }
            if (new Date().getTime() >= startDate.getTime()) {
                ToastUtil.show("开始时间需要大于当前时间");
                return false;
            }
            if (endDate.getTime() <= startDate.getTime()) {
                ToastUtil.show("结束时间需要大于开始时间");
                return false;
            }
            // Stores whole seconds as text, e.g. a start of 1000000999 ms becomes "1000000"; the
            // write happens only after every schedule rule has passed.
            roModel.willAccept.startTime = 1L * startDate.getTime() / 1000 + "";
            roModel.willAccept.endTime = 1L * endDate.getTime() / 1000 + "";
        }

        WeiBoType weiBoType = WeiBoType.getWeiboType(roModel.account.weiboType);
        boolean isSina = weiBoType == WeiBoType.WeiBoTypeSina;
        if (isSina && !isViewMode) {
            ROModel.AcceptModel didModel = roModel.willAccept;
            // The WeiBoTypeSina rules only apply while editing and while the sina container is
            // visible; an isShielding or withTopicAndLink value other than "0" or "1" counts as
            // unanswered.
            if (ll_container_sina.getVisibility() == View.VISIBLE) {
                if (didModel.isWeiboPreparation() && !didModel.isHideIsShielding() &&
                        !TextUtils.equals(didModel.isShielding, "0") && !TextUtils.equals(didModel.isShielding, "1")) {
                    ToastUtil.show("请选择本单是否含微任务/WEIQ？");
                    return false;
                }else if (!didModel.isHideWithTopicAndLink() && !TextUtils.equals(didModel.withTopicAndLink, "0") && !TextUtils.equals(didModel.withTopicAndLink, "1")) {
                    ToastUtil.show("请选择是否可带要求的话题/@/链接");
                    return false;
                }
            }
        }

        // Runs last, so the order-platform price checks only run once every rule above has passed.
        if (!verifyTrinitySubmit()) {
            return false;
        }

        return true;
    }

    /**
     * Applies only to FenreVex-type orders, and a null platform list passes. For each selected item
     * the checks run in a fixed order: raw account price, service ratio, public cost, minimum
     * quote, then income. The first failure stops the check.
     */
    private boolean verifyTrinitySubmit() {
        if (roModel.willAccept.isFenreVexType()) {
            ArrayList<ROModel.PriceItemModel> priceModels = roModel.willAccept.getTrinityPrice();
            if (priceModels == null) {
                return true;
            }
            for (ROModel.PriceItemModel priceItemModel : priceModels) {
                if (priceItemModel.isSelected() && priceItemModel.isEmptyWithPublicAccountRawPrice()) {
                    ToastUtil.show(String.format(TIPS_PUBLIC_ACCOUNT_PRICE_IS_EMPTY, roModel.willAccept.trinityPlatformName, roModel.willAccept.trinityPlatformName));
                    return false;
                } else if (priceItemModel.isSelected() && priceItemModel.isEmptyWithServiceRatio()) {
                    ToastUtil.show(String.format(TIPS_SERVICE_RADIO_IS_EMPTY, roModel.willAccept.trinityPlatformName, roModel.willAccept.trinityPlatformName));
                    return false;
                } else if (priceItemModel.isSelected() && priceItemModel.isEmptyWithPublicCost()) {
                    ToastUtil.show(String.format(TIPS_PUBLIC_COST_IS_EMPTY, roModel.willAccept.trinityPlatformName, roModel.willAccept.trinityPlatformName));
                    return false;
                } else if (priceItemModel.isSelected() && !priceItemModel.isValidQuotePrice()) {
                    // This message takes the platform name once, unlike the three empty-value
                    // messages above.
                    ToastUtil.show(String.format(TIPS_QUOTE_ERROR, roModel.willAccept.trinityPlatformName));
                    return false;
                } else if (priceItemModel.isSelected() && TextUtils.isEmpty(priceItemModel.income)) {
                    ToastUtil.show("价格计算中，请稍后");
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Picker index 0 is the blogger ordering alone and maps to type "3"; index 1 is the proxy
     * order and maps to "2".
     */
    private void chooseWithTrinityType(final MenuItemView miv, final ROModel.AcceptModel acceptModel) {
        ArrayList<String> args = new ArrayList<String>();
        args.add("博主自行下单");
        args.add("星联代下单");

        Activity activity = (Activity) getContext();
        final OptionPicker picker = new TitledPicker(activity, args);
        // Only an existing type of "2" preselects index 1; null, empty, "0" or "3" all start on
        // index 0.
        boolean inited = !TextUtils.isEmpty(acceptModel.trinityType) && "2".equals(acceptModel.trinityType);
        picker.setOffset(2);
        picker.setSelectedIndex(inited ? 1 : 0);
        picker.setTitleText("");
        picker.setTitleTextColor(getContext().getResources().getColor(R.color.red_dark));
        picker.setTextSize(11);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                miv.setRightTextNormal(item);
                // The model gets the new type before any rebuild, so setPriceUI draws the row
                // labels and prices for the chosen party.
                acceptModel.trinityType = String.valueOf(index == 0 ? 3 : 2);
                // A null parent means an earlier rebuild, such as the dialog's confirm path,
                // removed this row, so the section is drawn again to show the new choice.
                if (miv.getParent() == null) {
                    setPriceUI(true);
                }
                if (index == 1) {
                    ToastUtil.show(String.format(TIP_PROXY_WBY, acceptModel.trinityPlatformName));
                }

                if (onWillAcceptDataNeedUpgrade != null) {
                    // A null or empty isShielding is sent as "", and the type is sent as the same
                    // "3" or "2" just stored.
                    onWillAcceptDataNeedUpgrade.startUpgrade(TextUtils.isEmpty(acceptModel.isShielding) ? "" : acceptModel.isShielding, String.valueOf(index == 0 ? 3 : 2));
                }
            }
        });
        picker.setOnWheelListener(new SinglePicker.OnWheelListener<String>() {
            @Override
            public void onWheeled(int index, String item) {
                // While the wheel rests on the proxy option the picker title shows the
                // minimum-quote warning for the platform; moving back clears it.
                if (index == 1) {
                    picker.setTitleText(String.format(TIP_SWITCH_TRINITY_TYPE, acceptModel.trinityPlatformName));
                } else {
                    picker.setTitleText("");
                }
            }
        });
        picker.show();
    }

    private void chooseIsShielding(final MenuItemView miv, final ROModel.AcceptModel acceptModel) {
        ArrayList<String> args = new ArrayList<String>();
        args.add("否");
        args.add("是");

        Activity activity = (Activity) getContext();
        final OptionPicker picker = new OptionPicker(activity, args);
        boolean inited = !TextUtils.isEmpty(acceptModel.isShielding) && "1".equals(acceptModel.isShielding);
        picker.setOffset(2);
        picker.setSelectedIndex(inited ? 1 : 0);
        picker.setTextSize(11);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                if (acceptModel.isWeiboPreparation()) {
                    if (onWillAcceptDataNeedUpgrade != null) {
                        onWillAcceptDataNeedUpgrade.startUpgrade(String.valueOf(index), acceptModel.trinityType);
                    }
                } else {
                    miv.setRightTextNormal(item);
                    acceptModel.isShielding = "" + index;
                    acceptModel.resetPrices();
                    setPriceUI(true);
                }
            }
        });
        picker.show();
    }

    private void chooseWithTopicAndLink(final MenuItemView miv, final ROModel.AcceptModel acceptModel) {
        ArrayList<String> args = new ArrayList<String>();
        args.add("否");
        args.add("是");

        Activity activity = (Activity) getContext();
        final OptionPicker picker = new OptionPicker(activity, args);
        boolean inited = !TextUtils.isEmpty(acceptModel.withTopicAndLink) && "1".equals(acceptModel.withTopicAndLink);
        picker.setOffset(2);
        picker.setSelectedIndex(inited ? 1 : 0);
        picker.setTextSize(11);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                miv.setRightTextNormal(item);
                acceptModel.withTopicAndLink = "" + index;
            }
        });
        picker.show();
    }

    /**
     * Matching is by id only; a missing confirmed price or an empty confirmed id always gives
     * false, so no row is marked confirmed.
     */
    private boolean isConfirmed(ROModel.PriceItemModel didItem) {
        ROModel.PriceItemModel confirmPrice = roModel.getCustomerConfirmPrice();
        if (confirmPrice == null || TextUtils.isEmpty(confirmPrice.id)) {
            return false;
        }
        if (TextUtils.equals(confirmPrice.id, didItem.id)) {
            return true;
        } else {
            return false;
        }
    }

}
