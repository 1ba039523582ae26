/*
 * Fills the header of an order detail screen from an ROModel: the account avatar, platform icon,
 * name, an ID line whose prefix depends on the account type, and an optional gross badge. It then
 * appends summary rows (order name, trade form, status, order id with an optional red hint, and
 * staff) to ll_container. Rows are only ever added, so each setUI call appends another full set.
 */
package com.fenrevex.george.presenter.order.ro.commen;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrevex.george.R;
import com.fenrevex.george.util.ImageLoader;
import com.fenrevex.george.data.model.ROModel;
import com.fenrevex.george.data.model.type.WeiBoType;
import com.fenrevex.george.util.commen.MenuItemView2;
import com.fenrevex.george.util.commen.MenuItemView3;
import com.fenrevex.george.util.commen.MenuItemViewOrderMedium;

public class RODetailHeaderView extends LinearLayout {
    /**
     * Public views looked up once in initView.
     */
    public ImageView iv_content, iv_type,iv_gross;
    public TextView tv_account, tv_id;
    public LinearLayout ll_container;

    public RODetailHeaderView(Context context) {
        this(context, null);
    }

    public RODetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.component_rodetailheaderview, this, true);
        iv_content = (ImageView) v.findViewById(R.id.iv_content);
        iv_type = (ImageView) v.findViewById(R.id.iv_type);
        tv_account = (TextView) v.findViewById(R.id.tv_account);
        tv_id = (TextView) v.findViewById(R.id.tv_id);
        iv_gross = (ImageView) v.findViewById(R.id.iv_gross);
        ll_container = (LinearLayout) v.findViewById(R.id.ll_container);

    }

    /**
     * Reads roModel.account and roModel.requirement without null checks, so both must be present.
     */
    public void setUI(ROModel roModel) {
        final Context context = getContext();

        boolean isPromotion=roModel.isPromotion();

        ROModel.ROAccountModel accountModel = roModel.account;

        final WeiBoType weiboType=WeiBoType.getWeiboType(accountModel.weiboType);


        ImageLoader.loadUrlRounded(getContext(), iv_content, accountModel.faceUrl);

        // The gross badge is shown or hidden on every call according to isGross.
        if (roModel.isGross()){
            iv_gross.setVisibility(VISIBLE);
        }else {
            iv_gross.setVisibility(GONE);
        }


        iv_type.setImageResource(WeiBoType.getWeiBoTypeRes(accountModel.weiboType));
        tv_account.setText(accountModel.weiboName);

        String id=accountModel.weiboId;

        // INVISIBLE rather than GONE keeps the ID line's space in the layout for ShiPinHao
        // accounts.
        if (WeiBoType.WeiBoTypeShiPinHao==WeiBoType.getWeiboType(accountModel.weiboType)){
            tv_id.setVisibility(INVISIBLE);
        }else {
            tv_id.setVisibility(VISIBLE);
            tv_id.setText("ID:" + id);
        }
        // Three account types replace the default "ID:" prefix with their own; a null type skips
        // the switch and keeps the default. Example: a WeiXin account with id "abc" ends up
        // showing its own prefix followed by "abc".
        if (weiboType!=null)
        switch (weiboType){
            case WeiBoTypeWeiXin:
                tv_id.setText("微信号:"+id);
                break;
            case WeiBoTypeYingKe:
                tv_id.setText("映客号:"+id);
                break;
            case WeiBoTypeHuaJiao:
                tv_id.setText("花椒号:"+id);
                break;
        }

        ROModel.RequirementModel requirementModel = roModel.requirement;
        ll_container.addView(MenuItemView2.create(context, "订单名称", requirementModel.name));
        ll_container.addView(MenuItemView2.create(context, "合作形式", roModel.formsOfTrade));
        ll_container.addView(MenuItemView2.create(context, "订单状态", roModel.statusMsg));
        MenuItemView3 menuItemView3=MenuItemView3.create(context, "订单号", roModel.id);
        // A non-empty is_price_modified is shown as red hint text on the order number row.
        if(roModel != null && !TextUtils.isEmpty(roModel.is_price_modified)) {
            menuItemView3.setRightHintText(roModel.is_price_modified);
            menuItemView3.setRightHintTextColor(Color.RED);
        }
        ll_container.addView(menuItemView3);

        // The final row combines ownerAdmin, bp and executionAE into one view.
        ll_container.addView(MenuItemViewOrderMedium.create(context, roModel.ownerAdmin, roModel.bp, roModel.executionAE));


    }



}
