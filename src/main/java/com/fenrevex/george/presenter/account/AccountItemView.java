/*
 * Shows one account row from an account list model and routes taps on the row by the account's
 * status. updateView stores the model and fills in the avatar, ID line, level badge, expiry
 * notice, platform icon, name, status text and colour, and a debug-only account id. onClick later
 * reads that same stored model, so a tap does nothing until updateView has been given a non-null
 * model. A tap on a review-status account shows a toast, a review-fail account opens its list of
 * reasons, and any other status except NULL opens the account detail screen. setImageViewLevel is
 * static and takes its ImageView as a parameter, so it does not touch this row's state.
 */
package com.fenrevex.george.presenter.account;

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
import com.fenrevex.george.data.model.AccountStatus;
import com.fenrevex.george.data.model.QueryAccountListModel;
import com.fenrevex.george.data.model.type.WeiBoType;
import com.fenrevex.george.presenter.order.ChooseListViewActivity;
import com.fenrevex.george.util.ImageLoader;
import com.fenrevex.george.util.commen.ToastUtil;

import java.util.ArrayList;

public class AccountItemView extends LinearLayout implements View.OnClickListener {

    /**
     * inflate with attachToRoot true returns the root it was given, so rootView is this view
     * itself.
     */
    public View rootView;
    public ImageView iv_content;//账户头像
    public ImageView iv_status;//状态图标
    public TextView tv_status;//状态文字
    public TextView tv_name;//昵称
    public TextView tv_id;//ID
    /**
     * Shown only when AppConfig.DEBUG is on; see the end of updateView.
     */
    public TextView tv_developer;// develop mode の ID

    public ImageView iv_platform;//平台图标
    public ImageView iv_level;//蓝V等级
    public TextView tv_time_expired;//租赁到期


    /**
     * Model from the last updateView call; it stays null before then, and onClick ignores taps
     * while it is null.
     */
    private QueryAccountListModel.QueryAccountListPageModel.AccountListModel accountModel;

    public AccountItemView(Context context) {
        // Passes null attrs so both constructors share one inflation path.
        this(context, null);
    }

    public AccountItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching to this puts the layout's children under this LinearLayout, so the
        // findViewById calls below search inside it.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_account_item, this, true);
        iv_content = (ImageView) rootView.findViewById(R.id.iv_content);
        iv_status = (ImageView) rootView.findViewById(R.id.iv_status);
        tv_status = (TextView) rootView.findViewById(R.id.tv_status);
        tv_name = (TextView) rootView.findViewById(R.id.tv_name);
        tv_id = (TextView) rootView.findViewById(R.id.tv_id);
        tv_developer = (TextView) rootView.findViewById(R.id.tv_developer);
        iv_platform = (ImageView) rootView.findViewById(R.id.iv_platform);
        iv_level = (ImageView) rootView.findViewById(R.id.iv_level);
        tv_time_expired = (TextView) rootView.findViewById(R.id.tv_time_expired);

