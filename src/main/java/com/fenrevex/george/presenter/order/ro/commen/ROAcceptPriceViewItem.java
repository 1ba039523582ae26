/*
 * Shows one price row of an order-accept screen and keeps the row's PriceItemModel in step with
 * what the user types. setUI binds the model and the AcceptModel settings. It then shows either
 * the plain quote editor or, for trinity-type accounts, a quote × service-rate editor that derives
 * an order price. Every edit ends in calculateIncomePrice(), which stores the typed values into
 * the shared model, debounces for 1.5 s through handler and delayRun, and runs an AsyncTaskHttp
 * request whose income result goes through setIncomeText. Choosing dates or the checkbox can
 * enable or disable sibling rows in the same parent LinearLayout, and it clears their selections.
 * setUI must run before any listener fires, because nearly every path reads priceItemModel.
 */
package com.fenrevex.george.presenter.order.ro.commen;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevex.george.R;
import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.util.CommonUtils;
import com.fenrevex.george.util.NullSerializingJsonUtils;
import com.fenrevex.george.util.NumberFormatUtils;
import com.fenrevex.george.common.event.JsonPreferences;
import com.fenrevex.george.data.http.AsyncTaskHttp;
import com.fenrevex.george.data.http.HttpResponse;
import com.fenrevex.george.data.model.ROModel.AcceptModel;
import com.fenrevex.george.data.model.ROModel.PriceItemModel;
import com.fenrevex.george.data.model.ROModel.SelectDateModel;
import com.fenrevex.george.data.model.UserModel;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.presenter.account.commen.ReferencePriceDialog;
import com.fenrevex.george.presenter.order.ro.ROAcceptActivity;
import com.fenrevex.george.util.commen.CheckBoxItem;
import com.fenrevex.george.util.commen.FlowLabelLayout;
import com.fenrevex.george.util.commen.InputToastWatcher;
import com.fenrevex.george.util.commen.ToastUtil;
import com.fenrevex.george.util.commen.guide.Guide;
import com.fenrevex.george.util.commen.guide.GuideBuilder;
import com.fenrevex.george.util.commen.guide.listener.GuideDismissListener;

import java.math.BigDecimal;
import java.util.ArrayList;

import com.fenrevex.george.util.Logger2;
import wang.yuchao.android.library.view.dialog.base.BaseDialog;

/**
 * The row also serves as the click listener for the two hint views and the reference-price view,
 * and dispatches on view id in onClick.
 */
@SuppressWarnings("ResultOfMethodCallIgnored")
public class ROAcceptPriceViewItem extends LinearLayout implements View.OnClickListener {

    /**
     * These patterns are filled with platformName in initTrinityItem, so an empty platform name
     * leaves just the fixed text.
     */
    private final String PRICE_TRINITY = "%s下单价(/元)：";
    private final String QUOTE_TRINITY = "%s报价(/元)：";
    private final String REFERENCE_TRINITY = "%s参考价";
    private final String RATE_TRINITY = "%s服务费率：";
    private final String INCOME = "%s";

    private final String MODIFIED_AT = "下单价更新时间：%s";
    private final String WARN_QUOTE = "账号报价不得低于%s下单价";
    /**
     * Starts empty and is replaced in setUI with AcceptModel.trinityPlatformName, or with "" when
     * that is empty, so it is never null after setUI.
     */
    private String platformName="";
    /**
     * Only compared in isFenreVexType; "" means the default request path and the plain quote
     * editor.
     */
    private String trinityType="";
    private String mFormulaDesc = "";
    private String mOrderPriceTipsTitle = "";
    /**
     * Rounding rule and digit count arrive as strings from AcceptModel; calculateTrinityPrice
     * defaults them to "1" and "2" when they are empty.
     */
    private String orderPriceRule;
    private String orderPriceDigitNum;
    private LinearLayout ll_container;
    private FlowLabelLayout flow_label;
    private TextView tv_name;
    private EditText et_quote;
    private TextView tv_income;
    private TextView tv_time;
    private CheckBox cb_choose;
    private LinearLayout ll_choose;
    private TextView tv_expect;
    private ImageView iv_confirm;
    private ImageView iv_time;
    private LinearLayout ll_time;
    private TextView tv_choose;

    private LinearLayout ll_trinity;
    private LinearLayout ll_trinity_title;
    private LinearLayout ll_normal;
    private TextView tv_trinity_price;
    private TextView tv_trinity_title;
    private TextView tv_modified_at;
    private TextView tv_trinity_income;

    private LinearLayout ll_trinity_quote;
    private TextView tv_trinity_quote;
    private EditText et_trinity_quote;

    private LinearLayout ll_trinity_rate;
    private TextView tv_trinity_rate;
    private EditText et_trinity_rate;
    private TextView tv_reference_price;

    /**
     * The most recent income request; cancel() cancels it, and a new call replaces the reference.
     */
    private AsyncTaskHttp asyncTaskHttp;
    /**
     * Set by cancel() and cleared just before a new debounce is scheduled;
     * calculateIncomePrice(String, String) and the success callback both check it, so a response
     * that arrives after cancellation is not shown.
     */
    private boolean isCancel = false;

    /**
     * Created when the view is constructed and used only to post and remove delayRun for
     * debouncing.
     */
    private Handler handler = new Handler();

