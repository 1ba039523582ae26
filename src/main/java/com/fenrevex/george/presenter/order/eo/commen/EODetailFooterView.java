/*
 * Builds the bottom action bar of the event-order detail screen. setUI reads an EOModel's
 * operation flags and picks a mode: hidden, screenshot upload, execution result, or appeal. It
 * then sets the text and an integer tag on the two buttons and starts the matching countdown. The
 * shared click listener reads the tag back to decide which call to make on the host
 * EODetailActivity or which screen to open. All countdowns share the single countDownTimer field,
 * and each start countdown chains into its end countdown when it finishes. setUI must run before
 * any click, because it fills the activity and eoModel fields the listener uses.
 */
package com.fenrevex.george.presenter.order.eo.commen;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrevex.george.R;
import com.fenrevex.george.util.ClickFilter;
import com.fenrevex.george.util.DateUtils;
import com.fenrevex.george.data.model.EOModel;
import com.fenrevex.george.data.model.type.ImageFileType;
import com.fenrevex.george.data.model.type.OperationType;
import com.fenrevex.george.presenter.order.ImageGridViewActivity;
import com.fenrevex.george.presenter.order.eo.EOAppealActivity;
import com.fenrevex.george.presenter.order.eo.EODetailActivity;
import com.fenrevex.george.presenter.order.eo.EORefuseReasonActivity;
import com.fenrevex.george.presenter.order.eo.EOUploadImageActivity;

import java.util.ArrayList;

public class EODetailFooterView extends LinearLayout {
  /**
   * Taken from getContext() in setUI, so it is null until setUI has run, and the context must be
   * an EODetailActivity or the cast throws ClassCastException.
   */
  private EODetailActivity activity;
  /**用来控制点击事件*/
  private static final int TAG_NULL=0;//无动作
  private static final int TAG_CAN_ACCEPT=1;//接单
  private static final int TAG_EXECUTE_RESULT_UPLOAD=2;//上传执行结果
  private static final int TAG_EXECUTE_RESULT_MODIFY=3;//修改执行结果
  private static final int TAG_DATA_IMG_UPLOAD_WEI_XIN=4;//上传数据截图
  private static final int TAG_DATA_IMG_MODIFY_WEI_XIN=5;//修改数据截图
  private static final int TAG_DATA_IMG_VIEW_WEI_XIN=6;//查看数据截图
  private static final int TAG_DATA_IMG_UPLOAD_PYQ=7;//上传点赞/评论截图
  private static final int TAG_DATA_IMG_MODIFY_PYQ=8;//修改点赞/评论截图
  private static final int TAG_DATA_IMG_VIEW_PYQ=9;//查看点赞/评论截图
  private static final int TAG_REFUSE=10;//拒单
  private static final int TAG_QC_AGREE=11;//同意
  private static final int TAG_QC_APPEAL=12;//申诉
  private TextView tv_accept,tv_refuse,tv_timer;
  private ImageView  iv_timer;
  /**
   * The only timer this view holds; every countdown method cancels it before storing a new one, so
   * an older timer stops writing to the labels.
   */
  private CountDownTimer countDownTimer;
  /**
   * Order last passed to setUI; the click handlers pass it on to the screens they start.
   */
  private EOModel eoModel;
  
  
  private OnClickListener onClickListener=new OnClickListener() {
    @Override
    public void onClick(View view) {
      // Ignores a click that ClickFilter reports as a repeat, so one tap cannot start two screens
      // or accept twice.
      if(ClickFilter.isDoubleClick()){
        return;
      }
      switch (view.getId()) {
        case R.id.tv_accept:
          // tv_accept has no tag before the first setUI call.
          if(view.getTag()==null){
            return;
          }
          // Upload and modify open the same upload screen: the boolean is false for a first upload
          // and true for a modification, and the ImageFileType selects execution, WeChat data or
          // moments screenshots.
          int tag=(Integer) view.getTag();
          switch (tag) {
            case TAG_CAN_ACCEPT:
              activity.acceptOrder();
              break;
            case TAG_EXECUTE_RESULT_UPLOAD:
              activity.startActivity(EOUploadImageActivity.getIntentToMe(activity, eoModel, ImageFileType.EXECUTE_IMG,false));
              break;
            case TAG_EXECUTE_RESULT_MODIFY:
              activity.startActivity(EOUploadImageActivity.getIntentToMe(activity, eoModel, ImageFileType.EXECUTE_IMG,true));
              break;
            case TAG_DATA_IMG_UPLOAD_WEI_XIN:
              activity.startActivity(EOUploadImageActivity.getIntentToMe(activity, eoModel, ImageFileType.DATA_IMG_WEI_XIN,false));
              break;
            case TAG_DATA_IMG_MODIFY_WEI_XIN:
              activity.startActivity(EOUploadImageActivity.getIntentToMe(activity, eoModel, ImageFileType.DATA_IMG_WEI_XIN,true));
              break;
            case TAG_DATA_IMG_VIEW_WEI_XIN:
              // Viewing opens the image grid with the order's data images instead of the upload
              // screen.
              ArrayList<String>pictures=eoModel.getDataImages();
              activity.startActivity(ImageGridViewActivity.getIntentToMe(activity, pictures));
              break;
              
            case TAG_DATA_IMG_UPLOAD_PYQ:
              activity.startActivity(EOUploadImageActivity.getIntentToMe(activity, eoModel, ImageFileType.DATA_IMG_PYQ,false));
              break;
            case TAG_DATA_IMG_MODIFY_PYQ:
              activity.startActivity(EOUploadImageActivity.getIntentToMe(activity, eoModel, ImageFileType.DATA_IMG_PYQ,true));
              break;
            case TAG_DATA_IMG_VIEW_PYQ:
              ArrayList<String>pictures2= eoModel.getDataImages();
              activity.startActivity(ImageGridViewActivity.getIntentToMe(activity, pictures2));
              break;
              
            // TAG_QC_APPEAL is set only in appeal mode when canAppeal holds.
            case TAG_QC_APPEAL:
              activity.startActivity(EOAppealActivity.getIntentToMe(activity, eoModel));
              break;
          }
          break;
        case R.id.tv_refuse:
          // tv_refuse carries TAG_REFUSE outside appeal mode, and TAG_QC_AGREE or TAG_NULL in
          // appeal mode.
          Integer tag2 = (Integer)view.getTag();
          switch (tag2) {
            case TAG_REFUSE:
              activity.startActivity(EORefuseReasonActivity.getIntentToMe(activity, eoModel));
              break;
            case TAG_QC_AGREE:
              // Agreement with the QC result is handled by the activity, which receives the
              // order's price.
              activity.agreeQCResult(eoModel.price);
              break;
          }
          break;
      }
    }
  };
  
  
  public EODetailFooterView(Context context) {
    this(context, null);
  }
  
