/*
 * Builds the top section of the event-order detail screen. setUI fills the account header and
 * appends a fixed sequence of label/value rows to ll_container from an EOModel. After layout it
 * measures the height of the header block and the top of the last-feedback-time row, and reports
 * their sum through OnTotalToTopInterface. Rows are appended without clearing, so each call to
 * setUI adds another full set.
 */
package com.fenrevex.george.presenter.order.eo.commen;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrevex.george.R;
import com.fenrevex.george.util.DateUtils;
import com.fenrevex.george.util.ImageLoader;
import com.fenrevex.george.data.model.EOModel;
import com.fenrevex.george.data.model.EventOrderStatus;
import com.fenrevex.george.data.model.QCInfoModel;
import com.fenrevex.george.data.model.type.WeiBoType;
import com.fenrevex.george.util.commen.MenuItemView2;
import com.fenrevex.george.util.commen.MenuItemView3;

public class EODetailHeaderView extends LinearLayout{
  private ImageView iv_content,iv_type;
  private TextView tv_account,tv_id;
  private LinearLayout ll_container,ll_detail_header_top;
  private int top_height;//头部布局 总高度
  private int lasttime_item_top;//最晚反馈时间条目的顶部位置
  /**
   * The post callbacks in setUI call getTotalToTop; a listener set after they have run receives
   * nothing unless getTotalToTop is called again.
   */
  private OnTotalToTopInterface onTotalToTopInterface;

public EODetailHeaderView(Context context) {
    this(context, null);
    }
public EODetailHeaderView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
    }
