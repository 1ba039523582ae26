/*
 * Builds an account strategy form as a LinearLayout with two sections, each shown or hidden by a
 * switch: a daily maximum-order count, and a temporary leave with three modes (a daily time range,
 * chosen weekdays with a time range, or a date-time range). initView inflates the layout and sets
 * up the order-count input and the remark fields. updateUI then stores the model, attaches the
 * switch, mode, weekday and time-row listeners, and fills the form from the model's strategy.
 * Tapping a time row opens a bottom picker dialog held in pvTime, and the chosen value becomes
 * that row's right-hand text. isValid later copies the form back into the same model and reports
 * the first missing required field with a toast.
 */
package com.fenrevex.george.presenter.account.commen;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.fenrevex.george.R;
import com.fenrevex.george.data.model.AccountNewModel;
import com.fenrevex.george.util.commen.MenuItemEditTextView;
import com.fenrevex.george.util.commen.MenuItemView2;
import com.fenrevex.george.util.commen.SwitchLayoutView;
import com.fenrevex.george.util.commen.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * updateUI must run before isValid, because isValid reads accountModel.strategy and accountModel
 * is only assigned in updateUI.
 */
public class AccountStrategyInfoNewView extends LinearLayout {
    private Context context;
    private ViewGroup viewGroup;
    private LinearLayout ll_container;
    private LinearLayout ll_max_accept_orders;  // 是否最大接单
    private LinearLayout ll_is_leave;           // 是否暂离

    private LinearLayout ll_strategy_day;
    private LinearLayout ll_strategy_week;
    private LinearLayout ll_strategy_other;
    private ViewGroup layout_max_accept_orders;
    private ViewGroup layout_is_leave;
    private TextView tv_strategy_day;
    private TextView tv_strategy_week;
    private TextView tv_strategy_other;

    private TextView tv_day1;
    private TextView tv_day2;
    private TextView tv_day3;
    private TextView tv_day4;
    private TextView tv_day5;
    private TextView tv_day6;
    private TextView tv_day7;

    private LinearLayout ll_day1;
    private LinearLayout ll_day2;
    private LinearLayout ll_day3;
    private LinearLayout ll_day4;
    private LinearLayout ll_day5;
    private LinearLayout ll_day6;
    private LinearLayout ll_day7;

    private ImageView iv_day1;
    private ImageView iv_day2;
    private ImageView iv_day3;
    private ImageView iv_day4;
    private ImageView iv_day5;
    private ImageView iv_day6;
    private ImageView iv_day7;

    /**
     * Count of weekday labels currently selected. selectDayTextView changes it together with each
     * label's selected state and tag, and caps it at six, so one of the seven days always stays
     * unselected.
     */
    private int dayCount = 0;

    private MenuItemEditTextView item_max_orders;
    private EditText et_item_orders_remarks;
    private EditText et_item_strategy_day_remarks;
    private EditText et_item_strategy_week_remarks;
    private EditText et_item_strategy_other_remarks;

    private MenuItemView2 miv2_strategy_day_leave;
    private MenuItemView2 miv2_strategy_day_back;
    private MenuItemView2 miv2_strategy_week_leave;
    private MenuItemView2 miv2_strategy_week_back;
    private MenuItemView2 miv2_strategy_other_leave;
    private MenuItemView2 miv2_strategy_other_back;

    /**
     * Picker currently shown. showDate and showTime each build a fresh one and overwrite this
     * field, and the showTime button listeners dismiss whichever picker it holds at that moment.
     */
    private TimePickerView pvTime;

    /**
     * Model that updateUI reads from and isValid writes into; it is the caller's own instance, so
     * isValid's edits land in the caller's object.
     */
    private AccountNewModel accountModel;

    /**
     * Leave mode chosen by selectType: 0 daily, 1 weekly, 2 date range. isValid maps these to
     * strategy.type codes 1, 2 and 3.
     */
    private int temp_type = 0;
    /**
     * Set by the switch listeners registered in updateUI and read by isValid to decide which
     * sections to copy and check; both start false.
     */
    private boolean max_accept_orders;
    private boolean is_leave;