  public EODetailFooterView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }
  /**
   * 申诉倒计时
   */
  private void countDownTimerAppeal() {
    long countDownTime = System.currentTimeMillis();
    // appealEndTime is a string of seconds since the epoch; multiplying by 1000 gives
    // milliseconds, so an end 90 seconds after now yields 90000 and onTick fires about once a
    // second. A value that does not parse throws NumberFormatException.
    countDownTime = Long.parseLong(eoModel.appealEndTime) * 1000 - countDownTime;
    cancelCountDownTimer();
    countDownTimer = new CountDownTimer(countDownTime, 1000) {
      @Override
      public void onFinish() {
        // On expiry both buttons become INVISIBLE, keeping their space, and the timer icon is
        // removed from layout.
        tv_timer.setText("申诉已结束");
        iv_timer.setVisibility(View.GONE);
        tv_refuse.setVisibility(View.INVISIBLE);
        tv_accept.setVisibility(View.INVISIBLE);
      }
      
      @Override
      public void onTick(long countDownTime) {
        tv_timer.setText("距申诉结束\n" + DateUtils.formatDuration(countDownTime));
      }
    };
    countDownTimer.start();
  }
  /**
   * 截图结束倒计时
   */
  private void countDownTimerDataEnd() {
    // Remaining time is fixed here before the timer starts; the onTick parameter of the same name
    // shadows it with the live remaining time.
    final long countDownTime = Long.parseLong(eoModel.dataImgEndTime) * 1000 - System.currentTimeMillis();
    cancelCountDownTimer();
    countDownTimer = new CountDownTimer(countDownTime, 1000) {
      @Override
      public void onFinish() {
        tv_timer.setText("传图时间已过");
        // Only the accept button needs hiding, because this countdown is started only in
        // screenshot mode, where tv_refuse is already invisible.
        tv_accept.setVisibility(View.INVISIBLE);
        if(countDownTime>0){
        activity.refreshOrderStatus();//倒计时时间不大于0时不刷新订单状态
        }
      }
      
      @Override
      public void onTick(long countDownTime) {
        tv_timer.setText("距结束\n" + DateUtils.formatDuration(countDownTime));
      }
    };
    countDownTimer.start();
  }
  /**
   * 截图开始倒计时
   */
   private void countDownTimerDataStart() {
    // The button stays disabled until the start time; onFinish re-enables it and hands over to the
    // end countdown, which replaces this timer in the shared field.
    tv_accept.setEnabled(false);
    long countDownTime = System.currentTimeMillis();
    countDownTime = Long.parseLong(eoModel.dataImgStartTime) * 1000 - countDownTime;
    cancelCountDownTimer();
    countDownTimer = new CountDownTimer(countDownTime, 1000) {
      @Override
      public void onFinish() {
        tv_accept.setEnabled(true);
        countDownTimerDataEnd();
      }
      
      @Override
      public void onTick(long countDownTime) {
        tv_timer.setText("距开始\n" + DateUtils.formatDuration(countDownTime));
      }
    };
    countDownTimer.start();
  }
  /**
   * 执行结束倒计时
   */
  private void countDownTimerExecuteEnd() {
    // Same pattern as the screenshot end countdown, but it also hides tv_refuse, since in
    // execution mode the refuse button may still be visible.
    final long countDownTime = Long.parseLong(eoModel.execEndTime) * 1000 - System.currentTimeMillis();
    cancelCountDownTimer();
    countDownTimer = new CountDownTimer(countDownTime, 1000) {
      @Override
      public void onFinish() {
        tv_timer.setText("执行时间已过");
        tv_accept.setVisibility(View.INVISIBLE);
        tv_refuse.setVisibility(View.INVISIBLE);
        if(countDownTime>0){
        activity.refreshOrderStatus();//倒计时时间不大于0时不刷新订单状态
        }
      }
      
      @Override
      public void onTick(long countDownTime) {
        tv_timer.setText("距结束\n" + DateUtils.formatDuration(countDownTime));
      }
    };
    countDownTimer.start();
  }
  /**
   * 执行开始倒计时
   */
  private void countDownTimerExecuteStart() {
    // Used when execType is NONE and the order cannot be accepted: the upload button stays
    // disabled until execStartTime, then countDownTimerExecuteEnd takes over.
    tv_accept.setEnabled(false);
    long countDownTime = System.currentTimeMillis();
    countDownTime = Long.parseLong(eoModel.execStartTime) * 1000 - countDownTime;
    cancelCountDownTimer();
    countDownTimer = new CountDownTimer(countDownTime, 1000) {
      @Override
      public void onFinish() {
        tv_accept.setEnabled(true);
        countDownTimerExecuteEnd();
      }
      
      @Override
      public void onTick(long countDownTime) {
        tv_timer.setText("距开始\n" + DateUtils.formatDuration(countDownTime));
      }
    };
    countDownTimer.start();
  }
  
  private void initView(Context context) {
    // Inflates the footer layout into this LinearLayout and wires both buttons to the shared
    // listener; their tags are assigned later in setUI.
    View view = LayoutInflater.from(context).inflate(R.layout.activity_eo_detail_footer, this, true);
    tv_accept = (TextView) view.findViewById(R.id.tv_accept);
    tv_refuse = (TextView) view.findViewById(R.id.tv_refuse);
    tv_timer = (TextView) view.findViewById(R.id.tv_timer);
    iv_timer = (ImageView) view.findViewById(R.id.iv_timer);
    tv_accept.setOnClickListener(onClickListener);
    tv_refuse.setOnClickListener(onClickListener);
  }
  
  public void cancelCountDownTimer() {
    // Does nothing when no countdown has been created yet.
    if (countDownTimer != null)
      countDownTimer.cancel();
  }
  
  public void setUI(EOModel eoModel) {
    this.eoModel = eoModel;
    activity = (EODetailActivity) getContext();
    long countDownTime=System.currentTimeMillis();
    // Elapsed time since dispatch: sendTime is in seconds, so an order sent 125 seconds ago gives
    // 125000 ms. This label remains only when no countdown starts, as in accept or view modes;
    // otherwise the countdown's ticks replace it.
    countDownTime=countDownTime-Long.parseLong(eoModel.sendTime)*1000;
    tv_timer.setText("已派单"+"\n"+DateUtils.formatDuration(countDownTime));
      // A timer from an earlier call must not keep writing the label or hiding the buttons.
      cancelCountDownTimer();
      // Re-enabled and shown because an earlier call, a start countdown or a finished countdown
      // may have left it disabled or hidden.
      tv_accept.setEnabled(true);
      tv_accept.setVisibility(View.VISIBLE);
      tv_refuse.setVisibility(View.VISIBLE);
      iv_timer.setVisibility(View.VISIBLE);
    boolean canAccept = eoModel.opCanAccept();
    boolean canRefuse = eoModel.opCanRefuse();
    boolean canAppeal = eoModel.opCanAppeal();
    boolean isAppeal = eoModel.opHadAppeal();
    OperationType execType = eoModel.getOperationTypeExec();
    OperationType dateImgWeiXinType = eoModel.getOperationTypeDataWeiXin();
    OperationType dateImgPYQType = eoModel.getOperationTypeDataPyq();
    
    // With no operation of any kind (an appealed order still shows "已申诉"), the footer is hidden
    // and the activity's bottom tips are turned off.
    if (!canAppeal && !isAppeal && !canRefuse && !canAccept && execType == OperationType.NONE
        && dateImgPYQType == OperationType.NONE && dateImgWeiXinType == OperationType.NONE) {
      setVisibility(View.GONE);
      activity.setBottomTips(false);
      return;
    } else {
      setVisibility(View.VISIBLE);
      activity.setBottomTips(true);
      
      // Normal mode applies when the order is neither appealable nor already appealed; the else
      // branch shows the appeal controls.
      if(!canAppeal&&!isAppeal){
        tv_refuse.setTag(TAG_REFUSE);
        
        // Screenshot mode takes priority over execution: any WeChat or moments screenshot
        // operation hides refuse and leaves execType unused.
        if (dateImgWeiXinType != OperationType.NONE || dateImgPYQType != OperationType.NONE) {
          tv_refuse.setVisibility(View.INVISIBLE);
          if (dateImgWeiXinType == OperationType.UPLOAD) {
            tv_accept.setText("上传数据截图");
            tv_accept.setTag(TAG_DATA_IMG_UPLOAD_WEI_XIN);
            countDownTimerDataStart();
          } else if (dateImgWeiXinType == OperationType.MODIFY) {
            tv_accept.setText("修改数据截图");
            tv_accept.setTag(TAG_DATA_IMG_MODIFY_WEI_XIN);
            countDownTimerDataEnd();
          }else if(dateImgWeiXinType == OperationType.VIEW){
            tv_accept.setText("查看数据截图");
            tv_accept.setTag(TAG_DATA_IMG_VIEW_WEI_XIN);
          }
          
          // Runs after the WeChat block, so when both types are set the moments text and tag
          // overwrite the WeChat ones, and any countdown started here replaces the WeChat one.
          if (dateImgPYQType == OperationType.UPLOAD) {
            tv_accept.setText("上传点赞/评论截图");
            tv_accept.setTag(TAG_DATA_IMG_UPLOAD_PYQ);
            countDownTimerDataStart();
          } else if (dateImgPYQType == OperationType.MODIFY) {
            tv_accept.setText("修改点赞/评论截图");
            tv_accept.setTag(TAG_DATA_IMG_MODIFY_PYQ);
            countDownTimerDataEnd();
          }else if(dateImgPYQType == OperationType.VIEW){
            tv_accept.setText("查看点赞/评论截图");
            tv_accept.setTag(TAG_DATA_IMG_VIEW_PYQ);
          }
          
        } else {
          // Execution mode: refuse is shown only when canRefuse holds.
          tv_refuse.setVisibility(canRefuse ? View.VISIBLE : View.INVISIBLE);
          if (execType == OperationType.NONE) {
            // With no execution operation, an order that can be accepted shows accept with no
            // countdown; otherwise the upload button is shown but stays disabled until execution
            // starts.
            if (canAccept) {
              tv_accept.setText("接单");
              tv_accept.setTag(TAG_CAN_ACCEPT);
            } else {
              tv_accept.setText("上传执行结果");
              tv_accept.setTag(TAG_EXECUTE_RESULT_UPLOAD);
              countDownTimerExecuteStart();
            }
          } else if (execType == OperationType.UPLOAD) {
            tv_accept.setText("填回执行结果");
            tv_accept.setTag(TAG_EXECUTE_RESULT_UPLOAD);
            countDownTimerExecuteEnd();
          } else if (execType == OperationType.MODIFY) {
            tv_accept.setText("修改执行结果");
            tv_accept.setTag(TAG_EXECUTE_RESULT_MODIFY);
            // Refuse is hidden when the execution operation is MODIFY, even if canRefuse holds.
            tv_refuse.setVisibility(View.INVISIBLE);
            countDownTimerExecuteEnd();
          }
        }
      }else{//申诉
        if(canAppeal){//可申诉
          tv_refuse.setText("同意");
          tv_refuse.setTag(TAG_QC_AGREE);
          tv_accept.setText("申诉");
          tv_accept.setTag(TAG_QC_APPEAL);
        }else{//已申诉
            tv_accept.setText("已申诉");
            tv_accept.setTag(TAG_NULL);
            tv_accept.setEnabled(false);
            tv_refuse.setTag(TAG_NULL);
            tv_refuse.setVisibility(View.INVISIBLE);
        }
        // Both appeal cases count down to appealEndTime; when it passes, onFinish hides both
        // buttons.
        countDownTimerAppeal();
      }
    }
  }
}
