/*
 * Shows two swipeable order lists, one built by ROListView and one by EOListView, for one of three
 * contexts: withdrawal, invoice detail or orders in quality check. Each static factory puts a Type
 * in the Intent plus that context's extra. onCreate reads these into fields and sets the title,
 * and only then does initView create the adapter, whose constructor builds both pages from those
 * fields. The two tab labels and the pager stay in step: tapping a label selects a page, and
 * selecting a page restyles the labels.
 */
package com.fenrevex.george.presenter.income;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenrevex.george.R;
import com.fenrevex.george.util.ClickFilter;
import com.fenrevex.george.data.model.InvoiceModel;
import com.fenrevex.george.data.model.type.Type;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.presenter.order.EOListView;
import com.fenrevex.george.presenter.order.ROListView;

import java.util.ArrayList;

/**
 * 订单列表(提现、待回发票、质检中)
 * 
 */
public class OrderListActivity extends BaseHeaderActivity {

    public static final String INTENT_EXTRA_KEY_TYPE = "type";
    public static final String INTENT_EXTRA_KEY_INVOICE_MODEL = "invoiceModel";
    public static final String INTENT_EXTRA_KEY_IS_GROSS = "isGross";

    /**
     * The invoice model travels as a Serializable extra and is handed to both list views when the
     * adapter is built.
     */
    public static Intent getIntentToMeForInvoiceDetail(Context context, InvoiceModel invoiceModel) {
        Intent intent = new Intent(context, OrderListActivity.class);
        intent.putExtra(INTENT_EXTRA_KEY_TYPE, Type.TYPE_INVOICE_DETAIL);
        intent.putExtra(INTENT_EXTRA_KEY_INVOICE_MODEL, invoiceModel);
        return intent;
    }

    public static Intent getIntentToMeForQC(Context context) {
        Intent intent = new Intent(context, OrderListActivity.class);
        intent.putExtra(INTENT_EXTRA_KEY_TYPE, Type.TYPE_QC);
        return intent;
    }

    /**
     * isGross is read back with a default of 1; the values 1 and 3 get their own titles and any
     * other value gets the tax-exclusive title.
     */
    public static Intent getIntentToMeForWithDraw(Context context, int isGross) {
        Intent intent = new Intent(context, OrderListActivity.class);
        intent.putExtra(INTENT_EXTRA_KEY_TYPE, Type.TYPE_WITH_DRAW);
        intent.putExtra(INTENT_EXTRA_KEY_IS_GROSS, isGross);
        return intent;
    }

    private ViewPager       activity_order_list_view_pager;
    private TextView        tv_left, tv_right;

    /**
     * Set once in onCreate from the Intent; together with invoiceModel and isGross it decides
     * which pages the adapter creates.
     */
    private Type            type;
    private InvoiceModel    invoiceModel;                      // 开票信息
    private int             isGross;

    private ListViewPageAdapter pagerAdapter;

    /**
     * 点击事件监听
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (ClickFilter.isDoubleClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.tv_left:
                    // Only moves the pager; the tab colours change through onPageSelected, so taps
                    // and swipes share one styling path.
                    activity_order_list_view_pager.setCurrentItem(0);
                    break;
                case R.id.tv_right:
                    activity_order_list_view_pager.setCurrentItem(1);
                    break;
            }
        }
    };

    private void initView() {
        activity_order_list_view_pager = (ViewPager) findViewById(R.id.activity_order_list_view_pager);
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_left.setOnClickListener(onClickListener);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setOnClickListener(onClickListener);

        pagerAdapter = new ListViewPageAdapter(this);
        activity_order_list_view_pager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        // A limit of 2 covers both pages, so neither list view is detached while the other is
        // shown.
        activity_order_list_view_pager.setOffscreenPageLimit(2);
        activity_order_list_view_pager.addOnPageChangeListener(new OrderListOnPageChangeListener());
        activity_order_list_view_pager.setCurrentItem(0);
        // Styles the tabs directly because selecting the page that is already current doesn't
        // notify the page-change listener.
        setCurrentPosition(0);
    }

    /**
     * 切换tab
     */
    private void setCurrentPosition(int position) {
        // Position 0 highlights the left label and greys the right one, and 1 does the reverse;
        // any other position leaves the styles unchanged.
        Resources res = getResources();
        switch (position) {
            case 0:
                tv_left.setTextColor(res.getColor(com.netease.nim.uikit.R.color.text_blue));
                tv_left.setBackgroundResource(R.drawable.custom_tab_on);
                tv_right.setTextColor(res.getColor(com.netease.nim.uikit.R.color.text_grey));
                tv_right.setBackgroundResource(R.drawable.custom_tab_off);
                break;
            case 1:
                tv_left.setTextColor(res.getColor(com.netease.nim.uikit.R.color.text_grey));
                tv_left.setBackgroundResource(R.drawable.custom_tab_off);
                tv_right.setTextColor(res.getColor(com.netease.nim.uikit.R.color.text_blue));
                tv_right.setBackgroundResource(R.drawable.custom_tab_on);
                break;
        }
    }