        // The whole row is the click target and handles its own taps.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (accountModel != null) {
            // The status is resolved again on each tap, so it follows whatever model was bound
            // last.
            AccountStatus accountStatus = AccountStatus.getStatus(accountModel.statusId);
            if (accountStatus != AccountStatus.NULL) {
                if (accountStatus == AccountStatus.REVIEW) {
                    // Shows a fixed toast and does not navigate.
                    ToastUtil.show("\u5ba1\u6838\u4e2d\u7684\u8d26\u53f7\u6682\u4e0d\u652f\u6301\u67e5\u770b");
                } else if (accountStatus == AccountStatus.REVIEW_FAIL) {
                    if (accountModel != null) {


                        ArrayList<String> statusReason = accountModel.statusReason;
                        // The reasons screen opens only for a non-null, non-empty list; otherwise
                        // the tap does nothing.
                        if (statusReason != null) {
                            if (statusReason.size() > 0) {
                                getContext().startActivity(ChooseListViewActivity.getIntentToMe(getContext(), accountModel.statusReason, "\u5931\u8d25\u539f\u56e0"));
                            }
                        }
                    }

                } else {
                    WeiBoType.getWeiboType(accountModel.platformId);
                    // Every other status opens the account detail screen with the account id, the
                    // platform id and a false flag.
                    getContext().startActivity(AccountNewActivity.getIntentToMe(getContext(), accountModel.accountId, accountModel.platformId, false));
                }

            }
        }
    }

    /**
     * A null model clears the stored model but leaves every view showing the previous binding,
     * because all view updates sit inside the null check.
     */
    public void updateView(QueryAccountListModel.QueryAccountListPageModel.AccountListModel accountModel) {

        this.accountModel = accountModel;

        if (accountModel != null) {
            //头像
            String imageUrl = accountModel.avatarUrl;
            ImageLoader.loadUrlRounded(getContext(), iv_content, imageUrl);

            // INVISIBLE keeps the ID line's space in the layout. Other platforms get "ID:" +
            // snsId, which the switch below may overwrite.
            if (WeiBoType.WeiBoTypeShiPinHao == WeiBoType.getWeiboType(accountModel.platformId)) {
                //视频号
                tv_id.setVisibility(INVISIBLE);
            } else {
                tv_id.setVisibility(VISIBLE);
                tv_id.setText("ID:" + accountModel.snsId);
            }

            /**蓝V等级---1级 2级或者3级*/
            String businessCertLevel = accountModel.businessHousekeeperCertificationLevel;
            setImageViewLevel(iv_level, businessCertLevel);


            //租赁到期提示
            if (accountModel.isRO() && accountModel.is_price_expire()) {
                tv_time_expired.setVisibility(VISIBLE);
            } else {
                tv_time_expired.setVisibility(GONE);
            }

            //平台图标
            if (!TextUtils.isEmpty(accountModel.platformIcon)) {
                iv_platform.setVisibility(VISIBLE);
                ImageLoader.loadUrlRounded(getContext(), iv_platform, accountModel.platformIcon);
            } else {
                //默认图标
                iv_platform.setVisibility(VISIBLE);
                iv_platform.setImageResource(R.mipmap.icon_platform_default);
            }

            //sns_id
            if (!TextUtils.isEmpty(accountModel.platformId)) {
                WeiBoType weiboType = WeiBoType.getWeiboType(accountModel.platformId);
                if (null != weiboType) {
                    switch (weiboType) {
                        case WeiBoTypeDouYu:
                            tv_id.setText("\u623f\u95f4\u53f7:" + accountModel.snsId);
                            break;
                        case WeiBoTypeHuaJiao:
                            tv_id.setText("\u82b1\u6912\u53f7\uff1a" + accountModel.snsId);
                            break;
                        case WeiBoTypeWeiXin:
                            tv_id.setText("\u5fae\u4fe1\u53f7:" + accountModel.snsId);
                            break;
                        case WeiBoTypeYingKe:
                            tv_id.setText("\u6620\u5ba2\u53f7:" + accountModel.snsId);
                            break;
                        case WeiBoTypeYY:
                            tv_id.setText("YY:" + accountModel.snsId);
                            break;
                    }
                }
            }

            tv_name.setText(accountModel.snsName);
            tv_status.setText(accountModel.statusName);

            //状态
            AccountStatus accountStatus = AccountStatus.getStatus(accountModel.statusId);

            // REVIEW and ON_CAN_ACCEPT get grey text, each with its own icon. Every other status,
            // including NULL, gets the normal icon and blue text from the library's resources.
            if (accountStatus == AccountStatus.REVIEW) {
                iv_status.setImageResource(R.mipmap.account_status_icon_review);//审核中
                tv_status.setTextColor(getResources().getColor(R.color.grey));
            } else if (accountStatus == AccountStatus.ON_CAN_ACCEPT) {
                iv_status.setImageResource(R.mipmap.account_status_icon_va);//启用-可接单

                tv_status.setTextColor(getResources().getColor(R.color.grey));
            } else {
                iv_status.setImageResource(R.mipmap.account_status_icon_normal);//状态-普通色
                tv_status.setTextColor(getResources().getColor(wang.yuchao.android.library.view.dialog.R.color.blue));
            }
            // Visibility is set on every bind, so the line stays hidden when DEBUG is off. The
            // text is written only when DEBUG is on.
            tv_developer.setVisibility(AppConfig.DEBUG ? VISIBLE : GONE);
            if (AppConfig.DEBUG) {
                tv_developer.setText("aid >>> " + accountModel.accountId);
            }
        }
    }

    /**
     * Maps "1", "2" and "3" to their badge icons and makes the badge visible. Any other value,
     * including null or empty, hides it. For example, "2" shows the level-2 icon and "4" gives
     * GONE.
     */
    public static void setImageViewLevel(ImageView iv_level, String businessHousekeeperCertificationLevel) {
        if (!TextUtils.isEmpty(businessHousekeeperCertificationLevel)) {
            iv_level.setVisibility(View.VISIBLE);
            if (TextUtils.equals(businessHousekeeperCertificationLevel, "1")) {//蓝v1级图标
                iv_level.setImageResource(R.mipmap.platform_level_level1);
            } else if (TextUtils.equals(businessHousekeeperCertificationLevel, "2")) {//蓝v2级图标
                iv_level.setImageResource(R.mipmap.platform_level_level2);
            } else if (TextUtils.equals(businessHousekeeperCertificationLevel, "3")) {//蓝v3级图标
                iv_level.setImageResource(R.mipmap.platform_level_level3);
            } else {
                iv_level.setVisibility(View.GONE);
            }
        } else {
            iv_level.setVisibility(View.GONE);
        }
    }
}