    /**
     * Reads priceItemModel.quote and publicAccountQuotePrice when it runs, not when it is posted,
     * so it sends the values that calculateIncomePrice() last wrote into the model.
     */
    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            calculateIncomePrice(priceItemModel.quote, priceItemModel.publicAccountQuotePrice);
        }
    };

    private String orderId;
    private PriceItemModel priceItemModel;

    /**
     * Taken from AcceptModel in setUI and passed to ROLockPriceDialog when the quote exceeds
     * maxCost.
     */
    private boolean mIsPriceControl;
    /**
     * Kept as a field so the dismiss listener built in showGuide can reach the guide instance and
     * close it.
     */
    Guide guide;

    public ROAcceptPriceViewItem(Context context) {
        this(context, null);
    }

    /**
     * inflate with attachToRoot true returns this layout itself, so view.findViewById and the bare
     * findViewById used for ll_choose search the same tree.
     */
    public ROAcceptPriceViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.view_ro_accept_price_item, this, true);
        ll_container = (LinearLayout) view.findViewById(R.id.ll_container);
        flow_label = (FlowLabelLayout) view.findViewById(R.id.flow_label);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        et_quote = (EditText) view.findViewById(R.id.et_quote);
        tv_income = (TextView) view.findViewById(R.id.tv_income);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        cb_choose = (CheckBox) view.findViewById(R.id.cb_choose);
        ll_choose = (LinearLayout) findViewById(R.id.ll_choose);
        tv_expect = (TextView) view.findViewById(R.id.tv_expect);
        iv_confirm = (ImageView) view.findViewById(R.id.iv_confirm);
        iv_time = (ImageView) view.findViewById(R.id.iv_time);
        ll_time = (LinearLayout) view.findViewById(R.id.ll_time);
        tv_choose = (TextView) view.findViewById(R.id.tv_choose);

        //服务费率模式展示
        ll_trinity = (LinearLayout) view.findViewById(R.id.ll_trinity);
        ll_trinity_title = (LinearLayout) view.findViewById(R.id.ll_trinity_title);
        ll_normal = (LinearLayout) view.findViewById(R.id.ll_normal);
        tv_trinity_price = (TextView) view.findViewById(R.id.tv_trinity_price);
        tv_trinity_title = (TextView) view.findViewById(R.id.tv_trinity_title);
        // The hint views are null-checked and get this row as click listener only when the layout
        // contains them; tv_reference_price is wired unconditionally.
        View hint1 = view.findViewById(R.id.tv_hint1);
        if (hint1 != null) {
            hint1.setOnClickListener(this);
        }
        tv_modified_at = (TextView) view.findViewById(R.id.tv_modified_at);
        tv_trinity_income = (TextView) view.findViewById(R.id.tv_trinity_income);

        View hint2 = view.findViewById(R.id.tv_hint2);
        if (hint2 != null) {
            hint2.setOnClickListener(this);
        }

        ll_trinity_quote = (LinearLayout) view.findViewById(R.id.ll_trinity_quote);
        tv_trinity_quote = (TextView) view.findViewById(R.id.tv_trinity_quote);
        et_trinity_quote = (EditText) view.findViewById(R.id.et_trinity_quote);

        ll_trinity_rate = (LinearLayout) view.findViewById(R.id.ll_trinity_rate);
        tv_trinity_rate = (TextView) view.findViewById(R.id.tv_trinity_rate);
        et_trinity_rate = (EditText) view.findViewById(R.id.et_trinity_rate);
        tv_reference_price = view.findViewById(R.id.tv_reference_price);
        tv_reference_price.setOnClickListener(this);

        // Label spacing and padding are applied only when the layout provides a flow label.
        if (flow_label != null) {
            flow_label.setHorizontalSpacing(6);
            flow_label.setVerticalSpacing(8);
            flow_label.setTextPaddingV(2);
            flow_label.setTextPaddingH(3);
        }
    }

    /**
     * Builds a non-interactive header row: white text on a deep-blue background, with the quote
     * disabled and transparent and the income and trinity parts hidden. priceItemModel stays null,
     * so setUI-dependent actions must not be triggered on this row. When is_c is true the whole
     * choose column is hidden. Otherwise only the checkbox is hidden, and the label shows only
     * when isManualSelect.
     */
    public static ROAcceptPriceViewItem createTitle(Context context, String title, String quote, boolean is_c,
                                                    boolean isManualSelect, boolean isUnitedTime) {
        ROAcceptPriceViewItem item = new ROAcceptPriceViewItem(context);

        item.tv_name.setText(title);
        item.tv_name.setTextColor(context.getResources().getColor(R.color.white));

        if (is_c) {
            item.ll_choose.setVisibility(GONE);
        } else {
            item.cb_choose.setVisibility(GONE);
            if (isManualSelect) {
                item.ll_choose.setVisibility(VISIBLE);
                item.tv_choose.setTextColor(context.getResources().getColor(R.color.white));
                item.tv_choose.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            } else {
                item.ll_choose.setVisibility(GONE);
            }
        }

        item.iv_time.setVisibility(GONE);
        // A united schedule hides the date column; otherwise the column header text replaces the
        // date picker.
        if (isUnitedTime) {
            item.ll_time.setVisibility(GONE);
        } else {
            item.tv_time.setText("可用排期");
            item.tv_time.setTextColor(context.getResources().getColor(R.color.white));
            item.tv_time.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }

        item.et_quote.setText(quote);
        item.et_quote.setTextColor(context.getResources().getColor(R.color.white));
        item.et_quote.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        item.et_quote.setEnabled(false);

        item.tv_income.setVisibility(GONE);

        item.tv_expect.setVisibility(GONE);
        item.iv_confirm.setVisibility(GONE);
        item.tv_modified_at.setVisibility(GONE);
        item.ll_container.setBackgroundColor(context.getResources().getColor(R.color.deep_blue_color));

        item.ll_trinity.setVisibility(GONE);
        // INVISIBLE rather than GONE keeps ll_normal's space in the layout while hiding its
        // content.
        item.ll_normal.setVisibility(INVISIBLE);

        return item;
    }

    /**
     * Joins dates with newlines and no trailing separator: dates A, B, C give "A\nB\nC". A null or
     * empty list gives "", which setDateString treats as "nothing selected".
     */
    private String getDateString(ArrayList<SelectDateModel> arrayList) {
        String dates = "";
        if (arrayList != null && arrayList.size() > 0) {
            for (int i = 0; i < arrayList.size() - 1; i++) {
                dates += arrayList.get(i).date + "\n";
            }
            dates += arrayList.get(arrayList.size() - 1).date;
        }
        return dates;
    }

    /**
     * Restores each date checkbox to the enabled state stored in its tag. This relies on
     * showChooseDateDialog having set a SelectDateModel tag on every CheckBoxItem; other child
     * views are skipped.
     */
    private void initCheckBoxEnable(LinearLayout ll_root) {
        for (int i = 0; i < ll_root.getChildCount(); i++) {
            if (ll_root.getChildAt(i) instanceof CheckBoxItem) {
                CheckBoxItem checkBoxItem = (CheckBoxItem) ll_root.getChildAt(i);
                checkBoxItem.setEnabled(((SelectDateModel) ll_root.getChildAt(i).getTag()).isEnabled());
            }
        }
    }

    /**
     * Both panels are reset first, so calling again switches cleanly. Trinity mode needs both the
     * account type check and the item's own isPriceTrinity flag; otherwise only the normal panel
     * is shown.
     */
    private void initTrinityItem() {
        ll_trinity.setVisibility(GONE);
        ll_normal.setVisibility(INVISIBLE);
        if (isFenreVexType()
                && priceItemModel.isPriceTrinity()) {
            try {
                // The cast acts as a check: in any other host it throws ClassCastException and the
                // guide logic is skipped. The guide shows once per username_platform key for each
                // distinct formulaDesc, and the key is written before the guide is posted 100 ms
                // later on the title view.
                ROAcceptActivity activity = (ROAcceptActivity) getContext();
                if (!TextUtils.isEmpty(mFormulaDesc)) {
                    if (!JsonPreferences.getValue(UserModel.get().username + "_" + platformName, "").equals(mFormulaDesc)) {
                        JsonPreferences.putValue(UserModel.get().username + "_" + platformName, mFormulaDesc);
                        ll_trinity_title.postDelayed(() -> showGuide(mFormulaDesc),100);
                    }
                }
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
            ll_trinity.setVisibility(VISIBLE);
            tv_trinity_title.setText(String.format(PRICE_TRINITY, platformName));
            tv_trinity_quote.setText(String.format(QUOTE_TRINITY, platformName));
            tv_trinity_rate.setText(String.format(RATE_TRINITY, platformName));
            tv_reference_price.setText(String.format(REFERENCE_TRINITY, platformName));
            // Outside ROAcceptActivity the backend's order price is shown directly. Inside it,
            // tv_trinity_price stays empty here and is filled only by calculateTrinityPrice after
            // an edit.
            if (!((((Activity) getContext()) instanceof ROAcceptActivity))) {
                //直接显示后台给的下单价
                String quote = NumberFormatUtils.formatWithGrouping(priceItemModel.publicAccountQuotePrice);
                tv_trinity_price.setText(quote);
            }

            if (!TextUtils.isEmpty(priceItemModel.modifiedAt)) {
                tv_modified_at.setVisibility(VISIBLE);
                tv_modified_at.setText(String.format(MODIFIED_AT
                        , priceItemModel.modifiedAt));
            } else {
                tv_modified_at.setVisibility(GONE);
            }
            if (!TextUtils.isEmpty(priceItemModel.publicAccountRawPrice)) {
                String quote = NumberFormatUtils.formatWithGrouping(priceItemModel.publicAccountRawPrice);
                et_trinity_quote.setText(quote);
            }
            if (!TextUtils.isEmpty(priceItemModel.serviceRatio)) {
                et_trinity_rate.setText(priceItemModel.serviceRatio);
            }

            //服务费率和价格联动计算下单价
            et_trinity_quote.setFilters(new InputFilter[]{new PointInputFilter()});
            et_trinity_quote.addTextChangedListener(new MoneyTextWatcher(et_trinity_quote, value ->
                    calculateTrinityPrice(value, et_trinity_rate)));

            // The "rate" tag makes MoneyTextWatcher range-check this field and skip thousands
            // grouping.
            et_trinity_rate.setTag("rate");
            et_trinity_rate.addTextChangedListener(new MoneyTextWatcher(et_trinity_rate, value ->
                    calculateTrinityPrice(value, et_trinity_quote)));
        } else {
            ll_normal.setVisibility(VISIBLE);
        }
    }


    /**
     * Returns true as soon as any CheckBoxItem child is checked; a layout with no checkboxes gives
     * false.
     */
    private boolean isLinearLayoutChecked(LinearLayout ll_root) {
        boolean ll_root_is_checked = false;
        for (int i = 0; i < ll_root.getChildCount(); i++) {
            if (ll_root.getChildAt(i) instanceof CheckBoxItem) {
                CheckBoxItem checkBoxItem = (CheckBoxItem) ll_root.getChildAt(i);
                if (checkBoxItem.isChecked()) {
                    ll_root_is_checked = true;
                    break;
                }
            }
        }
        return ll_root_is_checked;
    }


    /**
     * An empty selection shows the picker icon and the "select time" placeholder; otherwise the
     * icon is hidden and the joined dates are shown.
     */
    private void setDateString() {
        String date = getDateString(priceItemModel.arrDidSelectDate);
        iv_time.setVisibility(TextUtils.isEmpty(date) ? VISIBLE : GONE);
        tv_time.setText(TextUtils.isEmpty(date) ? "选择时间" : date);
    }

    /**
     * Disabling also unchecks cb_choose, which runs that row's checkbox listener if one was
     * attached, and resets the date text. The model's dates are not cleared here;
     * setParentOtherLayoutEnable does that.
     */
    private void setEnableItem(boolean enable) {
        tv_name.setEnabled(enable);
        et_quote.setEnabled(enable);
        tv_income.setEnabled(enable);

        et_trinity_quote.setEnabled(enable);
        et_trinity_rate.setEnabled(enable);

        cb_choose.setEnabled(enable);
        ll_time.setEnabled(enable);
        tv_time.setEnabled(enable);
        if (!enable) {
            cb_choose.setChecked(false);
            iv_time.setVisibility(VISIBLE);
            tv_time.setText("选择时间");
        }
    }


    /**
     * The raw value is stored in the model before display formatting. Empty shows "-". A formatted
     * value that is not positive shows "0" when packingZero is set and "-" otherwise, so "0" shows
     * "0" for an inside row and "-" for an editable one.
     */
    private void setIncomeText(String income, boolean packingZero) {
        priceItemModel.income = income;
        if (TextUtils.isEmpty(income)) {
            income = "-";
        } else {
            income = CommonUtils.formatThousands(income);
            // The empty branch keeps the formatted positive value unchanged.
            if (NumberFormatUtils.isPositive(income)) {
            } else if (packingZero) {
                income = "0";
            } else {
                income = "-";
            }
        }

        tv_income.setVisibility(VISIBLE);
        tv_income.setText(String.format(INCOME, income));
    }

    /**
     * Sets enabled on every CheckBoxItem child of the group regardless of its tagged state;
     * initCheckBoxEnable is what restores per-date states.
     */
    private void setLinearLayoutEnable(LinearLayout ll_root, boolean isEnabled) {
        for (int i = 0; i < ll_root.getChildCount(); i++) {
            if (ll_root.getChildAt(i) instanceof CheckBoxItem) {
                CheckBoxItem checkBoxItem = (CheckBoxItem) ll_root.getChildAt(i);
                checkBoxItem.setEnabled(isEnabled);
            }
        }
    }

    /**
     * Created in setListeners; it is both the focus listener and the text watcher of et_quote.
     */
    private CalculateIncomeEditTextViewListener listener;

    /**
     * The 9-character cap counts the whole field text, including any formatting characters. setUI
     * calls this only for editable rows, after setQuoteText, so the initial text does not trigger
     * the watcher.
     */
    private void setListeners() {
        et_quote.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        listener = new CalculateIncomeEditTextViewListener(getContext(), this, et_quote, 9);
        et_quote.setOnFocusChangeListener(listener);
        et_quote.addTextChangedListener(listener);
    }


    /**
     * Highlights the trinity title with a non-cancelable guide that closes only through its
     * dismiss listener; the host must be a BaseHeaderActivity.
     */
    private void showGuide(String format) {
        GuideBuilder builder = new GuideBuilder();
        builder.setTarget(ll_trinity_title);
        builder.setRadius(150);
        builder.setOffsetX(0);
        builder.setOffsetY(0);
        builder.setPaddingX(5);
        builder.setPaddingY(5);
        builder.setCancelable(false);
        builder.setDismissListener(new GuideDismissListener(format) {
            @Override
            public void onDismiss() {
                if (guide != null) {
                    guide.dismiss();
                }
            }
        });
        guide = builder.build();
        BaseHeaderActivity baseHeaderActivity = (BaseHeaderActivity) getContext();
        guide.show(baseHeaderActivity);
    }

    /**
     * 计算实时下单价
     *
     * @param price         报价
     * @param platformPrice 服务费率计算出的下单价
     */
    private void calculateIncomePrice(String price, String platformPrice) {
        // A row cancelled since scheduling does nothing, so a queued delayRun after onRemoved is
        // harmless.
        if (isCancel) {
            return;
        }

        // The host must be a BaseHeaderActivity, or the cast throws.
        BaseHeaderActivity context = (BaseHeaderActivity) getContext();
        asyncTaskHttp = new AsyncTaskHttp(context) {
            IncomePriceModel priceModel;

            // Parsing runs off the UI thread into the local model; the UI callbacks below read it.
            @Override
            protected void onParseJsonInBackground(String s) {
                priceModel = NullSerializingJsonUtils.fromJson(s, IncomePriceModel.class);
            }

            @Override
            protected void onApiSuccessUI() {
                if (!ROAcceptPriceViewItem.this.isCancel) {
                    if (priceModel != null) {
                        //交给显示方法 统一处理
                        setIncomeText(priceModel.income, true);
                    }
                }
            }

            @Override
            protected void onHttpRequestError(int code, String msg) {
                //交给显示方法 统一处理
                setIncomeText("", false);
            }

            @Override
            protected HttpResponse onRequestInBackground() {
                // The account type, not the item's trinity flag, picks the endpoint: type "2" also
                // sends the derived order price.
                return !isFenreVexType() ? ApiRequests.getRealtimePrice(orderId, price) :
                        ApiRequests.getRealtimePriceWithPublicQuote(orderId, price, platformPrice);
            }

            // Holds only the income field read from the response JSON.
            class IncomePriceModel {
                public String income;
            }
        };
        asyncTaskHttp.execute();
    }

    /**
     * A quote of "0" is treated as no quote. The model keeps the unformatted value and the field
     * shows the formatted one.
     */
    private void setQuoteText(String quote) {
        if (TextUtils.equals("0", quote)) {
            quote = "";
        }
        priceItemModel.quote = quote;
        quote = NumberFormatUtils.formatNumber(quote, false);
        et_quote.setText(quote);
    }

    /**
     * 检查报价是否大于0且不低于下单价
     */
    private boolean trinityPriceCheck() {
        // Despite the variable name, true means "acceptable": the quote is above zero and not
        // below the order price. Quote 1000 against order price 950 passes; 900 fails. An empty
        // field or an unparsable number returns false, and no request is made.
        boolean isWarn = false;
        try {
            String price = NumberFormatUtils.stripCurrencySymbols(et_quote.getText().toString());
            String s1 = tv_trinity_price.getText().toString();
            if (TextUtils.isEmpty(price) || TextUtils.isEmpty(s1)) {
                return isWarn;
            }
            if (Float.valueOf(price) > 0 && (Float.valueOf(price) - Float.valueOf(s1)) >= 0) {
                isWarn = true;
            }
        } catch (NumberFormatException e) {
        }
        return isWarn;
    }

    /**
     * 检测正常下单报价
     */
    private boolean normalPriceCheck() {
        boolean isWarn = false;
        try {
            // True only when the stored quote parses above zero; "0" or text that is not a number
            // gives false.
            if (Double.parseDouble(priceItemModel.quote) > 0) {
                isWarn = true;
            }
        } catch (NumberFormatException e) {
        }
        return isWarn;
    }

    /**
     * 计算下单价 并调用服务端计算后的下单价
     */
    private void calculateIncomePrice() {
        // Entry point for every edit. It writes the current quote, and in trinity mode the order
        // price, raw quote and rate, into the model. It removes any pending debounce and cancels
        // an in-flight request. It then either shows the fallback at once or schedules delayRun
        // after 1.5 s. Several edits within 1.5 s therefore send one request with the last values.
        String incomePrice = NumberFormatUtils.stripCurrencySymbols(et_quote.getText().toString());
        priceItemModel.quote = incomePrice;
        cancelIncomeCalculate();

        if (ll_trinity.getVisibility() == VISIBLE) {
            String text = tv_trinity_price.getText().toString();
            priceItemModel.publicAccountQuotePrice = text;
            priceItemModel.publicAccountRawPrice = NumberFormatUtils.stripCurrencySymbols(et_trinity_quote.getText().toString());
            priceItemModel.serviceRatio = NumberFormatUtils.stripCurrencySymbols(et_trinity_rate.getText().toString());
            // cancel() sets isCancel so a running response is dropped; the flag is cleared only
            // once the check passes and a new request is queued.
            cancel();
            if (!trinityPriceCheck()) {
                setIncomeText("", false);
                return;
            }
            isCancel = false;
            tv_income.setText("价格计算中...");
            handler.postDelayed(delayRun, 1500);
        } else {
            cancel();
            boolean normalPriceCheck = normalPriceCheck();
            if (!normalPriceCheck) {
                // A failing plain quote is passed to setIncomeText as the income itself, so the
                // model's income becomes that quote and "" or "0" both show "-".
                setIncomeText(incomePrice, false);
                return;
            }
            isCancel = false;
            tv_income.setText("价格计算中...");
            handler.postDelayed(delayRun, 1500);
        }
    }

    /**
     * 通过服务费率 与报价和下单价 计算下单价
     *
     * @param tag      当前输入框的内容
     * @param editText 另一个参与计算的输入框
     */
    private void calculateTrinityPrice(String tag, EditText editText) {
        // When either operand is empty, the derived order price is cleared but a request is still
        // made, and trinityPriceCheck then fails on the empty price. Example: quote 333.33, rate
        // 1.07, 2 digits gives 356.6631, which becomes 356.66 with rule 1 (half up), 356.67 with
        // rule 2 and 356.66 with rule 3.
        if (TextUtils.isEmpty(editText.getText().toString()) || TextUtils.isEmpty(tag)) {
            //不联动变化&立即调用服务端下单价价格
            tv_trinity_price.setText("");
            calculateIncomePrice();//下单价
        } else {
            //未配置时使用默认值
            if (TextUtils.isEmpty(this.orderPriceDigitNum)) {
                this.orderPriceDigitNum = "2";
            }
            if (TextUtils.isEmpty(orderPriceRule)) {//默认四舍五入
                orderPriceRule = "1";
            }
            // A non-numeric digit count makes parseInt throw out of this method.
            int i = Integer.parseInt(this.orderPriceDigitNum);
            // A rule other than 1 to 3 leaves ROUND_UNNECESSARY, and setScale then throws
            // ArithmeticException whenever the product needs rounding.
            int mode = BigDecimal.ROUND_UNNECESSARY;
            switch (orderPriceRule) {
                case "1"://四舍五入
                    mode = BigDecimal.ROUND_HALF_UP;
                    break;
                case "2"://向上取整
                    mode = BigDecimal.ROUND_UP;
                    break;
                case "3"://向下取整
                    mode = BigDecimal.ROUND_DOWN;
                    break;
            }

            // Both operands are stripped first, because the quote field carries grouping. The
            // multiplication is symmetric, so it does not matter which field fired.
            String s = NumberFormatUtils.stripCurrencySymbols(editText.getText().toString());
            String tagValue = NumberFormatUtils.stripCurrencySymbols(tag);
            //报价*服务费率 = 下单价
            BigDecimal multiply = new BigDecimal(s).multiply(new BigDecimal(tagValue));
            String platPrice = multiply.setScale(i, mode).toString();
            tv_trinity_price.setText(platPrice);//下单价
            //将价格传到服务端计算公司实下单价格
            calculateIncomePrice();//下单价
        }
    }

    /**
     * 设置其他的排期是否禁用
     */
    private void setParentOtherLayoutEnable(boolean isEnable) {
        // Walks the sibling rows in the parent. Disabling applies to every sibling with a model
        // and also clears its dates and sets selected to "0". Re-enabling applies only to siblings
        // whose model isEnabled, and puts non-editable quotes back to disabled. Rows without a
        // model, such as createTitle headers, are skipped.
        if (!(getParent() instanceof LinearLayout)) return;
        LinearLayout parent = (LinearLayout) getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof ROAcceptPriceViewItem) {
                ROAcceptPriceViewItem roAcceptPriceViewItem = (ROAcceptPriceViewItem) parent.getChildAt(i);
                if (roAcceptPriceViewItem == this) {

                } else {
                    //处理其他子view选择时间
                    if (roAcceptPriceViewItem.priceItemModel != null
                            && (!isEnable || roAcceptPriceViewItem.priceItemModel.isEnabled())) {
                        roAcceptPriceViewItem.setEnableItem(isEnable);
                        if (isEnable && !roAcceptPriceViewItem.priceItemModel.isEditable()) {
                            roAcceptPriceViewItem.et_quote.setEnabled(false);
                        }
                        if (!isEnable) {
                            PriceItemModel requestModel = roAcceptPriceViewItem.getPriceItemModel();
                            if (requestModel != null) {
                                requestModel.arrDidSelectDate = null;
                                requestModel.selected = "0";
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a dialog with one checkbox per offered date, split into expect and non-expect groups.
     * Checking edits arrDidSelectDate directly, so the model holds the selection before the dialog
     * closes. At most three dates can be chosen, and checking in one group disables the other. The
     * outcome is applied to the row and its siblings when the dialog is cancelled.
     */
    private void showChooseDateDialog() {
        BaseHeaderActivity baseHeaderActivity = (BaseHeaderActivity) getContext();

        ArrayList<SelectDateModel> willHasSelectDateModels = priceItemModel.arrWillSelectDate;
        // Created lazily so the dialog listeners and the model share one list object.
        if (priceItemModel.arrDidSelectDate == null){
            priceItemModel.arrDidSelectDate = new ArrayList<>();
        }
        ArrayList<SelectDateModel> selectedDateModels = priceItemModel.arrDidSelectDate;

        View v = LayoutInflater.from(baseHeaderActivity).inflate(R.layout.dialog_choose_date, null, false);
        final LinearLayout ll_expect = (LinearLayout) v.findViewById(R.id.ll_expect);
        final LinearLayout ll_un_expect = (LinearLayout) v.findViewById(R.id.ll_un_expect);
        ImageView close = (ImageView) v.findViewById(R.id.cancel);

        // arrWillSelectDate must be non-null, or the loop throws.
        for (int i = 0; i < willHasSelectDateModels.size(); i++) {
            final SelectDateModel selectDateModel = willHasSelectDateModels.get(i);
            final CheckBoxItem checkBoxItem = new CheckBoxItem(getContext());
            checkBoxItem.setText(selectDateModel.date + "（" + selectDateModel.week + "）");
            if (selectDateModel.isExpect()) {
                ll_expect.addView(checkBoxItem);
            } else {
                ll_un_expect.addView(checkBoxItem);
            }
            // The checked state and tag are set before the listener is attached, so prefilled
            // dates are not added again or counted against the limit.
            checkBoxItem.setChecked(selectedDateModels.contains(selectDateModel));
            checkBoxItem.setEnabled(selectDateModel.isEnabled());
            checkBoxItem.setTag(selectDateModel);
            checkBoxItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Reverting with setChecked(false) re-enters this listener's unchecked
                        // branch, which removes a date that was never added. Other boxes remain
                        // checked, so the groups stay as they are.
                        if (selectedDateModels.size() >= 3) {
                            ToastUtil.show("最多选三个");
                            buttonView.setChecked(false);
                            return;
                        } else if (selectDateModel.isExpect()) {
                            setLinearLayoutEnable(ll_un_expect, false);
                        } else {
                            setLinearLayoutEnable(ll_expect, false);
                        }
                        selectedDateModels.add(selectDateModel);
                    } else {
                        selectedDateModels.remove(selectDateModel);
                        // Only when nothing is checked in either group are both groups enabled,
                        // and then each date goes back to its own tagged enabled state.
                        if (!isLinearLayoutChecked(ll_expect) && !isLinearLayoutChecked(ll_un_expect)) {
                            setLinearLayoutEnable(ll_expect, true);
                            setLinearLayoutEnable(ll_un_expect, true);
                            initCheckBoxEnable(ll_expect);
                            initCheckBoxEnable(ll_un_expect);
                        }
                    }
                }
            });

        }
        // Applies the one-group rule to preselected dates, which were set before any listener
        // existed.
        if (isLinearLayoutChecked(ll_expect)) {
            setLinearLayoutEnable(ll_un_expect, false);
        }
        if (isLinearLayoutChecked(ll_un_expect)) {
            setLinearLayoutEnable(ll_expect, false);
        }
        // Groups are hidden when they hold at most one child view after the date checkboxes were
        // added.
        if (ll_expect.getChildCount() <= 1) {
            ll_expect.setVisibility(GONE);
        }
        if (ll_un_expect.getChildCount() <= 1) {
            ll_un_expect.setVisibility(GONE);
        }

        final BaseDialog customDialog = new BaseDialog(baseHeaderActivity);
        customDialog.setContentView(v);
        customDialog.setCanBeCanceled(true);
        customDialog.setCanBeCanceledTouchOutSide(true);
        customDialog.show();
        // The close icon cancels the dialog; the selection result is applied in the cancel
        // listener below, not here.
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.cancel();
            }
        });
        customDialog.setOnCanceledListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // Only the first selected date is inspected. The group lock in the dialog keeps
                // all selected dates in one group, so that date decides the case. Siblings are
                // disabled only when an expect date was picked on a row that is itself an expect
                // item; every other outcome re-enables them.
                customDialog.cancel();
                setDateString();
                boolean selected = selectedDateModels.size() > 0;
                priceItemModel.selected = selected ? "1" : "0";
                if (selected) {
                    if (selectedDateModels.get(0).isExpect()) {
                        //选择了Expect期望服务项
                        if (priceItemModel.isExpect()) {
                            ToastUtil.show("已选择客户期望服务项，其他非期望服务项不可选！");
                            setParentOtherLayoutEnable(false);
                        } else {
                            setParentOtherLayoutEnable(true);
                        }
                    } else {
                        setParentOtherLayoutEnable(true);
                    }
                } else {
                    setParentOtherLayoutEnable(true);
                }
            }
        });
    }

    /**
     * Call this when the row leaves the screen, so any later response or queued delayRun is
     * ignored.
     */
    public void onRemoved() {
        Logger2.debug("ROAcceptPriceViewItem is removed");
        cancel();
    }

    /**
     * Marks the row cancelled and cancels the current request; it does not remove a pending
     * delayRun, which then returns at its isCancel check.
     */
    public void cancel() {
        isCancel = true;
        if (asyncTaskHttp != null) {
            asyncTaskHttp.cancel();
        }
    }

    /**
     * Drops a pending debounced request so only the latest edit is sent.
     */
    private void cancelIncomeCalculate() {
        if (delayRun != null)
            handler.removeCallbacks(delayRun);
    }

    /**
     * Read-only display: all inputs are disabled with hints and the reference link removed, and
     * only the date text is filled, when dates are used.
     */
    private void showPriceItem(boolean isUnitedTime, boolean isManualSelect) {
        et_quote.setEnabled(false);
        et_trinity_quote.setEnabled(false);
        et_trinity_quote.setHint("");
        et_trinity_rate.setEnabled(false);
        et_trinity_rate.setHint("");
        tv_reference_price.setVisibility(GONE);

        tv_modified_at.setVisibility(GONE);
        if (!isUnitedTime) {
            setDateString();
        }
        ll_choose.setVisibility(GONE);
    }


    /**
     * Must be called once, before any interaction, with a non-null AcceptModel. The order matters:
     * the quote is set before the trinity panel and the listeners, so neither fires on load.
     * mInside marks a read-only row that shows "0" for a non-positive income, and only enabled
     * rows that are not inside get editors and listeners.
     */
    public void setUI(final PriceItemModel priceItemModel, boolean mInside, final String orderId, boolean isConfirmed, AcceptModel acceptModel) {
        this.priceItemModel = priceItemModel;
        this.orderId = orderId;
        this.platformName = TextUtils.isEmpty(acceptModel.trinityPlatformName) ? "" : acceptModel.trinityPlatformName;
        this.trinityType = !TextUtils.isEmpty(acceptModel.trinityType) ? acceptModel.trinityType : "";
        this.mIsPriceControl = acceptModel.isPriceControl();
        final boolean isUnitedTime = acceptModel.isUnitedTime();
        final boolean isManualSelect = acceptModel.isManualSelect();
        mFormulaDesc = acceptModel.formulaDesc;
        mOrderPriceTipsTitle = acceptModel.orderPriceTipsTitle;
        orderPriceRule = acceptModel.orderPriceRule;
        orderPriceDigitNum = acceptModel.orderPriceDigitNum;
        tv_name.setText(priceItemModel.skuTypeName);
        if (flow_label != null) {
            flow_label.setLabels(priceItemModel.equities, priceItemModel.skuTypeName, priceItemModel.otherContent);
        }

        tv_expect.setVisibility(priceItemModel.isExpect() ? VISIBLE : GONE);

        if (mInside) {
            // The confirmed marker appears only on inside rows that are confirmed.
            iv_confirm.setVisibility(isConfirmed ? VISIBLE : GONE);
        } else {
            iv_confirm.setVisibility(GONE);
        }

        setQuoteText(priceItemModel.quote);
        initTrinityItem();

        setIncomeText(priceItemModel.income, mInside);

        ll_time.setVisibility(isUnitedTime ? GONE : VISIBLE);
        tv_time.setVisibility(isUnitedTime ? GONE : VISIBLE);
        iv_time.setVisibility(isUnitedTime ? GONE : VISIBLE);

        tv_choose.setVisibility(VISIBLE);
        ll_choose.setVisibility(isManualSelect ? VISIBLE : GONE);
        cb_choose.setVisibility(isManualSelect ? VISIBLE : GONE);
        // Disabled items and inside rows both get the read-only layout; only enabled rows outside
        // it become editable.
        if (priceItemModel.isEnabled()) {
            if (mInside) {
                showPriceItem(isUnitedTime, isManualSelect);
            } else {
                final boolean isEditable = priceItemModel.isEditable();
                et_quote.setEnabled(isEditable);
                if (isEditable) {
                    setListeners();
                }
                if (!isUnitedTime) {
                    setDateString();
                    ll_time.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showChooseDateDialog();
                        }
                    });
                }
                if (isManualSelect) {
                    cb_choose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                try {
                                    // Example: maxCost "5000" with quote 6000 opens the lock-price
                                    // dialog and unchecks the box, and the unchecked re-entry sets
                                    // selected to "0". If either value fails to parse, including a
                                    // zero or negative maxCost, the selection goes through
                                    // unchecked.
                                    long max_cost = Long.parseLong(priceItemModel.maxCost);
                                    String price = NumberFormatUtils.stripCurrencySymbols(et_quote.getText().toString());
                                    if (max_cost > 0 && Long.parseLong(price) > max_cost) {
                                        new ROLockPriceDialog(getContext(), mIsPriceControl,
                                                priceItemModel.lockedType,
                                                priceItemModel.maxCost,
                                                priceItemModel.lockedPriceItem.equities,
                                                priceItemModel.skuTypeName,
                                                priceItemModel.lockedPriceItem.otherContent
                                                , priceItemModel.lockedPriceOrderId).show();
                                        cb_choose.setChecked(false);
                                        return;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            //0 没选 1 选了
                            priceItemModel.selected = isChecked ? "1" : "0";

                            // Only expect items lock out the other rows; unchecking unlocks them
                            // again.
                            if (priceItemModel.isExpect()) {
                                //选择了Expect期望服务项
                                if (isChecked) {
                                    ToastUtil.show("已选择客户期望服务项，其他非期望服务项不可选！");
                                }
                                setParentOtherLayoutEnable(!isChecked);
                            }
                        }
                    });
                }
            }
        } else {
            showPriceItem(isUnitedTime, isManualSelect);
        }
    }

    public PriceItemModel getPriceItemModel() {
        return priceItemModel;
    }

    /**
     * trinityType 为 "2" 时返回 true
     */
    public boolean isFenreVexType() {
        if (TextUtils.isEmpty(trinityType)) {
            return false;
        } else {
            return "2".endsWith(trinityType);
        }
    }

    /**
     * Keeps the plain quote a positive whole number, reformats it, checks it against maxCost while
     * the row is selected, and starts the income calculation after each accepted change. current
     * holds the last formatted text.
     */
    private class CalculateIncomeEditTextViewListener extends InputToastWatcher {
        private String current = "";
        private int digits = 2;

        CalculateIncomeEditTextViewListener(Context context, View parent, EditText editText, int money) {
            super(context, parent, editText, money);

        }


        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            super.onFocusChange(v, hasFocus);

        }


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            String price = s.toString();

            // Rejects a dot or a lone "0". With no earlier text it keeps the digits before the
            // dot: "12." becomes "12". For "0", indexOf is -1 and substring throws, so the field
            // is reset to current. This setText re-enters the watcher with the corrected text.
            if (price.contains(".") || "0".equals(price)) {//只允许输入正整数
                Toast.makeText(ROAcceptPriceViewItem.this.getContext(), "请输入正整数", Toast.LENGTH_SHORT).show();
                if (TextUtils.isEmpty(current)) {
                    try {
                        long l = Long.parseLong(price.substring(0, price.indexOf(".")));
                        et_quote.setText(String.valueOf(l));
                    } catch (Exception e) {
                        e.printStackTrace();
                        et_quote.setText(current);
                    }
                } else {
                    et_quote.setText(current);
                }
                et_quote.setSelection(et_quote.getText().length());
                return;
            }

            // Same maxCost rule as the checkbox listener, applied while typing on a row that is
            // already selected.
            String plainPrice = NumberFormatUtils.stripCurrencySymbols(price);
            if (cb_choose.isChecked()) {
                try {
                    long max_cost = Long.parseLong(priceItemModel.maxCost);
                    if (max_cost > 0 && Long.parseLong(plainPrice) > max_cost) {
                        new ROLockPriceDialog(ROAcceptPriceViewItem.this.getContext(), mIsPriceControl,
                                priceItemModel.lockedType,
                                priceItemModel.maxCost,
                                priceItemModel.lockedPriceItem.equities,
                                priceItemModel.skuTypeName,
                                priceItemModel.lockedPriceItem.otherContent,
                                priceItemModel.lockedPriceOrderId).show();
                        cb_choose.setChecked(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The watcher is removed around setText to avoid recursion. Storing the formatted text
            // in current makes the next callback with identical text skip reformatting.
            if (!price.equals(current)) {
                et_quote.removeTextChangedListener(this);
                current = NumberFormatUtils.formatNumber(plainPrice, false);
                et_quote.setText(current);
                et_quote.setSelection(et_quote.getText().length());
                et_quote.addTextChangedListener(this);
            }
            calculateIncomePrice();//正常下单传到服务端计算下单价
        }

    }


    /**
     * Limits the trinity quote to 9 integer digits and 2 decimals for typed and pasted input.
     * Returning null accepts the input, "" rejects it and a subsequence trims it.
     */
    public class PointInputFilter implements InputFilter {
        private final int INTEGER_DIGITS = 9;
        private final int DECIMAL_DIGITS = 2;
        private final int TOTAL_DIGITS = INTEGER_DIGITS + DECIMAL_DIGITS + 1;
        private int currentLimitDigits = INTEGER_DIGITS;

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {
            // Deletions, which have an empty source, are always accepted.
            if ("".equals(source.toString())) {
                return null;
            }

            String dValue = NumberFormatUtils.stripCurrencySymbols(dest.toString());
            String[] splitArray = dValue.split("\\.");

            switch (splitArray.length) {
                case 1: {
                    // With no decimal part yet, including a trailing dot as in "123." (split gives
                    // ["123"]), a cursor after the dot raises the limit to the full 12 characters.
                    if (dValue.indexOf(".") != -1 && dstart > dest.toString().indexOf(".")) {
                        //小数点后面
                        currentLimitDigits = TOTAL_DIGITS;
                    } else {
                        //小数点前面
                        currentLimitDigits = INTEGER_DIGITS;
                    }
                    // Multi-character input, such as a paste, is trimmed rather than rejected.
                    if (source.length() > 1) {
                        String s = source.toString();
                        String[] sourceArray = s.split("\\.");
                        switch (sourceArray.length) {
                            //sourceArray.length==0说明输入的是""
                            case 1: {
                                // Example: "1234567" (7 digits) plus a pasted "12345" gives 12 >
                                // 9, so only "12" is inserted.
                                if ((source.length() + dValue.length()) > currentLimitDigits) {
                                    return source.subSequence(0, currentLimitDigits - dValue.length());
                                }
                                break;
                            }
                            case 2: {
                                // A pasted value with a dot at the end of the text is rebuilt from
                                // its integer part and its first two decimals; inserting elsewhere
                                // keeps only the integer part.
                                if (dstart == dest.length()) {
                                    //表明当前是在".xxx"后面添加字符
                                    String newSource = "";
                                    if (sourceArray[0].length() + dValue.length() > INTEGER_DIGITS) {
                                        newSource += sourceArray[0].subSequence(0, INTEGER_DIGITS - dValue.length());
                                    } else {
                                        newSource += sourceArray[0];
                                    }
                                    if (sourceArray[1].length() > DECIMAL_DIGITS) {
                                        newSource += "." + sourceArray[1].substring(0, DECIMAL_DIGITS);
                                    } else {
                                        newSource += "." + sourceArray[1];
                                    }
                                    return newSource;
                                } else {
                                    //表明当前是在“xxx.”前面添加字符
                                    if (sourceArray[0].length() + dValue.length() > INTEGER_DIGITS) {
                                        String newSource = "";
                                        newSource += sourceArray[0].subSequence(0, INTEGER_DIGITS - dValue.length());
                                        return newSource;
                                    } else
                                        return sourceArray[0];
                                }
                            }
                        }
                    }
                    // A single character is rejected once the integer part reaches the limit,
                    // except a dot: with "123456789" a "5" is refused and "." is accepted.
                    if (splitArray[0].length() >= currentLimitDigits) {
                        if (!".".equals(source.toString()))
                            return "";
                    }
                    break;
                }
                // The cursor position against the dot decides which part is being edited.
                case 2: {
                    int decimalLength = splitArray[1].length();
                    int integerLength = splitArray[0].length();
                    if (dstart <= dest.toString().indexOf(".")) {
                        //修改的是整数部分
                        if (integerLength >= INTEGER_DIGITS) {
                            return "";
                        } else {
                            // Example: with 8 integer digits, typing "1" gives 1+8 >= 9, so
                            // subSequence(0, 1) still inserts "1"; a ninth digit is then refused
                            // above.
                            if ((source.length() + integerLength) >= INTEGER_DIGITS)
                                return source.subSequence(0, INTEGER_DIGITS - integerLength);
                        }
                    } else {
                        //修改的是小数部分
                        if (decimalLength >= DECIMAL_DIGITS) {
                            return "";
                        } else {
                            if ((source.length() + decimalLength) >= DECIMAL_DIGITS)
                                return source.subSequence(0, DECIMAL_DIGITS - decimalLength);
                        }
                    }
                }
                default:
                    break;
            }
            return null;
        }
    }


    /**
     * Text watcher for the trinity quote and rate fields. It checks the rate range and keeps at
     * most two decimals. It turns "." into "0." and drops digits after a leading 0, and groups the
     * quote field. The text is then forwarded to the listener that recalculates the order price.
     */
    class MoneyTextWatcher implements TextWatcher {
        private int digits = 2;
        private EditText mEditText;
        private String current = "";
        private MoneyTextWatcherListener mTextWatcherListener;


        public MoneyTextWatcher(EditText editText, MoneyTextWatcherListener textWatcherListener) {
            mEditText = editText;
            mTextWatcherListener = textWatcherListener;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String tag = "";
            if (mEditText.getTag() != null) {
                tag = mEditText.getTag().toString();
            }
            // The rate must be between 1 and 1.17: "1.2" is cleared, while "1" and "1." pass. A
            // leading dot counts as 0 and is cleared. Clearing re-enters this watcher with empty
            // text, which reaches the listener and blanks the derived order price.
            if (TextUtils.equals(tag, "rate") && !TextUtils.isEmpty(s.toString())) {
                float accurate = 0;
                if (!s.toString().startsWith(".")) {
                    accurate = Float.parseFloat(s.toString());
                }
                if (accurate < 1 || accurate > 1.17) {
                    ToastUtil.show("服务费率必须为1~1.17之间");
                    mEditText.setText("");
                    return;
                }
            }

            if (s.toString().contains(".")) {
                // Example: "12.345" is cut to "12.34".
                if (s.length() - 1 - s.toString().indexOf(".") > digits) {
                    s = s.toString().subSequence(0, s.toString().indexOf(".") + digits + 1);
                    mEditText.setText(s);
                    mEditText.setSelection(s.length());
                }
            }
            if (s.toString().trim().substring(0).equals(".")) {
                s = "0" + s;
                mEditText.setText(s);
                mEditText.setSelection(2);
            }

            // A leading zero followed by a digit keeps only the "0", so "05" becomes "0".
            if (s.toString().startsWith("0")
                    && s.toString().trim().length() > 1) {
                if (!s.toString().substring(1, 2).equals(".")) {
                    mEditText.setText(s.subSequence(0, 1));
                    mEditText.setSelection(1);
                    return;
                }
            }
            //不是服务费率时格式化输入内容


            if (!TextUtils.equals(tag, "rate") && !TextUtils.isEmpty(s.toString())) {
                if (!TextUtils.equals(current, s.toString())) {
                    mEditText.removeTextChangedListener(this);
                    // The filters are removed during the programmatic setText so PointInputFilter
                    // cannot trim the grouped text; they and the watcher are restored afterwards.
                    mEditText.setFilters(new InputFilter[]{});
                    String text = NumberFormatUtils.formatWithGrouping(NumberFormatUtils.stripCurrencySymbols(s.toString()));
                    mEditText.setText(text);
                    mEditText.setSelection(text.length());
                    current = text;
                    mEditText.addTextChangedListener(this);
                    mEditText.setFilters(new InputFilter[]{new PointInputFilter()});
                }
            }
            // Runs for every change that passed the checks above, including empty text.
            mTextWatcherListener.afterTextChanged(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    /**
     * Receives the field's text after each accepted change; initTrinityItem implements it with
     * calculateTrinityPrice.
     */
    interface MoneyTextWatcherListener {
        void afterTextChanged(String s);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The first hint shows the configured tips title with the formula description from
            // AcceptModel.
            case R.id.tv_hint1:
                ROPriceHintDialog roPriceHintDialog = new ROPriceHintDialog(getContext(), mOrderPriceTipsTitle, mFormulaDesc);
                roPriceHintDialog.show();
                break;
            // The second hint uses fixed title and body text.
            case R.id.tv_hint2:
                ROPriceHintDialog roPriceHintDialog1 = new ROPriceHintDialog(getContext(), "在示例平台到手价", "其他费用（线下差旅费等）");
                roPriceHintDialog1.show();
                break;
            // Reads priceItemModel, so it works only on rows that went through setUI.
            case R.id.tv_reference_price:
                ReferencePriceDialog dialog = new ReferencePriceDialog(getContext(),
                        platformName,
                        priceItemModel.publicAccountReferencePrice,
                        priceItemModel.wbyTypeName,
                        priceItemModel.modifiedAt);
                dialog.show();
                break;

        }
    }
}