    /**
     * 滑动监听
     *
     */
    private class OrderListOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            setCurrentPosition(arg0);
        }
    }

    /**
     * 页面适配器
     * 
     */
    class ListViewPageAdapter extends PagerAdapter {

        /**
         * Holds page views that are built once; the pager adds and removes these same instances
         * instead of creating new ones.
         */
        private ArrayList<RelativeLayout> allViews = new ArrayList<RelativeLayout>();

        /**
         * Reads the outer type, isGross and invoiceModel fields, so it must be constructed after
         * onCreate has set them; an unmatched type leaves the list empty and getCount returns 0.
         */
        public ListViewPageAdapter(Context context) {
            // init all views
            switch (type) {
                case TYPE_WITH_DRAW:
                    allViews.add(0, ROListView.newInstanceForWithDraw(context, isGross));
                    allViews.add(1, EOListView.newInstanceForWithDraw(context, isGross));
                    break;
                case TYPE_INVOICE_DETAIL:
                    allViews.add(0, ROListView.newInstanceForInvoiceDetail(context, invoiceModel));
                    allViews.add(1, EOListView.newInstanceForInvoiceDetail(context, invoiceModel));
                    break;
                case TYPE_QC:
                    allViews.add(0, ROListView.newInstanceForQC(context));
                    allViews.add(1, EOListView.newInstanceForQC(context));
                    break;
                default:
                    break;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view from the pager; it stays in allViews and is added back by
            // instantiateItem.
            container.removeView(allViews.get(position));
        }

        @Override
        public int getCount() {
            return allViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(allViews.get(position));
            return allViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity works because instantiateItem returns the page view itself as the key
            // object.
            return arg0 == arg1;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        Intent intent = getIntent();
        // Type is read back as a Serializable; the three factories above set it.
        type = (Type) intent.getSerializableExtra(INTENT_EXTRA_KEY_TYPE);
        switch (type) {
            case TYPE_WITH_DRAW:
                isGross = intent.getIntExtra(INTENT_EXTRA_KEY_IS_GROSS, 1);
                String title = "";
                if (isGross == 1) {
                    title = "含税订单提现列表";
                } else {
                    title = "不含税订单提现列表";
                }

                // Checked after the if/else so that the value 3, which took the tax-exclusive
                // branch, gets its own title.
                if (isGross == 3) {
                    title = "明远订单提现列表";
                }

                setHeaderView(title, true, false);
                break;
            case TYPE_INVOICE_DETAIL:
                invoiceModel = (InvoiceModel) intent.getSerializableExtra(INTENT_EXTRA_KEY_INVOICE_MODEL);

                setHeaderView("待回发票订单列表", true, false);
                break;
            case TYPE_QC:
                setHeaderView("质检中订单列表", true, false);
                break;
            default:
                break;
        }
        // Runs last because the adapter built inside initView depends on the fields set just
        // above.
        initView();
    }
}
