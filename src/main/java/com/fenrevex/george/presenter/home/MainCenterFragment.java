/*
 * Shows a header, two order-type tabs and four platform tabs over a container that holds one
 * account list at a time, but only when the stored user has the account permission; otherwise a
 * permission overlay is shown instead. Each tab tap goes through onClick to refreshUI, which
 * builds an AccountListView for each order type and platform on first use, caches it in
 * allRelative and swaps it into the container. Lists report counts through a listener that shares
 * them with the list of the other order type on the same platform and writes them into the tab
 * labels through setCount. The header's right button runs checkPopup, which either shows a promo
 * dialog or opens platform selection.
 */
package com.fenrevex.george.presenter.home;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.netease.nim.uikit.R;
import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.util.ClickFilter;
import com.fenrevex.george.util.NullSerializingJsonUtils;
import com.fenrevex.george.common.event.JsonPreferences;
import com.fenrevex.george.data.http.AsyncTaskHttp;
import com.fenrevex.george.data.http.HttpResponse;
import com.fenrevex.george.data.model.CheckPopupModel;
import com.fenrevex.george.data.model.QueryAccountListModel;
import com.fenrevex.george.data.model.UserModel;
import com.fenrevex.george.data.model.UserPermissionModel;
import com.fenrevex.george.data.model.type.WeiBoType;
import com.fenrevex.george.presenter.BaseFragment;
import com.fenrevex.george.presenter.account.AccountListView;
import com.fenrevex.george.presenter.account.ChoosePlatformActivity;
import com.fenrevex.george.util.commen.PromoDialog;
import com.fenrevex.george.util.custom.AppHeaderView;

public class MainCenterFragment extends BaseFragment implements View.OnClickListener, AppHeaderView.OnHeaderClickListener {
    private View view;
    private TextView tv_ro;
    private TextView tv_eo;
    private TextView tv_left;
    private TextView tv_center;
    private TextView tv_right;
    private TextView tv_right_xiaohongshu;
    private LinearLayout ll_left;
    private LinearLayout ll_center;
    private LinearLayout ll_right;
    private LinearLayout ll_right_xiaohongshu;
    private LinearLayout ll_fragment_container;
    /**
     * Selected order type: true for the tv_ro tab, false for tv_eo. It starts false, which is also
     * the first value refreshUI is given, so that first call gets past the early return only
     * because weiBoType is still null.
     */
    private boolean isRoOrder;

    private AccountListView currentAccountListView;
    /**
     * Selected platform; null until the first refreshUI, which onCreate makes only when the user
     * has the account permission.
     */
    private WeiBoType weiBoType;
    AppHeaderView headerView;
    /**
     * Cache of built account lists indexed [order type][platform]: row 0 is tv_ro and row 1 is
     * tv_eo; columns 0 to 3 are Sina, WeiXin, Video and XiaoHongShu. Each cell is filled once and
     * then reused, so a list keeps its state across tab switches. The array is typed
     * RelativeLayout, but only AccountListView instances are stored in it.
     */
    private RelativeLayout[][] allRelative = new RelativeLayout[2][4];

    private ViewGroup view_permission;

    /**
     * The request and the JSON parsing run in the background, and the progress dialog opened in
     * onPreExecute is closed in onPostExecute. If the parsed model has is_pop_up equal to "1", a
     * PromoDialog with its text is shown and platform selection is not opened. Any other value, or
     * a null model, goes straight to ChoosePlatformActivity.
     */
    private void checkPopup() {
        new AsyncTaskHttp(getActivity()) {
            CheckPopupModel checkPopupModel;

            @Override
            protected void onApiSuccessUI() {
                if (checkPopupModel != null &&
                        TextUtils.equals(checkPopupModel.is_pop_up, "1")) {
                    new PromoDialog(MainCenterFragment.this.getContext(), checkPopupModel.text).show();
                } else {
                    startActivity(ChoosePlatformActivity.getIntentToMe(MainCenterFragment.this.getContext(), false));
                }
            }

            @Override
            protected void onParseJsonInBackground(String retJsonStr) {
                checkPopupModel = NullSerializingJsonUtils.fromJson(retJsonStr, CheckPopupModel.class);
            }

            @Override
            protected void onPreExecute() {
                showProgressDialog();
                super.onPreExecute();
            }

            @Override
            protected HttpResponse onRequestInBackground() {
                return ApiRequests.getPopup(3);
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                cancelProgressDialog();
                super.onPostExecute(aVoid);
            }
        }.execute();
    }

