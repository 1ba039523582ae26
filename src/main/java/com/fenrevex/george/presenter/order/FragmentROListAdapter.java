/*
 * Binds ROBeanModel.ROItem rows to the same item_order layout, and a tap opens RODetailActivity
 * for the row's orderId. Beyond the common fields, it can hide the amount based on the status code
 * and can show a platform label for trinity items.
 */
package com.fenrevex.george.presenter.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenrevex.george.AppConfig;
import com.fenrevex.george.R;
import com.fenrevex.george.util.CommonUtils;
import com.fenrevex.george.util.ImageLoader;
import com.fenrevex.george.data.model.ROBeanModel;
import com.fenrevex.george.data.model.type.WeiBoType;
import com.fenrevex.george.presenter.order.ro.RODetailActivity;
import com.fenrevex.george.util.commen.CommonViewHolder;

import wang.yuchao.android.library.view.pullview.adapter.BaseListViewAdapter;

public class FragmentROListAdapter extends BaseListViewAdapter<ROBeanModel.ROItem, CommonViewHolder> {

    Context mContext;

    public FragmentROListAdapter(Context context) {
        super(context);
       mContext=context;
    }

    @Override
    protected View initView(ViewGroup viewGroup, final int position, final ROBeanModel.ROItem item) {
        return LayoutInflater.from(context).inflate(R.layout.item_order, null,false);
    }

    @Override
    protected CommonViewHolder initViewHolder(View convertView, int position, ROBeanModel.ROItem item) {
        return new CommonViewHolder(convertView, position, item);
    }

    @Override
    protected View showItemView(View view, final int position, CommonViewHolder viewHolder, final ROBeanModel.ROItem item) {
        // Debug builds show the order id with an "id:" prefix; otherwise the label is gone.
        if(AppConfig.DEBUG) {
            viewHolder.setVisibleOrInvisible(R.id.tv_order_id, true);
            viewHolder.setTextOf(R.id.tv_order_id, "id:" + item.orderId);
        }else {
            viewHolder.setVisibleOrGone(R.id.tv_order_id, false);
        }

        ImageView iv_face_img= (ImageView) viewHolder.findView(R.id.iv_content);
        ImageLoader.loadUrlRounded(context, iv_face_img, item.faceUrl);
        // Each branch sets visibility explicitly, so a reused row keeps nothing from the item it
        // showed before.
        if (item.isGross()) {
            viewHolder.setVisibleOrInvisible(R.id.tv_zhi,true);
        }else {
            viewHolder.setVisibleOrGone(R.id.tv_zhi,false);
        }

        // The amount is left blank when it is empty or when statusCode is exactly the string "30".
        // Any other status with an amount is formatted by CommonUtils.formatYuan.
        if (TextUtils.isEmpty(item.amount) || "30".equals(item.statusCode)) {
            viewHolder.setTextOf(R.id.tv_money, "");
        } else {
            viewHolder.setTextOf(R.id.tv_money, CommonUtils.formatYuan(item.amount));
        }
        viewHolder.setTextOf(R.id.tv_nickName, item.weiboName);
        viewHolder.setTextOf(R.id.tv_name, item.orderName);
        ImageView iv_type_img = (ImageView) viewHolder.findView(R.id.iv_type_img);
        ImageLoader.loadUrlRounded(context, iv_type_img, item.weiboTypeUrl);
        viewHolder.setTextOf(R.id.tv_status, item.statusMsg);
        // The platform label needs both a non-empty trinityPlatformName and isTrinity(). When the
        // weibo type resolves to WeiBoTypeSina, a fixed label is shown instead of the platform
        // name; otherwise the name itself is shown.
        if (!TextUtils.isEmpty(item.trinityPlatformName) && item.isTrinity()) {
            viewHolder.setTextOf(R.id.tv_order_filter, WeiBoType.getWeiboType(item.weiboType) == WeiBoType.WeiBoTypeSina ? "微任务／WEIQ" : item.trinityPlatformName);
            viewHolder.setVisibleOrInvisible(R.id.tv_order_filter, true);
        } else {
            viewHolder.setVisibleOrGone(R.id.tv_order_filter, false);
        }
        viewHolder.setVisibleOrGone(R.id.tv_num_start, false);
        viewHolder.setTextOf(R.id.tv_num_end, item.orderId);
        // A new listener per bind keeps the captured item in step with the row's current data.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(RODetailActivity.getIntentToMe(mContext, item.orderId));
            }
        });
        return view;
    }

}