    /**
     * Re-entry guard for the order-count watcher. Its own setText calls fire the watcher again,
     * and while this is true those nested calls neither record beforeStr nor rewrite the text.
     */
    private boolean isChanging = false;
    /**
     * Text of the order-count field just before the latest user edit, restored when the new value
     * is out of range.
     */
    private String beforeStr = "";

    /**
     * All three constructors store the context and call initView, so the child views exist as soon
     * as the view is created, whether from code or from XML.
     */
    public AccountStrategyInfoNewView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public AccountStrategyInfoNewView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public AccountStrategyInfoNewView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Reports whether the field's text is taller than its visible area by comparing the text
     * layout height with the view height minus compound padding. With a text height of 500 and a
     * visible height of 200 the difference is 300: at scrollY 0 the second test holds and at 299
     * the first one does, so any overflowing field returns true. Equal heights return false, and
     * so does shorter text while unscrolled.
     */
    private boolean canVerticalScroll(EditText editText) {
        // 滚动的距离
        int scrollY = editText.getScrollY();
        // 控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        // 控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        // 控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        if (scrollDifference == 0) {
            return false;
        }

        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    /**
     * Restyles the picker in pvTime as a full-width sheet anchored to the bottom, with the picker
     * window animation. It must run after pvTime is built and before show, and it does nothing
     * when the picker has no dialog.
     */
    private void initDialog() {
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            // Zero side margins plus MATCH_PARENT width make the sheet span edge to edge.
            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.timePickerDialog);
                dialogWindow.setGravity(Gravity.BOTTOM);
            }
        }
    }

    /**
     * Maps weekday numbers 1 to 7 onto their label and check-mark pair and toggles that pair. Any
     * other number, such as the 0 that updateUI passes for an unparseable entry, is ignored.
     */
    private void selectDay(int day) {
        if (day == 1) {
            selectDayTextView(tv_day1, iv_day1);
        } else if (day == 2) {
            selectDayTextView(tv_day2, iv_day2);
        } else if (day == 3) {
            selectDayTextView(tv_day3, iv_day3);
        } else if (day == 4) {
            selectDayTextView(tv_day4, iv_day4);
        } else if (day == 5) {
            selectDayTextView(tv_day5, iv_day5);
        } else if (day == 6) {
            selectDayTextView(tv_day6, iv_day6);
        } else if (day == 7) {
            selectDayTextView(tv_day7, iv_day7);
        }
    }

    /**
     * Toggles one weekday. Selecting colours the label blue, shows the mark, raises the count and
     * tags the label true; deselecting reverses all four. isValid reads the tag, so the tag must
     * change together with the selection. Example: with six days chosen dayCount is 6, so tapping
     * a seventh only shows the toast, while tapping a chosen day drops the count to 5.
     */
    private void selectDayTextView(TextView tv, ImageView iv) {
        if (!tv.isSelected()) {
            if (dayCount < 6) {
                tv.setSelected(true);
                tv.setTextColor(getResources().getColor(R.color.blue));
                iv.setVisibility(View.VISIBLE);
                dayCount++;
                tv.setTag(true);
            } else {
                ToastUtil.show("最多选择6天");
            }
        } else {
            tv.setSelected(false);
            tv.setTextColor(getResources().getColor(R.color.color_999));
            iv.setVisibility(View.GONE);
            dayCount--;
            tv.setTag(false);
        }
    }

    /**
     * Shows the panel for one leave mode, highlights its tab and greys the other two, then records
     * the mode in temp_type; values other than 0, 1 and 2 change nothing. Hidden panels keep their
     * inputs, but isValid reads only the panel that matches temp_type.
     */
    private void selectType(int type) {
        if (type == 0) {
            tv_strategy_day.setTextColor(getResources().getColor(R.color.blue));
            tv_strategy_week.setTextColor(getResources().getColor(R.color.color_999));
            tv_strategy_other.setTextColor(getResources().getColor(R.color.color_999));

            ll_strategy_day.setVisibility(View.VISIBLE);
            ll_strategy_week.setVisibility(View.GONE);
            ll_strategy_other.setVisibility(View.GONE);
            temp_type = 0;
        } else if (type == 1) {
            tv_strategy_day.setTextColor(getResources().getColor(R.color.color_999));
            tv_strategy_week.setTextColor(getResources().getColor(R.color.blue));
            tv_strategy_other.setTextColor(getResources().getColor(R.color.color_999));

            ll_strategy_day.setVisibility(View.GONE);
            ll_strategy_week.setVisibility(View.VISIBLE);
            ll_strategy_other.setVisibility(View.GONE);
            temp_type = 1;
        } else if (type == 2) {
            tv_strategy_day.setTextColor(getResources().getColor(R.color.color_999));
            tv_strategy_week.setTextColor(getResources().getColor(R.color.color_999));
            tv_strategy_other.setTextColor(getResources().getColor(R.color.blue));

            ll_strategy_day.setVisibility(View.GONE);
            ll_strategy_week.setVisibility(View.GONE);
            ll_strategy_other.setVisibility(View.VISIBLE);
            temp_type = 2;
        }
    }

    /**
     * Gives a multi-line remark field two behaviours. Touches let it scroll inside a scrolling
     * parent, and an EditTextFilter receives callbacks for the length limit along with a message
     * that names the limit.
     */
    private void setEditTextFilter(final EditText editText, final int maxLength) {
        editText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 解决 多行文本中的滚动问题
                try {
                    // While the field can scroll, the parent is asked not to intercept the
                    // gesture, so the drag scrolls the text. On release or cancel the request is
                    // withdrawn so the parent scrolls normally again. Any exception thrown during
                    // the check is swallowed.
                    if (canVerticalScroll(editText)) {
                        // 父亲不要拦截触摸事件
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
                            // 在用代码主动去处理
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                } catch (Exception e) {

                }
                // Returning false leaves the event to the EditText itself, so cursor placement and
                // its own scrolling still happen.
                return false;
            }
        });
        EditTextFilter filter = new EditTextFilter(editText, "备注最多可输入" + maxLength + "字");
        filter.setOnEditTextInput(new EditTextFilter.OnEditTextInput() {
            @Override
            public String applyStr(String source) {
                // Returns the first maxLength characters when the text is too long, for example
                // the first 1000 characters of a 1003-character paste, and null when the text
                // fits.
                if (source.length() > maxLength) {
                    return source.substring(0, maxLength);
                }
                return null;
            }

            @Override
            public boolean condition(String source) {
                // True exactly when the text exceeds maxLength, the same test applyStr uses.
                return (source.length() > maxLength);
            }
        });
    }

    /**
     * Opens a date-and-time picker for a date-range row and writes the chosen value back as
     * yyyy-MM-dd HH:mm text.
     */
    private void showDate(final MenuItemView2 miv2) {
        Calendar selectedDate = Calendar.getInstance();
        // The current moment is the lower bound passed to setRangDate, so earlier moments cannot
        // be picked; the upper bound is left null.
        selectedDate.setTime(new Date());

        TimePickerBuilder builder = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String time = format.format(date);
                miv2.setRightText(time);
            }
        });

        builder.setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {

            }
        });

        // Column flags in year, month, day, hour, minute, second order. Every column except
        // seconds is shown, which matches the pattern written back.
        builder.setType(new boolean[]{true, true, true, true, true, false});
        builder.setRangDate(selectedDate, null);
        builder.isDialog(true);
        pvTime = builder.build();
        initDialog();

        // If the row already holds text in the same pattern, the picker opens on that value. Text
        // that fails to parse is logged, and the picker keeps its default.
        String timeStr = miv2.getRightTextString().trim();
        if (!TextUtils.isEmpty(timeStr)) {
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date date = format.parse(timeStr);
                Calendar ca = Calendar.getInstance();
                ca.setTime(date);
                pvTime.setDate(ca);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        pvTime.show();
    }

    /**
     * Opens an hour-and-minute picker with a custom layout for the daily and weekly rows. The
     * finish button calls returnData, which fires the select listener to write HH:mm text into the
     * row; cancel only dismisses the picker.
     */
    private void showTime(final MenuItemView2 miv2) {
        TimePickerBuilder builder = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                String time = format.format(date);
                miv2.setRightText(time);
                // The dismiss happens here because the custom finish button only asks the picker
                // to return its data.
                pvTime.dismiss();
            }
        });

        builder.setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
            @Override
            public void customLayout(View v) {
                // pickerview_custom_time is shared with AccountFeatureActivity, whose button ids it
                // has.
                TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel_piker_time);
                TextView tvFinish = (TextView) v.findViewById(R.id.tv_submit_piker_time);
                tvCancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvTime.dismiss();
                    }
                });
                tvFinish.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvTime.returnData();
                    }
                });
            }
        });

        builder.setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {

            }
        });
        // Only the hour and minute columns are enabled, and no range is set, so any time of day
        // can be chosen.
        builder.setType(new boolean[]{false, false, false, true, true, false});
        builder.isDialog(true);
        pvTime = builder.build();
        initDialog();

        // An existing HH:mm value preselects the picker; unparseable text is logged and ignored.
        String timeStr = miv2.getRightTextString().trim();
        if (!TextUtils.isEmpty(timeStr)) {
            try {
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                Date date = format.parse(timeStr);
                // 只解析时分，年月日不需要设置
                Calendar ca = Calendar.getInstance();
                ca.setTime(date);
                pvTime.setDate(ca);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        pvTime.show();
    }

    /**
     * Inflates the form and caches the child views, then sets up input behaviour that does not
     * depend on the model. Listeners that need the model are attached later in updateUI.
     */
    public void initView() {
        // Inflating with this view as the attached root puts the content directly inside this
        // LinearLayout, and the returned viewGroup is this view itself.
        viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_account_strategy_info_new, this, true);
        ll_container = (LinearLayout) viewGroup.findViewById(R.id.ll_container);
        ll_max_accept_orders = (LinearLayout) viewGroup.findViewById(R.id.ll_max_accept_orders);
        ll_is_leave = (LinearLayout) viewGroup.findViewById(R.id.ll_is_leave);
        ll_strategy_day = (LinearLayout) viewGroup.findViewById(R.id.ll_strategy_day);
        ll_strategy_week = (LinearLayout) viewGroup.findViewById(R.id.ll_strategy_week);
        ll_strategy_other = (LinearLayout) viewGroup.findViewById(R.id.ll_strategy_other);

        layout_max_accept_orders = (ViewGroup) viewGroup.findViewById(R.id.layout_max_accept_orders);
        layout_is_leave = (ViewGroup) viewGroup.findViewById(R.id.layout_is_leave);
        tv_strategy_day = (TextView) viewGroup.findViewById(R.id.tv_strategy_day);
        tv_strategy_week = (TextView) viewGroup.findViewById(R.id.tv_strategy_week);
        tv_strategy_other = (TextView) viewGroup.findViewById(R.id.tv_strategy_other);

        tv_day1 = (TextView) viewGroup.findViewById(R.id.tv_day1);
        tv_day2 = (TextView) viewGroup.findViewById(R.id.tv_day2);
        tv_day3 = (TextView) viewGroup.findViewById(R.id.tv_day3);
        tv_day4 = (TextView) viewGroup.findViewById(R.id.tv_day4);
        tv_day5 = (TextView) viewGroup.findViewById(R.id.tv_day5);
        tv_day6 = (TextView) viewGroup.findViewById(R.id.tv_day6);
        tv_day7 = (TextView) viewGroup.findViewById(R.id.tv_day7);

        // Each weekday label starts tagged false because isValid casts these tags to boolean, and
        // unboxing a missing tag would fail.
        tv_day1.setTag(false);
        tv_day2.setTag(false);
        tv_day3.setTag(false);
        tv_day4.setTag(false);
        tv_day5.setTag(false);
        tv_day6.setTag(false);
        tv_day7.setTag(false);

        ll_day1 = (LinearLayout) viewGroup.findViewById(R.id.ll_day1);
        ll_day2 = (LinearLayout) viewGroup.findViewById(R.id.ll_day2);
        ll_day3 = (LinearLayout) viewGroup.findViewById(R.id.ll_day3);
        ll_day4 = (LinearLayout) viewGroup.findViewById(R.id.ll_day4);
        ll_day5 = (LinearLayout) viewGroup.findViewById(R.id.ll_day5);
        ll_day6 = (LinearLayout) viewGroup.findViewById(R.id.ll_day6);
        ll_day7 = (LinearLayout) viewGroup.findViewById(R.id.ll_day7);

        iv_day1 = (ImageView) viewGroup.findViewById(R.id.iv_day1);
        iv_day2 = (ImageView) viewGroup.findViewById(R.id.iv_day2);
        iv_day3 = (ImageView) viewGroup.findViewById(R.id.iv_day3);
        iv_day4 = (ImageView) viewGroup.findViewById(R.id.iv_day4);
        iv_day5 = (ImageView) viewGroup.findViewById(R.id.iv_day5);
        iv_day6 = (ImageView) viewGroup.findViewById(R.id.iv_day6);
        iv_day7 = (ImageView) viewGroup.findViewById(R.id.iv_day7);

        item_max_orders = (MenuItemEditTextView) viewGroup.findViewById(R.id.item_max_orders);
        // The order-count field gets its background drawable and numeric input. The watcher below
        // keeps its value between 1 and 99.
        item_max_orders.getEtInput().setBackground(getResources().getDrawable(R.drawable.shape_ed_gray));
        item_max_orders.setInputTypeNumber(true);
        final EditText et_input = item_max_orders.getEtInput();
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Record the text before the edit so an invalid result can be undone. This is
                // skipped during the watcher's own rewrites.
                if (!isChanging) {
                    beforeStr = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!isChanging) {
                    isChanging = true;
                    String str = s.toString();            // 接单数量限制在1到99之间
                    if (!TextUtils.isEmpty(str)) {
                        // Lengths over nine are rejected before parsing because ten digits can
                        // exceed the int range and make parseInt throw, while nine digits always
                        // fit. Values below 1 or above 99 roll back to beforeStr. For example,
                        // typing 0, or a third digit after 99, restores the previous text and
                        // shows the toast.
                        if (str.length() > 9 || Integer.parseInt(str) <= 0 || Integer.parseInt(str) > 99) {
                            et_input.setText(beforeStr);
                            ToastUtil.show("请输入最多为99的接单数量");
                        } else {

                            // A valid value is written back in canonical form, which strips
                            // leading zeros: 07 becomes 7.
                            String text = Integer.parseInt(str) + "";
                            et_input.setText(text);
                        }
                    } else {
                        // An emptied field stays empty; the missing count is reported later by
                        // isValid.
                        et_input.setText("");
                    }
                    // Every branch replaces the text, so the cursor is moved back to the end of
                    // it.
                    et_input.setSelection(et_input.getText().toString().trim().length());
                    isChanging = false;

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_item_orders_remarks = (EditText) viewGroup.findViewById(R.id.et_item_orders_remarks);
        et_item_strategy_day_remarks = (EditText) viewGroup.findViewById(R.id.et_item_strategy_day_remarks);
        et_item_strategy_week_remarks = (EditText) viewGroup.findViewById(R.id.et_item_strategy_week_remarks);
        et_item_strategy_other_remarks = (EditText) viewGroup.findViewById(R.id.et_item_strategy_other_remarks);

        // All four remark fields share the 1000-character limit.
        setEditTextFilter(et_item_orders_remarks, 1000);
        setEditTextFilter(et_item_strategy_day_remarks, 1000);
        setEditTextFilter(et_item_strategy_week_remarks, 1000);
        setEditTextFilter(et_item_strategy_other_remarks, 1000);

        miv2_strategy_day_leave = (MenuItemView2) viewGroup.findViewById(R.id.miv2_strategy_day_leave);
        miv2_strategy_day_back = (MenuItemView2) viewGroup.findViewById(R.id.miv2_strategy_day_back);
        miv2_strategy_week_leave = (MenuItemView2) viewGroup.findViewById(R.id.miv2_strategy_week_leave);
        miv2_strategy_week_back = (MenuItemView2) viewGroup.findViewById(R.id.miv2_strategy_week_back);
        miv2_strategy_other_leave = (MenuItemView2) viewGroup.findViewById(R.id.miv2_strategy_other_leave);
        miv2_strategy_other_back = (MenuItemView2) viewGroup.findViewById(R.id.miv2_strategy_other_back);
    }

    //判断Strategy内容是否合法
    public boolean isValid() {

        // Copies the form into accountModel.strategy, creating it when absent, and returns false
        // with a toast at the first missing required field. Values are written before they are
        // checked, so a false result still leaves the model partly updated.
        if (accountModel.strategy == null) {
            accountModel.strategy = new AccountNewModel.StrategyInfo();
        }

        // Switch states are stored as the string 1 for on and 2 for off, and they are written even
        // when a later check fails.
        String isMaxAcceptOrders = max_accept_orders ? "1" : "2";
        accountModel.strategy.isOpenMaxAcceptOrders = isMaxAcceptOrders;

        String isLeave = is_leave ? "1" : "2";
        accountModel.strategy.isOpenLeave = isLeave;

        // The count and its note are copied only while the limit is on; with it off, the model
        // keeps whatever count it already had.
        if (max_accept_orders) {
            accountModel.strategy.maxOrderCount = item_max_orders.getTextString();
            accountModel.strategy.maxOrderCountNote = et_item_orders_remarks.getText().toString().trim();
            if (TextUtils.isEmpty(accountModel.strategy.maxOrderCount)) {
                ToastUtil.show("请填写最大接单数");
                return false;
            }
        }

        if (is_leave) {
            // Each mode copies its own panel's fields and sets type 1, 2 or 3 only after its
            // checks pass. With leave switched off, none of these fields or the type are touched.
            if (temp_type == 0) {
                accountModel.strategy.startTimeOfTime = miv2_strategy_day_leave.getRightTextString();
                accountModel.strategy.endTimeOfTime = miv2_strategy_day_back.getRightTextString();
                accountModel.strategy.comment = et_item_strategy_day_remarks.getText().toString().trim();
                if (TextUtils.isEmpty(accountModel.strategy.startTimeOfTime)) {
                    ToastUtil.show("请填写离开时间");
                    return false;
                }

                if (TextUtils.isEmpty(accountModel.strategy.endTimeOfTime)) {
                    ToastUtil.show("请填写返回时间");
                    return false;
                }

                accountModel.strategy.type = "1";
            } else if (temp_type == 1) {
                accountModel.strategy.startTimeOfTime = miv2_strategy_week_leave.getRightTextString();
                accountModel.strategy.endTimeOfTime = miv2_strategy_week_back.getRightTextString();
                accountModel.strategy.comment = et_item_strategy_week_remarks.getText().toString().trim();

                // Collect the tagged days in ascending order and join them with commas, so days 1,
                // 3 and 5 give 1,3,5. With no day selected the string stays null, which fails the
                // emptiness check below.
                List<Integer> list = new ArrayList<>();
                if ((boolean) tv_day1.getTag()) {
                    list.add(1);
                }
                if ((boolean) tv_day2.getTag()) {
                    list.add(2);
                }
                if ((boolean) tv_day3.getTag()) {
                    list.add(3);
                }
                if ((boolean) tv_day4.getTag()) {
                    list.add(4);
                }
                if ((boolean) tv_day5.getTag()) {
                    list.add(5);
                }
                if ((boolean) tv_day6.getTag()) {
                    list.add(6);
                }
                if ((boolean) tv_day7.getTag()) {
                    list.add(7);
                }

                String weeks = null;

                for (int i = 0; i < list.size(); i++) {
                    if (i == 0) {
                        weeks = "" + list.get(i);
                    } else {
                        weeks += "," + list.get(i);
                    }
                }

                accountModel.strategy.weeks = weeks;

                // The start time, end time and weekdays are checked in that order, so only the
                // first gap is reported.
                if (TextUtils.isEmpty(accountModel.strategy.startTimeOfTime)) {
                    ToastUtil.show("请填写离开时间");
                    return false;
                }

                if (TextUtils.isEmpty(accountModel.strategy.endTimeOfTime)) {
                    ToastUtil.show("请填写返回时间");
                    return false;
                }

                if (TextUtils.isEmpty(accountModel.strategy.weeks)) {
                    ToastUtil.show("请选择日期");
                    return false;
                }
                accountModel.strategy.type = "2";
            } else if (temp_type == 2) {
                // Date-range values are copied only when the row has text, so an empty row leaves
                // any earlier startTimeOfDate or endTimeOfDate in place, and the checks below see
                // that earlier value.
                if (!TextUtils.isEmpty(miv2_strategy_other_leave.getRightTextString())) {
                    String startTimeOfOther = miv2_strategy_other_leave.getRightTextString();
                    accountModel.strategy.startTimeOfDate = startTimeOfOther;
                }

                if (!TextUtils.isEmpty(miv2_strategy_other_back.getRightTextString())) {
                    String endTimeOfOther = miv2_strategy_other_back.getRightTextString();
                    accountModel.strategy.endTimeOfDate = endTimeOfOther;
                }
                accountModel.strategy.comment = et_item_strategy_other_remarks.getText().toString().trim();
                if (TextUtils.isEmpty(accountModel.strategy.startTimeOfDate)) {
                    ToastUtil.show("请填写离开时间");
                    return false;
                }

                if (TextUtils.isEmpty(accountModel.strategy.endTimeOfDate)) {
                    ToastUtil.show("请填写返回时间");
                    return false;
                }
                accountModel.strategy.type = "3";
            }
        }

        // Reached when the enabled sections pass their checks, including when both switches are
        // off and nothing is required.
        return true;
    }

    /**
     * Binds a model to the form. It stores the model for isValid, registers the switch, mode,
     * weekday and picker listeners, selects the daily mode, and then restores saved values from
     * account.strategy.
     */
    public void updateUI(AccountNewModel account, int index) {
        this.accountModel = account;
        // The title text and the switch are looked up inside each included row layout, so both
        // rows use the same child ids.
        TextView tv_max_accept_orders = (TextView) layout_max_accept_orders.findViewById(com.netease.nim.uikit.R.id.tv_name);
        tv_max_accept_orders.setText("接单上限（日）");
        SwitchLayoutView item_max_accept_orders_switch = (SwitchLayoutView) layout_max_accept_orders.findViewById(R.id.item_switch_2);
        item_max_accept_orders_switch.setOnSwitchListener(new SwitchLayoutView.OnSwitchListener() {
            @Override
            public void onSwitch(boolean isOn) {
                // The listener sets the flag and shows the count section when isOn is false, and
                // clears the flag and hides the section when isOn is true. isValid reads the flag
                // set here.
                if (!isOn) {
                    max_accept_orders = true;
                    ll_max_accept_orders.setVisibility(View.VISIBLE);
                } else {
                    max_accept_orders = false;
                    ll_max_accept_orders.setVisibility(View.GONE);
                }
            }
        });

        TextView tv_is_leave = (TextView) layout_is_leave.findViewById(com.netease.nim.uikit.R.id.tv_name);
        tv_is_leave.setText("是否暂离");
        SwitchLayoutView item_is_leave_switch = (SwitchLayoutView) layout_is_leave.findViewById(R.id.item_switch_2);
        item_is_leave_switch.setOnSwitchListener(new SwitchLayoutView.OnSwitchListener() {
            @Override
            public void onSwitch(boolean isOn) {
                // Same pairing for the leave section: isOn false turns is_leave on and shows the
                // three-mode panel.
                if (!isOn) {
                    is_leave = true;
                    ll_is_leave.setVisibility(View.VISIBLE);
                } else {
                    is_leave = false;
                    ll_is_leave.setVisibility(View.GONE);
                }
            }
        });

        // The daily mode is selected before any saved data is applied, so a form without a saved
        // leave type opens on that mode.
        selectType(0);

        tv_strategy_day.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectType(0);
            }
        });

        tv_strategy_week.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectType(1);
            }
        });

        tv_strategy_other.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectType(2);
            }
        });

        // Each weekday row passes its number, 1 to 7, to selectDay.
        ll_day1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDay(1);
            }
        });

        ll_day2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDay(2);
            }
        });

        ll_day3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDay(3);
            }
        });

        ll_day4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDay(4);
            }
        });

        ll_day5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDay(5);
            }
        });

        ll_day6.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDay(6);
            }
        });

        ll_day7.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDay(7);
            }
        });

        // The daily and weekly rows open the hour-minute picker; the date-range rows further down
        // open the full date picker.
        miv2_strategy_day_leave.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showTime(miv2_strategy_day_leave);
            }
        });

        miv2_strategy_day_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showTime(miv2_strategy_day_back);
            }
        });

        miv2_strategy_week_leave.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showTime(miv2_strategy_week_leave);
            }
        });

        miv2_strategy_week_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showTime(miv2_strategy_week_back);
            }
        });

        miv2_strategy_other_leave.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDate(miv2_strategy_other_leave);
            }
        });

        miv2_strategy_other_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDate(miv2_strategy_other_back);
            }
        });

        // Saved state is restored only for flags equal to 1, which call switchTo(true) on that
        // row's switch. Any other flag leaves the switch as it is.
        if (account.strategy != null) {
            if (!TextUtils.isEmpty(account.strategy.isOpenMaxAcceptOrders) && "1".equals(account.strategy.isOpenMaxAcceptOrders)) {
                item_max_accept_orders_switch.switchTo(true);
                item_max_orders.setEditText(account.strategy.maxOrderCount);
                et_item_orders_remarks.setText(account.strategy.maxOrderCountNote);
            }

            if (!TextUtils.isEmpty(account.strategy.isOpenLeave) && "1".equals(account.strategy.isOpenLeave)) {
                item_is_leave_switch.switchTo(true);

                if (!TextUtils.isEmpty(account.strategy.type)) {
                    // Type 1 restores the daily panel. Both times are normalised by parsing and
                    // reformatting as HH:mm, so a stored 08:30:00 parses from its start as 08:30
                    // and is shown that way. A null or unparseable start throws inside the shared
                    // try, so neither time is reformatted and both are shown as stored.
                    if ("1".equals(account.strategy.type)) {
                        selectType(0);
                        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                        try {
                            account.strategy.startTimeOfTime = format.format(format.parse(account.strategy.startTimeOfTime));
                            account.strategy.endTimeOfTime = format.format(format.parse(account.strategy.endTimeOfTime));
                        } catch (Exception e) {

                        }

                        miv2_strategy_day_leave.setRightText(account.strategy.startTimeOfTime);
                        miv2_strategy_day_back.setRightText(account.strategy.endTimeOfTime);
                        et_item_strategy_day_remarks.setText(account.strategy.comment);
                    } else if ("2".equals(account.strategy.type)) {
                        selectType(1);
                        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                        try {
                            account.strategy.startTimeOfTime = format.format(format.parse(account.strategy.startTimeOfTime));
                            account.strategy.endTimeOfTime = format.format(format.parse(account.strategy.endTimeOfTime));
                        } catch (Exception e) {

                        }

                        miv2_strategy_week_leave.setRightText(account.strategy.startTimeOfTime);
                        miv2_strategy_week_back.setRightText(account.strategy.endTimeOfTime);
                        et_item_strategy_week_remarks.setText(account.strategy.comment);
                        // Weekday numbers are split on commas and trimmed, so "1, 3" selects days
                        // 1 and 3. An entry that fails to parse leaves week at 0, which selectDay
                        // ignores. Because selectDay toggles, a number listed twice ends up
                        // unselected.
                        String[] weeks = account.strategy.weeks.split(",");
                        for (int i = 0; i < weeks.length; i++) {
                            int week = 0;
                            try {
                                weeks[i] = weeks[i].trim();
                                week = Integer.parseInt(weeks[i]);
                            } catch (Exception e) {

                            }

                            selectDay(week);
                        }
                    } else if ("3".equals(account.strategy.type)) {
                        selectType(2);
                        // Type 3 normalises both date-range values through yyyy-MM-dd HH:mm in the
                        // same way before showing them. A failure on the start value again leaves
                        // both values as stored.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        try {
                            account.strategy.startTimeOfDate = format.format(format.parse(account.strategy.startTimeOfDate));
                            account.strategy.endTimeOfDate = format.format(format.parse(account.strategy.endTimeOfDate));
                        } catch (Exception e) {

                        }

                        miv2_strategy_other_leave.setRightText(account.strategy.startTimeOfDate);
                        miv2_strategy_other_back.setRightText(account.strategy.endTimeOfDate);
                        et_item_strategy_other_remarks.setText(account.strategy.comment);
                    }
                }
            }
        }
    }
}
