/*
 * Hosts a two-page ViewPager with a MagicIndicator tab strip above it and a search button. The
 * pager adapter builds each page: the page titled "活动" becomes a MainPermissionFragment when the
 * stored user lacks the activity-order permission, and every other page is a MainTabFragment for
 * its index. initMagicIndicator builds the tab titles and a white highlight, then binds them to
 * the pager so that swiping and tapping stay in sync. The search button opens SearchActivity for
 * the page on screen.
 */
package com.fenrevex.george.presenter.home;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.netease.nim.uikit.R;
import com.fenrevex.george.common.event.JsonPreferences;
import com.fenrevex.george.data.model.UserModel;
import com.fenrevex.george.data.model.UserPermissionModel;
import com.fenrevex.george.presenter.search.SearchActivity;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

public class MainHomeFragment extends Fragment implements View.OnClickListener {
    /**
     * Page titles in pager order. Their count sets the number of pages and tabs, and getItem finds
     * the activity page by matching its title text.
     */
    private static final String[] TABS = new String[]{"预约", "活动"};
    /**
     * Set in onAttach and used by the divider in initMagicIndicator to convert dp to pixels.
     */
    Context context;

    public static MainHomeFragment newInstance() {
        return new MainHomeFragment();
    }

    MagicIndicator magicIndicator;
    private ViewPager mViewPager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_main_home, container, false);

        mViewPager = view.findViewById(R.id.vp);
        magicIndicator = view.findViewById(R.id.magic_indicator);
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return TABS.length;
            }

            @Override
            public Fragment getItem(int i) {
                // Finds the index of the "活动" title, or -1 if there is none, so the page is gated
                // by its title rather than a fixed position; with TABS as given, the index is 1.
                // The permission is read from JsonPreferences each time the adapter builds a page,
                // so a page built later sees the stored value at that time.
                int activityIndex = -1;
                for (int j = 0; j < TABS.length; j++) {
                    if (TABS[j].equals("活动")) {
                        activityIndex = j;
                    }
                }

                UserModel userModel = JsonPreferences.getObject(UserModel.class);

                UserPermissionModel userPermissionModel = userModel.userPermissionModelSp;
                if (i == activityIndex &&
                        (userPermissionModel == null ||
                                !userPermissionModel.has_permission_FOrderActivityOrder())
                ) {
                    return new MainPermissionFragment();
                }
                return MainTabFragment.newInstance(i);
            }
        });
        LinearLayout iv_search = view.findViewById(R.id.iv_search);
        iv_search.setOnClickListener(this);

        initMagicIndicator();
        return view;
    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return TABS == null ? 0 : TABS.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Titles are drawn in white and clipped to blue where the white indicator covers
                // them, so the selected tab reads as blue on white.
                ClipPagerTitleView simplePagerTitleView = new ClipPagerTitleView(context);
                simplePagerTitleView.setText(TABS[index]);
                int padding = UIUtil.dip2px(context, 14);
                simplePagerTitleView.setPadding(padding, 0, padding, 0);
                simplePagerTitleView.setTextSize(getResources().getDimension(R.dimen.text_normal));
                simplePagerTitleView.setTextColor(getResources().getColor(R.color.white));
                simplePagerTitleView.setClipColor(getResources().getColor(wang.yuchao.android.library.view.dialog.R.color.blue));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager, and the indicator follows through the
                        // binding made below.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The indicator wraps the selected title with 4 dp above and below and 14 dp on
                // each side, which matches the 14 dp title padding.
                WrapPagerIndicator indicator = new WrapPagerIndicator(context);
                indicator.setVerticalPadding(UIUtil.dip2px(context, 4));
                indicator.setHorizontalPadding(UIUtil.dip2px(context, 14));
                indicator.setFillColor(getResources().getColor(R.color.white));
                return indicator;
            }
        });
        // Binding makes the indicator follow pager swipes as well as taps.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
        magicIndicator.setNavigator(commonNavigator);
        // The divider below adds 19 dp of space between titles. A ColorDrawable built without a
        // color draws transparent, so only its reported width matters.
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(context, 19);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_search) {
            // SearchActivity takes the page index shifted by one, so the first page passes 1 and
            // the second passes 2.
            int index = mViewPager.getCurrentItem() + 1;// 0代表预约
            SearchActivity.goSearchActivity(getContext(), index);
            getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