private void initView(Context context) {
    View view = LayoutInflater.from(context).inflate(R.layout.view_eo_detail_header, this, true);
    iv_content = (ImageView) view.findViewById(R.id.iv_content);
    iv_type = (ImageView) view.findViewById(R.id.iv_type);
    tv_account = (TextView) view.findViewById(R.id.tv_account);
    tv_id = (TextView) view.findViewById(R.id.tv_id);
    ll_container=(LinearLayout) view.findViewById(R.id.ll_container);
    ll_detail_header_top=(LinearLayout) view.findViewById(R.id.ll_detail_header_top);
    }
  //计算最晚反馈时间条目距顶部的总距离
  public void getTotalToTop() {
      // Adds the header block height to the row's getTop, which is relative to the row's parent;
      // for example, a 200 px header and a row top of 340 px give 540.
      int i = top_height + lasttime_item_top;
      if (onTotalToTopInterface!=null) {
          onTotalToTopInterface.onTotalToTop(i);
      }
  }
  public void setOnTotalToTopInterface(OnTotalToTopInterface onTotalToTopInterface) {
      this.onTotalToTopInterface=onTotalToTopInterface;
  }
  /**
   * Callback that receives the summed distance from getTotalToTop.
   */
  public interface OnTotalToTopInterface{
      void onTotalToTop(int totalHeight);
  }
  
  public void setUI(EOModel eo){
    Context context = getContext();

    // Maps eo.weiboType to a WeiBoType, which supplies the icon resource and chooses the ID label
    // below.
    WeiBoType weiBoType=WeiBoType.getWeiboType(eo.weiboType);
    eo.isPromotion();
    ImageLoader.loadUrlRounded(getContext(), iv_content, eo.faceUrl);
    iv_type.setImageResource(weiBoType.getResID());
    tv_account.setText(eo.weiboName);
    String weiboId=eo.weiboId;
    // Generic "ID:" label, replaced below for WeChat, moments, Yingke and Huajiao accounts.
    tv_id.setText("ID:"+weiboId);
    switch (weiBoType) {
      case WeiBoTypeWeiXin:
      case WeiBoTypePengYouQuan:
        tv_id.setText("微信号:"+weiboId);
        break;
      case WeiBoTypeYingKe:
        tv_id.setText("映客号:"+weiboId);
        break;
      case WeiBoTypeHuaJiao:
        tv_id.setText("花椒号:"+weiboId);
        break;
      default:
        break;
    }
    //订单名称
    if(eo.isSpecial()){
      ll_container.addView(MenuItemView2.createWithImage(context,"订单名称",eo.campaignName,R.drawable.ic_zhuan));
    }else{
      ll_container.addView(MenuItemView2.create(context, "订单名称", eo.campaignName));
    }
    //执行时间
    ll_container.addView(MenuItemView2.createWithImage(context,
        "执行时间",
        DateUtils.formatTimestamp(eo.execStartTime),
        R.drawable.bg_top_time_to));
    ll_container.addView(MenuItemView2.createWithImage(context,
        "",
        DateUtils.formatTimestamp(eo.execEndTime),
        R.drawable.bg_bottom_time_from));
    //审核状态
    ll_container.addView(MenuItemView2.create(context,
                                                "审核状态",
                                                eo.getReviewStatus()));
    //最晚反馈时间
    final MenuItemView3 lastTimeMenuItem = MenuItemView3
        .create(context, "最晚反馈时间", eo.isAdvanceFeedback() ?eo.lastFeedbackAt:DateUtils.formatTimestamp(eo.execEndTime));
        lastTimeMenuItem.setHintText("(最晚反馈时间前未响应订单，将直接流单)");
    ll_container.addView(lastTimeMenuItem);
    // Both sizes are known only after layout, so each is read in a post callback; whichever runs
    // second finds the other non-zero and reports the sum. A measured value of zero suppresses the
    // report.
    ll_detail_header_top.post(new Runnable() {
      @Override
      public void run() {
          top_height = ll_detail_header_top.getHeight();      
          if(lasttime_item_top!=0){
            getTotalToTop();
          }      
      }
    });
     lastTimeMenuItem.post(new Runnable() {
      @Override
      public void run() {      
        lasttime_item_top=lastTimeMenuItem.getTop();
        if(top_height!=0){
            getTotalToTop();
        }      
      }
    });
    
    //广告位信息
    if(!eo.isVideo(eo.weiboType)){
      // Joins the non-empty parts with " | ", so status "A", type "B" and location "C" give "A | B
      // | C".
      StringBuffer adsText=new StringBuffer();
      if(!TextUtils.isEmpty(eo.isHardAdStatusName)){
        adsText.append(eo.isHardAdStatusName);
      }
      if(!TextUtils.isEmpty(eo.typeName)){
        adsText.append(" | ").append(eo.typeName);
      }
      if(!TextUtils.isEmpty(eo.adsLocationFormat)){
        adsText.append(" | ").append(eo.adsLocationFormat);
      }
      ll_container.addView(MenuItemView2.create(context, "广告位",adsText.toString()));
    }
    //订单收入
    QCInfoModel qcInfo = eo.qcInfo;
    // Drawable marking gross income, passed only when eo.isGross() holds; otherwise -1 is passed.
    int color=R.drawable.ic_gross;
    // With a QC final price, the row shows both amounts: incomePrice 100 and qcFinalPriceNumb "80"
    // give "100元(80元)".
    if(qcInfo!=null&&!TextUtils.isEmpty(qcInfo.qcFinalPriceNumb)){
      ll_container.addView(MenuItemView2.createWithImage(context, "订单收入",
            eo.incomePrice+"元"+"("+qcInfo.qcFinalPriceNumb+"元"+")",
            eo.isGross()?color:-1));
    }else{
      // Refused, lost and system-lost orders use the createWithLine variant of the same income
      // row.
      if (EventOrderStatus.getStatus(eo.status)==EventOrderStatus.REFUSE||
          EventOrderStatus.getStatus(eo.status)==EventOrderStatus.LOST||
          EventOrderStatus.getStatus(eo.status)==EventOrderStatus.SYSTEM_LOST) {
        ll_container.addView(MenuItemView2.createWithLine(context, "订单收入",
                  eo.incomePrice+"元",
                  eo.isGross()?color:-1,
                  false,
                  true));
      }else{
        ll_container.addView(MenuItemView2.createWithImage(context, "订单收入",
                  eo.incomePrice+"元",
                  eo.isGross()?color:-1));
      }
    }
    
    MenuItemView3 view;
    //订单状态
    view = MenuItemView3.create(context, "订单状态", eo.appStatusName);
    // A cancel reason, when present, appears as a right-hand hint on the status row.
    if(!TextUtils.isEmpty(eo.cancelReason)){
      view.setRightHintText(eo.cancelReason);
    }
    ll_container.addView(view);
    //订单号
    ll_container.addView(MenuItemView2.create(context, "订单号", eo.orderId));
    //内容形式
    if (eo.isVideo(eo.weiboType)) {
      ll_container.addView(MenuItemView2.create(context, "内容形式", eo.contentform));
    }
  }
  
  
}
