/*
 * Shows two message lists in a two-page ViewPager, with two tab labels above the pager. Each page
 * is a MessageListView built once in the adapter: page 0 with the "all" flag off and page 1 with
 * it on. Tapping a tab moves the pager, and every page change, by tap or swipe, goes through the
 * page-change listener to setCurrentPosition, which recolours both tabs. The tab views must be
 * looked up in initView before setCurrentPosition or the listener runs, because both read tv_left
 * and tv_right.
 */
package com.fenrevex.george.presenter.message;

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

import com.netease.nim.uikit.R;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.util.ClickFilter;

import java.util.ArrayList;

public class MessageCenterActivity extends BaseHeaderActivity {
    private ViewPager viewPager;
    private MessageListViewPageAdapter pagerAdapter;
    /**
     * Shared by both tabs. Each tab only moves the pager, and the tab colours are updated later by
     * onPageSelected. Clicks that ClickFilter reports as double clicks are dropped before the
     * switch.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ClickFilter.isDoubleClick())
                return;
            switch (v.getId()) {
                case R.id.tv_left:
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.tv_right:
                    viewPager.setCurrentItem(1);
                    break;
            }
        }
    };
    private TextView tv_left;
    private TextView tv_right;

    /**
     * Builds an explicit intent with no extras, so the activity always opens with the same two
     * pages.
     */
    public static Intent getIntentToMe(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MessageCenterActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview);
        setHeaderView("消息中心", true, false);
        initView();
    }

    /**
     * The adapter is set before setCurrentItem, because setCurrentItem needs pages to select from.
     */
    private void initView() {
        viewPager = findViewById(R.id.vp);
        tv_left = findViewById(R.id.tv_left);
        tv_left.setOnClickListener(onClickListener);
        tv_right = findViewById(R.id.tv_right);
        tv_right.setOnClickListener(onClickListener);
        pagerAdapter = new MessageListViewPageAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        // A limit of 2 is at least the one other page, so moving between the two pages never tears
        // either page down.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new MessageListOnPageChangeListener());
        viewPager.setCurrentItem(0);
        // The tab styling is set directly here, so the first state does not depend on whether
        // selecting the page that is already current fires onPageSelected.
        setCurrentPosition(0);
    }

    /**
     * Position 0 gives the left tab the blue text and blue shape and the right tab grey. Position
     * 1 swaps them. Any other position leaves both tabs unchanged.
     */
    private void setCurrentPosition(int position) {
        Resources resource = getResources();
        switch (position) {
            case 0:
                tv_left.setTextColor(resource.getColor(R.color.text_blue));
                tv_left.setBackgroundResource(R.drawable.shape_blue_solid_blue);
                tv_right.setTextColor(resource.getColor(R.color.text_grey));
                tv_right.setBackgroundResource(R.drawable.shape_grey_solid_grey);
                break;
            case 1:
                tv_left.setTextColor(resource.getColor(R.color.text_grey));
                tv_left.setBackgroundResource(R.drawable.shape_grey_solid_grey);
                tv_right.setTextColor(resource.getColor(R.color.text_blue));
                tv_right.setBackgroundResource(R.drawable.shape_blue_solid_blue);
                break;
        }
    }

    /**
     * Holds two prebuilt MessageListView pages in a fixed order, so index 0 is the non-"all" list
     * behind the left tab. Because the same view objects are removed and re-added, each list keeps
     * its loaded rows.
     */
    private class MessageListViewPageAdapter extends PagerAdapter {
        private ArrayList<RelativeLayout> allViews;

        public MessageListViewPageAdapter(Context context) {
            super();
            allViews = new ArrayList<RelativeLayout>();
            allViews.add(0, MessageListView.getInstance(context, false));
            allViews.add(1, MessageListView.getInstance(context, true));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view from the pager. The instance stays in allViews for
            // instantiateItem to add again.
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
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity check
            // matches a page to its key.
            return view == object;
        }
    }

    private class MessageListOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Keeps the tab colours in step with swipes as well as tab taps.
         */
        @Override
        public void onPageSelected(int position) {
            setCurrentPosition(position);
        }
    }
}