    /**
     * Binds the views of the layout inflated in onCreate, so view must be set before this runs.
     * Every tab view and the permission overlay route their clicks to onClick.
     */
    private void initView() {
        tv_ro = view.findViewById(R.id.tv_ro);
        tv_eo = view.findViewById(R.id.tv_eo);
        tv_left = view.findViewById(R.id.tv_left);
        ll_left = view.findViewById(R.id.ll_left);
        tv_center = view.findViewById(R.id.tv_center);
        ll_center = view.findViewById(R.id.ll_center);
        tv_right = view.findViewById(R.id.tv_right);
        ll_right = view.findViewById(R.id.ll_right);
        tv_right_xiaohongshu = view.findViewById(R.id.tv_right_xiaohongshu);
        ll_right_xiaohongshu = view.findViewById(R.id.ll_right_xiaohongshu);
        ll_fragment_container = view.findViewById(R.id.ll_fragment_container);

        headerView = (AppHeaderView) view.findViewById(R.id.headerView);
        headerView.setOnHeaderClickListener(this);

        view_permission = (ViewGroup) view.findViewById(R.id.view_permission);

        tv_ro.setOnClickListener(this);
        tv_eo.setOnClickListener(this);
        ll_left.setOnClickListener(this);
        ll_center.setOnClickListener(this);
        ll_right.setOnClickListener(this);
        ll_right_xiaohongshu.setOnClickListener(this);

        // Giving the overlay a listener makes it clickable, so it takes taps meant for the content
        // under it. onClick has no case for its id, so those taps do nothing.
        view_permission.setOnClickListener(this);
    }

    public static MainCenterFragment newInstance() {
        MainCenterFragment fragment =
                new MainCenterFragment();
        return fragment;
    }

    /**
     * Switches the visible list to the given order type and platform, and does nothing if both
     * match the current selection. Example: refreshUI(false, WeiBoTypeWeiXin) gives parentType 1,
     * subType 0 and childType 1, so it shows allRelative[1][1], creating it on first use, and
     * shares counts with allRelative[0][1].
     */
    private void refreshUI(boolean isRoOrder, WeiBoType weiBoType) {
        if ((isRoOrder == this.isRoOrder) && (weiBoType == this.weiBoType)) {
            return;
        }
        this.isRoOrder = isRoOrder;
        this.weiBoType = weiBoType;

        int parentType;
        int subType;

        if (isRoOrder) {
            parentType = 0;
        } else {
            parentType = 1;
        }
        // the other order type, whose account counts are shared with this one
        subType = (parentType == 0) ? 1 : 0;

        // A type outside the four branches below keeps column 0.
        int childType = 0;
        if (WeiBoType.WeiBoTypeSina == weiBoType) {
            childType = 0;
        } else if (WeiBoType.WeiBoTypeWeiXin == weiBoType) {
            childType = 1;
        } else if (WeiBoType.WeiBoTypeVideo == weiBoType) {
            childType = 2;
        } else if (WeiBoType.WeiBoTypeXiaoHongShu == weiBoType) {
            childType = 3;
        }

        if (allRelative[parentType][childType] == null) {
            AccountListView accountListView = AccountListView.newInstance(getActivity(),
                    weiBoType, this.isRoOrder);
            final int finalChildType1 = childType;
            // When the new list reports counts, a non-null model is copied into the sibling list
            // of the other order type. A null model instead takes the sibling's last counts, so
            // the labels keep showing numbers. If no sibling has been built yet, the model is
            // shown as it is.
            accountListView.setAccountCountListener(new AccountListView.AccountCountListener() {
                @Override
                public void getAccountCountModel(QueryAccountListModel.AccountCountModel model) {
                    if (allRelative[subType][finalChildType1] != null) {
                        if (model != null) {
                            ((AccountListView) allRelative[subType][finalChildType1])
                                    .lastAccountCount = model;
                        } else {
                            accountListView.lastAccountCount
                                    = ((AccountListView) allRelative[subType][finalChildType1])
                                    .lastAccountCount;
                            model = accountListView.lastAccountCount;
                        }
                    }
                    setCount(model);
                }
            });

            allRelative[parentType][childType] = accountListView;
        } else {
            if (allRelative[parentType][childType] instanceof AccountListView) {
                // The labels are shared by all lists and may hold another list's counts, so a
                // reused list restores them from the counts it last kept.
                setCount(((AccountListView) allRelative[parentType][childType]).lastAccountCount);
            }
        }

        // Removing all views first detaches the list shown before, and this one if it is already
        // shown, because adding a view that still has a parent throws.
        ll_fragment_container.removeAllViews();
        ll_fragment_container.addView(allRelative[parentType][childType]);
        currentAccountListView = (AccountListView) allRelative[parentType][childType];

        Resources resources = getResources();
        int blue = resources.getColor(R.color.text_blue);
        int grey = resources.getColor(R.color.text_grey);
        int greyDark = resources.getColor(R.color.text_grey_dark);

        // The selected order tab gets blue text and the other gets grey.
        if (isRoOrder) {
            tv_ro.setTextColor(blue);
            tv_eo.setTextColor(grey);
        }
        else {
            tv_ro.setTextColor(grey);
            tv_eo.setTextColor(blue);
        }

        // The selected platform tab gets blue text and the bg_white_left background; the other
        // three get dark grey text and a grey frame.
        switch (weiBoType) {
            case WeiBoTypeSina:
                tv_left.setTextColor(blue);
                ll_left.setBackgroundResource(R.drawable.bg_white_left);
                tv_center.setTextColor(greyDark);
                ll_center.setBackgroundResource(R.drawable.bg_white_grey_frame);
                tv_right.setTextColor(greyDark);
                ll_right.setBackgroundResource(R.drawable.bg_white_grey_frame);
                tv_right_xiaohongshu.setTextColor(greyDark);
                ll_right_xiaohongshu.setBackgroundResource(R.drawable.bg_white_grey_frame);
                break;
            case WeiBoTypeWeiXin:
                tv_left.setTextColor(greyDark);
                ll_left.setBackgroundResource(R.drawable.bg_white_grey_frame);
                tv_center.setTextColor(blue);
                ll_center.setBackgroundResource(R.drawable.bg_white_left);
                tv_right.setTextColor(greyDark);
                ll_right.setBackgroundResource(R.drawable.bg_white_grey_frame);
                tv_right_xiaohongshu.setTextColor(greyDark);
                ll_right_xiaohongshu.setBackgroundResource(R.drawable.bg_white_grey_frame);
                break;
            case WeiBoTypeVideo:
                tv_left.setTextColor(greyDark);
                ll_left.setBackgroundResource(R.drawable.bg_white_grey_frame);
                tv_center.setTextColor(greyDark);
                ll_center.setBackgroundResource(R.drawable.bg_white_grey_frame);
                tv_right.setTextColor(blue);
                ll_right.setBackgroundResource(R.drawable.bg_white_left);
                tv_right_xiaohongshu.setTextColor(greyDark);
                ll_right_xiaohongshu.setBackgroundResource(R.drawable.bg_white_grey_frame);
                break;
            case WeiBoTypeXiaoHongShu:
                tv_left.setTextColor(greyDark);
                ll_left.setBackgroundResource(R.drawable.bg_white_grey_frame);
                tv_center.setTextColor(greyDark);
                ll_center.setBackgroundResource(R.drawable.bg_white_grey_frame);
                tv_right.setTextColor(greyDark);
                ll_right.setBackgroundResource(R.drawable.bg_white_grey_frame);
                tv_right_xiaohongshu.setTextColor(blue);
                ll_right_xiaohongshu.setBackgroundResource(R.drawable.bg_white_left);
                break;

        }
    }

