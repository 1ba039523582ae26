/*
 * Binds EOBeanModel.EOItem rows to the item_order layout. Each row shows face and platform images,
 * nickname, order name, status, order id and an optional amount, and a tap opens EODetailActivity
 * for that order. initView inflates the row, initViewHolder wraps it in a CommonViewHolder, and
 * showItemView fills it for each position.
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
import com.fenrevex.george.data.model.EOBeanModel;
import com.fenrevex.george.presenter.order.eo.EODetailActivity;
import com.fenrevex.george.util.commen.CommonViewHolder;

import wang.yuchao.android.library.view.pullview.adapter.BaseListViewAdapter;

public class FragmentEOListAdapter extends BaseListViewAdapter<EOBeanModel.EOItem, CommonViewHolder> {
    Context mContext;

    public FragmentEOListAdapter(Context context) {
        super(context);
        mContext=context;
    }

    @Override
    protected View initView(ViewGroup viewGroup, final int position, EOBeanModel.EOItem item) {
        return LayoutInflater.from(context).inflate(R.layout.item_order, null,false);
    }

    @Override
    protected CommonViewHolder initViewHolder(View convertView, int position, EOBeanModel.EOItem item) {
        return new CommonViewHolder(convertView, position, item);
    }
    @Override
    protected View showItemView(View view, final int position, CommonViewHolder viewHolder, final EOBeanModel.EOItem item) {
        // The id label is shown only in debug builds. Both branches set its visibility so a reused
        // row never keeps the state of an earlier item.
        if(AppConfig.DEBUG) {
            viewHolder.setVisibleOrInvisible(R.id.tv_order_id, true);
            viewHolder.setTextOf(R.id.tv_order_id, "id:" + item.orderId);
        }else {
            viewHolder.setVisibleOrGone(R.id.tv_order_id, false);
        }

        ImageView iv_face_img= (ImageView) viewHolder.findView(R.id.iv_content);
        ImageLoader.loadUrlRounded(context, iv_face_img, item.faceUrl);
        if (item.isGross()) {
            viewHolder.setVisibleOrInvisible(R.id.tv_zhi,true);
        }else {
            viewHolder.setVisibleOrGone(R.id.tv_zhi,false);
        }

        // An empty or null amount shows as blank; otherwise CommonUtils.formatYuan formats it.
        if (TextUtils.isEmpty(item.amount)){
            viewHolder.setTextOf(R.id.tv_money, "");
        }else {
            viewHolder.setTextOf(R.id.tv_money, CommonUtils.formatYuan(item.amount));
        }
        viewHolder.setTextOf(R.id.tv_nickName, item.weiboName);
        viewHolder.setTextOf(R.id.tv_name, item.orderName);
        ImageView iv_type_img = (ImageView) viewHolder.findView(R.id.iv_type_img);
        ImageLoader.loadUrlRounded(context, iv_type_img, item.weiboTypeUrl);
        viewHolder.setTextOf(R.id.tv_status, item.statusMsg);
        // The start label is always hidden here, and tv_num_end carries the order id.
        viewHolder.setVisibleOrGone(R.id.tv_num_start, false);
        viewHolder.setTextOf(R.id.tv_num_end, item.orderId);
        // The listener is set again on every bind, so it always captures the current item's
        // orderId.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(EODetailActivity.getIntentToMe(mContext, item.orderId));
            }
        });
        return view;
    }
}
