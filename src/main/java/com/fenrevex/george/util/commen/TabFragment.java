/*
 * Abstract fragment that places a tab strip over a ViewPager, with subclasses supplying the titles
 * and each page's fragment. onCreateView reads the titles first, because the pager adapter, the
 * offscreen limit and the navigator all size themselves from that array. The strip and pager are
 * bound, so swiping moves the indicator and tapping a title changes the page. An expand bar opens
 * a four-column popup grid of all titles with the current one highlighted. Picking a title
 * switches the page and closes the popup, and every dismiss hides the shadow view again.
 */
package com.fenrevex.george.util.commen;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrevex.george.R;
import com.fenrevex.george.util.GridSpacingItemDecoration;
import com.fenrevex.george.presenter.BaseFragment;

import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;

public abstract class TabFragment extends BaseFragment {

    private MagicIndicator magicIndicator;
    private ViewPager mViewPager;
    private String[] titles = null;
    private CommonNavigator commonNavigator;
    private LinearLayout expandTags;
    private View popuPosition;
    private View shadowBackground;
    /**
     * This is rebuilt on each showPopupWindow call. The listeners inside read this field to
     * dismiss the current instance.
     */
    private PopupWindow popupWindow;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common_magic_indicator, container, false);
        // This must run before initView, which reads titles.length.
        titles = getTitles();
        initView(view);
        return view;
    }

    private void initView(View view) {
        mViewPager = view.findViewById(R.id.vp_content);
        magicIndicator = view.findViewById(R.id.magic_indicator);
        expandTags = view.findViewById(R.id.expand_tabs);
        shadowBackground = view.findViewById(R.id.popupWindowBackground);
        // The shadow starts hidden. Only showPopupWindow makes it visible, and the popup's dismiss
        // listener hides it again.
        shadowBackground.setVisibility(View.GONE);
        expandTags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow();
            }
        });
        popuPosition = view.findViewById(R.id.popu_position);
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(tabPagerAdapter);
        // A limit equal to the page count keeps every page's fragment alive once it is created,
        // rather than destroying distant pages.
        mViewPager.setOffscreenPageLimit(titles.length);
        initMagicIndicator();
    }

    private void initMagicIndicator() {
        magicIndicator.setBackgroundColor(Color.parseColor("#ffffff"));
        commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Reports zero tabs while titles is null.
                return titles == null ? 0 : titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Every title is wrapped in a badge view. setBadgeWithIndex relies on this when it
                // casts the title view back.
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setNormalColor(getResources().getColor(com.netease.nim.avchatkit.R.color.black));
                simplePagerTitleView.setSelectedColor(getResources().getColor(wang.yuchao.android.library.view.dialog.R.color.blue));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is final, so each listener keeps the page it was built for.
                        mViewPager.setCurrentItem(index);
                    }
                });
                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The underline matches the width of the title's content, accelerates at its start
                // and decelerates at its end.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(getResources().getColor(wang.yuchao.android.library.view.dialog.R.color.blue));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                return indicator;
            }

        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding makes page scrolls move the indicator. Title taps already call setCurrentItem
        // themselves.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    /**
     * Title数据集合
     *
     * @return String[]
     */
    public abstract String[] getTitles();

    /**
     * ViewPager Item数据
     *
     * @return Fragment
     */
    public abstract Fragment getFragment(int position);

    /**
     * 拿到角标
     */
    public View getDefaultBadgeView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.badge_red, null);
    }

    /**
     * 设置标题角标
     */
    public void setBadgeWithIndex(int position, boolean showNumber) {
        BadgePagerTitleView badgePagerTitleView = (BadgePagerTitleView) commonNavigator.getPagerTitleView(position);
        // Returns early when the navigator has no title view at that position.
        if (badgePagerTitleView == null) {
            return;
        }
        // Passing null removes any badge. false stops the badge from clearing itself when the tab
        // is selected.
        badgePagerTitleView.setBadgeView(showNumber ? getDefaultBadgeView() : null);
        badgePagerTitleView.setAutoCancelBadge(false);
        if (showNumber) {
            // The badge sits at the right edge and top of the title's content, with zero offset.
            badgePagerTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, 0));
            badgePagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, 0));
        }
    }

    /**
     * Pages come from getFragment, but the page count follows titles, so both abstract methods
     * must agree on the number of pages.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }
    }


    private void showPopupWindow() {
        // A new popup and grid are built on each call, and the page current at that moment becomes
        // the highlighted title.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.recycle_coordin, null);
        RecyclerView recyclerView = view.findViewById(R.id.recycle_view);
        LinearLayout expandTags = view.findViewById(R.id.expand_tabs);
        // The popup's own expand bar, which is a separate view from the fragment's, closes it.
        expandTags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // Four columns, with spacing taken from the service_grid_space dimension.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, getResources().getDimensionPixelSize(R.dimen.service_grid_space), true));
        TitleAdapter titleAdapter = new TitleAdapter(R.layout.service_state_item, Arrays.asList(titles), mViewPager.getCurrentItem());
        recyclerView.setAdapter(titleAdapter);
        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener(){
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                mViewPager.setCurrentItem(position);
                popupWindow.dismiss();
            }
        });
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the popup is full width and its height
        // fits the grid.
        popupWindow = new PopupWindow(-1, -2);
        popupWindow.setContentView(view);
        // A focusable popup takes touches and the back key, so it can be closed without picking a
        // title.
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dissShadow();
            }
        });
        // The popup drops down below popuPosition. The shadow view then stays shown until the
        // dismiss listener hides it.
        popupWindow.showAsDropDown(popuPosition);
        showShadow();
    }

    private void dissShadow() {
        shadowBackground.setVisibility(View.GONE);
    }

    private void showShadow() {
        shadowBackground.setVisibility(View.VISIBLE);
    }

    class TitleAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        /**
         * Adapter position of the page that was selected when the popup was built. It is not
         * updated afterwards.
         */
        int position = 0;

        public TitleAdapter(int layoutResId, @Nullable List<String> data, int position) {
            super(layoutResId, data);
            this.position = position;
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(com.shuyu.gsyvideoplayer.R.id.text, item);
            // Every bind first resets to the normal background, so a recycled item that was once
            // selected does not keep the selected background.
            helper.itemView.setBackground(getResources().getDrawable(R.drawable.button_normal_state));
            if (helper.getAdapterPosition() == position) {
                applySelectedStyle(helper);
            }
        }

        /**
         * The selected item gets white text on the selected-state background.
         */
        private void applySelectedStyle(BaseViewHolder helper) {
            TextView textView = helper.getView(com.shuyu.gsyvideoplayer.R.id.text);
            textView.setTextColor(getResources().getColor(com.netease.nim.uikit.R.color.white));
            helper.itemView.setBackground(getResources().getDrawable(R.drawable.button_select_state));
        }
    }
}