    @Override
    public void onClick(View view) {
        // Taps that ClickFilter counts as double clicks are dropped, so a quick second tap cannot
        // start a second switch.
        if (ClickFilter.isDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_ro:
                // Order-type tabs keep the current platform, and the platform tabs below keep the
                // current order type.
                refreshUI(true, weiBoType);
                break;
            case R.id.tv_eo:
                refreshUI(false, weiBoType);
                break;
            case R.id.ll_left:
                refreshUI(isRoOrder, WeiBoType.WeiBoTypeSina);
                break;
            case R.id.ll_center:
                refreshUI(isRoOrder, WeiBoType.WeiBoTypeWeiXin);
                break;
            case R.id.ll_right:
                refreshUI(isRoOrder, WeiBoType.WeiBoTypeVideo);
                break;
            case R.id.ll_right_xiaohongshu:
                refreshUI(isRoOrder, WeiBoType.WeiBoTypeXiaoHongShu);
                break;
        }
    }

    @Override
    public void onHomeBackClick() {

    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onRightClick() {
        checkPopup();
    }

    /**
     * The layout is inflated here, with no parent, rather than in onCreateView, so the views, and
     * any list chosen below, exist before the fragment's view is requested. The permission is read
     * from the UserModel stored in JsonPreferences once per creation. With it, the right header
     * button and the default Sina list of the tv_eo order type appear. Without it, only the
     * overlay shows and no list is built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        view = LayoutInflater.from(getContext()).inflate(
                R.layout.activity_main_center, null);
        initView();

        UserModel userModel = JsonPreferences.getObject(UserModel.class);

        UserPermissionModel userPermissionModel = userModel.userPermissionModelSp;
        if (userPermissionModel != null && userPermissionModel.has_permission_FAccount()) {
            headerView.showRightButton(true);
            view_permission.setVisibility(View.GONE);
            refreshUI(false, WeiBoType.WeiBoTypeSina);
        }
        else {
            view_permission.setVisibility(View.VISIBLE);
            headerView.showRightButton(false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Returns the view built in onCreate instead of inflating a new one.
        return view;
    }

    /**
     * Reloads only the list now on screen. Before any list is shown, for example when the user
     * lacks the permission, it does nothing.
     */
    public void refreshCurrent() {
        if (currentAccountListView != null) {
            currentAccountListView.refreshListNow();
        }
    }

    /**
     * Writes dispatchCount into the tv_eo label and reserveCount into the tv_ro label; a null
     * model or an empty count leaves only the label name. Example: dispatchCount "5" and
     * reserveCount "" give "活动账号(5)" and "预约账号".
     */
    public void setCount(QueryAccountListModel.AccountCountModel model) {
        if (model != null && !TextUtils.isEmpty(model.dispatchCount)) {
            tv_eo.setText("活动账号(" + model.dispatchCount + ")");
        } else {
            tv_eo.setText("活动账号");
        }
        if (model != null && !TextUtils.isEmpty(model.reserveCount)) {
            tv_ro.setText("预约账号(" + model.reserveCount + ")");
        } else {
            tv_ro.setText("预约账号");
        }
    }
}
