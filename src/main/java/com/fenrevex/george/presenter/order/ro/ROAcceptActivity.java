/*
 * Runs the screen where an account owner answers a reservation order: it shows the order's price
 * items, takes a written reply and up to ten screenshots, and submits the acceptance. Submitting
 * follows a fixed chain: onHeaderViewRightClick validates the input, checkUserPaymentInfo may show
 * a payment notice, verifySubmitAgain fetches a confirmation tip, that dialog's confirm button
 * starts requestAcceptImage, uploadLocalFiles uploads one image at a time, and
 * requestAcceptToServer sends roModel.willAccept with the attachment ids. roModel is read from the
 * launching intent, and each of these steps reads or writes it. When the price view asks for new
 * data, reloadAcceptData fetches new price items and either merges them or rolls back to the copy
 * held in cacheWillAccept.
 */
package com.fenrevex.george.presenter.order.ro;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fenrevex.george.R;
import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.util.CommonUtils;
import com.fenrevex.george.util.NullSerializingJsonUtils;
import com.fenrevex.george.common.event.BaseEvent;
import com.fenrevex.george.common.event.ROModelEvent;
import com.fenrevex.george.common.event.TwoStringEvent;
import com.fenrevex.george.data.http.AsyncTaskHttp;
import com.fenrevex.george.data.http.HttpResponse;
import com.fenrevex.george.data.http.HttpServerResponse;
import com.fenrevex.george.data.http.ImageCacheDownloader;
import com.fenrevex.george.data.model.AttachmentModel;
import com.fenrevex.george.data.model.CommonModel;
import com.fenrevex.george.data.model.EquityModel;
import com.fenrevex.george.data.model.ROModel;
import com.fenrevex.george.data.model.ROModelServer;
import com.fenrevex.george.data.model.ROPaymentInfoModel;
import com.fenrevex.george.data.model.ROVerifyRSA;
import com.fenrevex.george.data.model.UploadImageModel;
import com.fenrevex.george.data.model.type.ImageFileType;
import com.fenrevex.george.data.model.type.WeiBoType;
import com.fenrevex.george.presenter.BaseActivity;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.presenter.WebViewActivity;
import com.fenrevex.george.presenter.account.AccountNewActivity;
import com.fenrevex.george.presenter.order.ImageExampleActivity;
import com.fenrevex.george.presenter.order.ro.commen.ROAcceptOrderTipDialog;
import com.fenrevex.george.presenter.order.ro.commen.ROAcceptPriceView;
import com.fenrevex.george.presenter.order.ro.commen.ROPaymentInfoDialog;
import com.fenrevex.george.util.commen.ImageGridView;
import com.fenrevex.george.util.commen.ToastUtil;
import com.fenrevex.george.util.custom.ImageUploader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import wang.yuchao.android.library.view.dialog.custom.NormalDialog;
import wang.yuchao.android.library.view.dialog.custom.ToastDialog;

/**
 * Implements OnWillAcceptDataNeedUpgrade so the ROAcceptPriceView built in loadUI can call
 * startUpgrade, which reloads the price items from the server.
 */
public class ROAcceptActivity extends BaseHeaderActivity implements ROAcceptPriceView.OnWillAcceptDataNeedUpgrade {
    /**
     * HINT_1 to HINT_6 must match character for character the texts that fillAcceptReplyTemplate
     * writes into et_input. The focus listener and onHeaderViewRightClick treat an exact match as
     * an untouched template, so a change on one side only would let an empty template be submitted
     * as a reply.
     */
    private static final String HINT_1 =
            "1、合作形式：\n" +
            "2、推送位置：\n" +
            "3、推送排期：\n" +
            "4、文案调整：\n" +
            "5、自我推介：";

    /**
     * Template used for WeiBoTypeSina.
     */
    private static final String HINT_2 =
            "1、文案调整：\n" +
            "2、图片要求：\n" +
            "3、是否防屏蔽：\n" +
            "4、价格期限：\n" +
            "5、自我推介：\n" +
            "6、修改次数限定：";
    /**
     * 1、视频直发时间：
     * 2、脚本创作周期：
     * 3、视频创作周期：
     * 4、修改次数限定：
     * 5、自我推介：
     */
    private static final String HINT_3 =
            "1、视频直发时间：\n" +
            "2、脚本创作周期：\n" +
            "3、视频创作周期：\n" +
            "4、修改次数限定：\n" +
            "5、自我推介：";

    /**
     * Template used by the live-stream types, from WeiBoTypeHuaJiao through WeiBoTypeZhanQi.
     */
    private static final String HINT_4 =
            "1、直播时间：\n" +
            "2、预热说明：\n" +
            "3、预热文案：\n" +
            "4、回放保留时间：\n" +
            "5、直播地点及差旅费：\n" +
            "6、自我推介：";

    /**
     * This one ends with "6、自我推介" with no colon, matching the MeiPai/KuaiShou/BiLiBiLi/HuoShan
     * text in fillAcceptReplyTemplate; keep the two identical.
     */
    private static final String HINT_5 =
            "视频：\n"+
            "1、视频直发时间：\n" +
            "2、脚本创作周期：\n" +
            "3、视频创作周期：\n" +
            "4、修改次数限定：\n" +
            "5、自我推介：\n" +
            "\n" +
            "直播：\n" +
            "1、直播时间：\n" +
            "2、预热说明：\n" +
            "3、预热文案：\n" +
            "4、回放保留时间：\n" +
            "5、直播地点及差旅费：\n" +
            "6、自我推介";

    /**
     * Template used only for WeiBoTypeTaoBaoDaRen. Its third block numbers items with "1." and has
     * a half-width colon after "图文", unlike the other blocks, and the text in
     * fillAcceptReplyTemplate uses the same characters.
     */
    private static final String HINT_6 =
            "视频：\n"+
            "1、视频直发时间：\n" +
            "2、脚本创作周期：\n" +
            "3、视频创作周期：\n" +
            "4、修改次数限定：\n" +
            "5、自我推介：\n" +
            "\n" +
            "直播：\n" +
            "1、直播时间：\n" +
            "2、预热说明：\n" +
            "3、预热文案：\n" +
            "4、回放保留时间：\n" +
            "5、直播地点及差旅费：\n" +
            "6、自我推介：\n" +
            "\n" +
            "图文:\n"+
            "1.合作形式：\n" +
            "2.发布排期：\n" +
            "3.文案调整：\n" +
            "4.自我推荐：";


    /**
     * Shown only when the account type is WeiBoTypeWeiXin. It goes through Html.fromHtml so the
     * <b> tag renders as bold rather than as literal text.
     */
    private static final String WECHAT_TIPS = "请及时更新微信公众号<b>粉丝数</b>，以免影响客户确认！";

    /**
     * Fallback title for the success dialog, used when the server's accept response has an empty
     * notice.
     */
    private static final String TIPS_ACCEPT_SUCCESS = "应约成功，订单状态变为待执行后方可执行。";

    /**
     * Set in loadUI from roModel.account.weiboType and read by setAcceptReplyHint and
     * fillAcceptReplyTemplate, so loadUI must assign it before either of those runs.
     */
    private WeiBoType weiBoType;

    private NormalDialog hintDialog;

    private EditText et_input;
    private ImageGridView image_grid_view;

    TextView wechatTips;

    /**
     * The order being answered. Every request in this screen reads it, and the submit path writes
     * the reply text and the attachment list into its willAccept before sending.
     */
    private ROModel roModel;

    /**
     * Deep copy of roModel.willAccept from the last known good state: taken in onCreate and again
     * after each successful reload. reloadAcceptData restores from it on failure.
     */
    private ROModel.AcceptModel cacheWillAccept;
    LinearLayout ll_container;
    /**
     * Built anew on each loadUI call. It is null until loadUI gets past the empty price list
     * check.
     */
    private ROAcceptPriceView priceView;

    private TextView tv_rules_accept, tv_pay_info_tips;
    /**
     * Shared handler for the two links: one opens the account page of the order's account, the
     * other opens the reservation rules page in a WebViewActivity.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_view_dialog:
                    Intent intent = AccountNewActivity.getIntentToMe(ROAcceptActivity.this, roModel.account.accountId, true);
                    startActivity(intent);
                    break;
                case R.id.tv_view_rules:
                    startActivity(WebViewActivity.getIntentToMe(ROAcceptActivity.this, "预约相关规则", "http://webapp.example/webapp/help/reservationrules", false));
                    break;
            }
        }
    };

    /**
     * With isCommit false (from loadUI) the request runs only for its progress dialog and error
     * handling, and no notice is shown. With isCommit true it is the second step of submitting,
     * and every branch that goes on ends in verifySubmitAgain. If the server answer parses to
     * null, nothing further happens.
     */
    private void checkUserPaymentInfo(final Activity context, final boolean isCommit) {
        String _isShield = null;
        if (isCommit) {
            // For a commit, a null from isHasShield means no selected item has a positive income,
            // so the payment check is skipped and the flow goes straight to confirmation.
            _isShield = isHasShield(false);
            if (_isShield == null) {
                verifySubmitAgain();
                return;
            }
        } else {
            // Outside a commit the anti-shielding flag is computed over all price items, selected
            // or not.
            _isShield = isHasShield(true);
        }

        final String isShield = _isShield;
        (new AsyncTaskHttp(context) {

            private ROPaymentInfoModel roPaymentInfoModel;

            @Override
            protected void onParseJsonInBackground(String json) {
                roPaymentInfoModel = NullSerializingJsonUtils.fromJson(json, ROPaymentInfoModel.class);
            }

            @Override
            protected void onApiFailedUI(int errorCode, String msg) {
                // This server code carries text meant for the user, so it is shown in a dialog
                // with one dismiss button instead of the default failure handling.
                if (errorCode == HttpServerResponse.SERVER_ORDER_ERROR_TIPS) {
                    final NormalDialog d = new NormalDialog(context);
                    d.setTitleText("提示");
                    d.setContentText(msg);
                    d.setButtonCenter("我知道了", v -> d.cancel());
                    d.show();
                } else {
                    super.onApiFailedUI(errorCode, msg);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (context instanceof BaseActivity) {
                    ((BaseActivity)context).showProgressDialogCanNotBeCanceled();
                }
            }

            @Override
            protected HttpResponse onRequestInBackground() {
                return ApiRequests.checkUserPaymentInfo(roModel.companyId, isShield);
            }

            @Override
            protected void onApiSuccessUI() {
                // When showRONotice is true, confirmation waits until the user acts on the payment
                // info dialog. Otherwise confirmation starts at once.
                if (roPaymentInfoModel != null) {
                    if (roPaymentInfoModel.showRONotice()) {
                        if (isCommit) {
                            new ROPaymentInfoDialog(context, roPaymentInfoModel, v -> verifySubmitAgain()).show();
                        }
                    } else {
                        if (isCommit) {
                            verifySubmitAgain();
                        }
                    }
                }
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                if (context instanceof BaseActivity) {
                    ((BaseActivity)context).cancelProgressDialog();
                }
            }
        }).execute();
    }

    /**
     * Builds a confirmation line from the selected price items. With items X and Y selected, the
     * loop gives "确认应约服务项【X】、【Y】、" and the last "、" is then cut off. With nothing selected, the
     * text stays at its prefix, which has no trailing "、".
     */
    private String getConfirmContent() {
        ArrayList<ROModel.PriceItemModel> items = roModel.willAccept.arrPriceItems;
        String content = "确认应约服务项";
        for (int i = 0; i < items.size(); i++) {
            ROModel.PriceItemModel item = items.get(i);
            if (item.isSelected()) {
                content = content + "【" + item.skuTypeName + "】、";
            }
        }
        if (content.endsWith("、")) {
            content = content.substring(0, content.lastIndexOf("、"));
        }
        return content;
    }

    /**
     * The extra key "roModel" must match the one onCreate reads. ROModel travels as a Serializable
     * extra.
     */
    public static Intent getIntentToMe(Context context, ROModel roModel) {
        Intent intent = new Intent();
        intent.setClass(context, ROAcceptActivity.class);
        intent.putExtra("roModel", roModel);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ro_accept);
        setHeaderView("应约", true, true);
        setHeaderViewRightText("提交");
        ll_container = (LinearLayout) findViewById(R.id.ll_container);

        findViewById(R.id.tv_view_dialog).setOnClickListener(onClickListener);


        findViewById(R.id.tv_view_rules).setOnClickListener(onClickListener);

        et_input = (EditText) findViewById(R.id.et_input);
        tv_rules_accept = (TextView) findViewById(R.id.tv_rules_accept);
        image_grid_view = (ImageGridView) findViewById(R.id.image_grid_view);
        tv_pay_info_tips = findViewById(R.id.tv_pay_info_tips);

        image_grid_view.setViewMode(false);
        // Caps the grid at ten images. onHeaderViewRightClick checks the same limit again before
        // submitting.
        image_grid_view.setMaxSize(10);
        image_grid_view.setImages(new ArrayList<String>());

        Intent intent = getIntent();
        roModel = (ROModel) intent.getSerializableExtra("roModel");
        // The snapshot must be taken before loadUI, so that a failed reload has the original
        // willAccept to go back to.
        cacheWillAccept = copyAcceptModel(roModel.willAccept);
        loadUI(false);
    }

    /**
     * Makes a deep copy through a Java serialization round trip, so later changes to the copy do
     * not reach the source. If serialization fails, the source itself is returned, and the caller
     * then holds the same object rather than a copy.
     */
    private static ROModel.AcceptModel copyAcceptModel(ROModel.AcceptModel source) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(source);
            oos.close();
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
            return (ROModel.AcceptModel) ois.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return source;
        }
    }

    /**
     * Wraps text in a font tag for Html.fromHtml. For example ("#FF8C00", "x") gives <font
     * color="#FF8C00">x</font>.
     */
    public String getColorText(String color, String text) {
        StringBuffer sb = new StringBuffer();
        sb.append("<font color=");
        sb.append("\"");
        sb.append(color);
        sb.append("\"");
        sb.append(">");
        sb.append(text);
        sb.append("</font>");
        return sb.toString();
    }

    /**
     * Quotes each entry and joins them with "、". For example {"a", "b"} gives "a"、"b" with the
     * quotes kept. A null or empty array gives "".
     */
    public String loopFormatString(String[] list) {
        StringBuffer sb = new StringBuffer();
        if (list != null) {
            for (int i = 0; i < list.length; i++) {
                sb.append("\"");sb.append(list[i]);sb.append("\"");
                if (i != list.length - 1) {
                    sb.append("、");
                }
            }
        }
        return sb.toString();
    }

    /**
     * Builds the confirmation notice as HTML. Each of the four option groups is added only when
     * both its quoted option list and its message are non-empty, and its message is coloured
     * orange. The question "确认应约？" follows on a new line, then the extra text s after a blank line
     * if s is non-empty.
     */
    public Spanned getNoticeInfo(ROVerifyRSA roVerifyRSA, String s) {
        String max_standards = loopFormatString(roVerifyRSA.maxStandardOptions);
        String min_standards = loopFormatString(roVerifyRSA.minStandardOptions);
        String max_others = loopFormatString(roVerifyRSA.maxOtherOptions);
        String min_others = loopFormatString(roVerifyRSA.minOtherOptions);
        StringBuffer sb = new StringBuffer();
        sb.append("您填写的");
        // The groups are appended one after another with no separator, so each message string
        // carries its own wording between groups.
        if (!TextUtils.isEmpty(max_standards) && !TextUtils.isEmpty(roVerifyRSA.maxStandardString)) {
            sb.append(max_standards);

            sb.append(getColorText("#FF8C00", roVerifyRSA.maxStandardString));
        }
        if (!TextUtils.isEmpty(min_standards) && !TextUtils.isEmpty(roVerifyRSA.minStandardString)) {
            sb.append(min_standards);

            sb.append(getColorText("#FF8C00", roVerifyRSA.minStandardString));
        }
        if (!TextUtils.isEmpty(max_others) && !TextUtils.isEmpty(roVerifyRSA.maxOtherString)) {
            sb.append(max_others);

            sb.append(getColorText("#FF8C00", roVerifyRSA.maxOtherString));
        }
        if (!TextUtils.isEmpty(min_others) && !TextUtils.isEmpty(roVerifyRSA.minOtherString)) {
            sb.append(min_others);

            sb.append(getColorText("#FF8C00", roVerifyRSA.minOtherString));
        }

        sb.append("<br>确认应约？");

        if (!TextUtils.isEmpty(s)) {
            sb.append("<br><br>" + s);
        }
        return Html.fromHtml(sb.toString());
    }

    /**
     * Shows a reminder that cannot be dismissed by back or an outside tap, so the user has to pick
     * a button. Both buttons close this screen, and the right one first opens the account page for
     * accountId.
     */
    private void toAddNextPrice(final String accountId, final String notice) {
        final NormalDialog normalDialog = new NormalDialog(this);
        normalDialog.setTitleText("提醒").setContentText(notice).setButtonLeft("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                normalDialog.cancel();
                finish();
            }
        }).setCanBeCanceled(false).setCanBeCanceledTouchOutSide(false).setButtonRight("立即前往", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                normalDialog.cancel();

                WeiBoType.getWeiboType(roModel.account.weiboType);
                Intent intent = AccountNewActivity.getIntentToMe(ROAcceptActivity.this, accountId, true);
                startActivity(intent);
                finish();
            }
        });
        normalDialog.show();
    }

    /**
     * Last step of the submit chain, reached only after uploadLocalFiles has worked through every
     * image.
     */
    private void requestAcceptToServer() {
        // The attachment list is rebuilt from allLocalImageFileUrls on each attempt, in upload
        // order. Only the attachment ids are set, so earlier entries cannot pile up across
        // retries.
        roModel.willAccept.arrAttachment = new ArrayList<>();

        roModel.willAccept.arrAttachment.clear();
        for (int i = 0; i < allLocalImageFileUrls.size(); i++) {
            AttachmentModel attachmentModel = new AttachmentModel();
            attachmentModel.id = allLocalImageFileUrls.get(i).attachmentId;
            roModel.willAccept.arrAttachment.add(attachmentModel);
        }

        new AsyncTaskHttp(ROAcceptActivity.this) {
            ROModelServer roModelServer = null;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog();
            }

            @Override
            protected void onParseJsonInBackground(String json) {
                roModelServer = NullSerializingJsonUtils.fromJson(json, ROModelServer.class);
            }

            @Override
            protected HttpResponse onRequestInBackground() {
                // The whole willAccept, including the reply content and attachment ids set above,
                // is sent as JSON together with the order id.
                return ApiRequests.acceptReservationOrder(roModel.id, NullSerializingJsonUtils.toJson(roModel.willAccept));
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                cancelProgressDialog();
                super.onPostExecute(aVoid);
            }

            @Override
            protected void onApiFailedUI(int errorCode, String msg) {
                ToastDialog toastDialog = new ToastDialog(ROAcceptActivity.this);
                toastDialog.setTitleText("提示").setContentText(msg).
                        setDuration(-1).setCanBeCanceled(true).
                        setCanBeCanceledTouchOutSide(true).show();
            }

            @Override
            protected void onApiSuccessUI() {
                if (roModelServer != null) {
                    // The server's notice takes priority. If it is empty, the fixed success text
                    // is shown.
                    String tips = !TextUtils.isEmpty(roModelServer.notice) ? roModelServer.notice : TIPS_ACCEPT_SUCCESS;
                    ToastDialog toastDialog = new ToastDialog(ROAcceptActivity.this);
                    toastDialog.setTitleText(tips).setDuration(5000).setOnCanceledListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            // Runs when the 5-second toast closes. If the returned order asks for
                            // a follow-up quote, the reminder dialog opens, and that dialog
                            // finishes the screen itself. Otherwise the screen finishes here.
                            if (roModelServer.order.didAccept.showDialog()) {
                                toAddNextPrice(roModelServer.order.account.accountId, roModelServer.order.didAccept.needAddNextQuoteIndateMsg);
                            } else {
                                finish();
                            }
                        }
                    }).show();
                    MobclickAgent.onEvent(ROAcceptActivity.this,"um_success_ro_accept");
                    // Other screens listening on EventBus get the updated order returned by the
                    // server, not the local roModel.
                    EventBus.getDefault().post(new ROModelEvent(roModelServer.order));
                }
            }
        }.execute();
    }

    /**
     * Sets a grey example hint by account type. Each case lists the same headings as the matching
     * template in fillAcceptReplyTemplate, with sample answers added. It is called only on the
     * first loadUI.
     */
    private void setAcceptReplyHint() {
        switch (weiBoType) {
            case WeiBoTypeWeiXin: {
                et_input.setHint(
                        "1、合作形式：发布通稿 、 原创+发布\n" +
                        "2、推送位置：多图文第一条、多图文第二条、多图文第三条、单图文等\n" +
                        "3、推送排期：如17号只有二条，18号头条二条均可，每天固定推送时间段“16:00至18:00”\n" +
                        "4、文案调整：请在此详细描述文案调整内容。如标题需标注“品牌”、不能带二维码、根据自身风格调整文案等\n" +
                        "5、自我推介：如时尚类自媒体Top5，示例平台为全网最低价等");
                break;
            }
            case WeiBoTypeSina: {
                et_input.setHint(
                        "1、文案调整：请在此详细描述文案调整内容。如能否@“品牌”、能否带链接、编辑或根据自身风格调整，调整后会提供客户确认等\n" +
                        "2、图片要求：如是否可带有产品信息，是否与产品合照，是否发布海报\n" +
                        "3、是否防屏蔽：若报价不含此项（不含微任务），可建议客户买粉丝头条\n" +
                        "4、价格期限：此价格有效期为一周，请在一周内确认等\n" +
                        "5、自我推介：示例平台为全网最低价等\n" +
                        "6、修改次数限定：有硬性次数限制需明确告知，如脚本最多只能修改3次，视频仅支持剪辑修改等");
                break;
            }
            case WeiBoTypeMiaoPai:
            case WeiBoTypeXiaoKaXiu:
            case WeiBoTypeAiQiYi:
            case WeiBoTypeYouKu:
            case WeiBoTypeTuDou:
            case WeiBoTypeTencent:
            case WeiBoTypeSohu:
            case WeiBoTypeAcFun:
            case WeiBoTypeDouYin: {
                et_input.setHint(
                        "1、视频直发时间：如9月1日—9月5日均可配合\n" +
                        "2、脚本创作周期：如脚本创作需要2天\n" +
                        "3、视频创作周期：如脚本确认后需要3天拍摄及剪辑时间\n" +
                        "4、修改次数限定：有硬性次数限制需明确告知，如脚本最多只能修改3次，视频仅支持剪辑修改等\n" +
                        "5、自我推介：如积极配合需求、简述成功案例、示例平台为全网最低价等");
                break;
            }
            case WeiBoTypeHuaJiao:
            case WeiBoTypeYingKe:
            case WeiBoTypeYiZhiBo:
            case WeiBoTypeYY:
            case WeiBoTypeDouYu:
            case WeiBoTypeXiongMao:
            case WeiBoTypeHuYa:
            case WeiBoTypeZhanQi: {
                et_input.setHint(
                        "1、直播时间：线下直播需告知到场时间，如不能请告知到达时间\n" +
                        "2、预热说明：直播预热平台、预热保留时间、是否包含预热价格。如微博预热，预热可保留7天，包含预热价格XX元\n" +
                        "3、预热文案：文案是否可加需求里面提到的链接、二维码、话题、产品信息等\n" +
                        "4、回放保留时间：若直播存留时间无法满足客户要求，请明确告知可保留时间\n" +
                        "5、直播地点及差旅费：请说明主播所在地点；异地直播需明确回复报价是否包含差旅费用\n" +
                        "6、自我推介：如积极配合需求、简述成功案例、示例平台为全网最低价等");
                break;
            }
            case WeiBoTypeMeiPai:
            case WeiBoTypeKuaiShou:
            case WeiBoTypeBiLiBiLi:
            case WeiBoTypeHuoShan: {
                et_input.setHint(
                                "视频：\n" +
                                "1、视频直发时间：如9月1日—9月5日均可配合\n" +
                                "2、脚本创作周期：如脚本创作需要2天\n" +
                                "3、视频创作周期：如脚本确认后需要3天拍摄及剪辑时间\n" +
                                "4、修改次数限定：有硬性次数限制需明确告知，如脚本最多只能修改3次，视频仅支持剪辑修改等\n" +
                                "5、自我推介：如积极配合需求、简述成功案例、示例平台为全网最低价等\n" +
                                "\n" +
                                "直播：\n" +
                                "1、直播时间：线下直播需告知到场时间，如不能请告知到达时间\n" +
                                "2、预热说明：直播预热平台、预热保留时间、是否包含预热价格。如微博预热，预热可保留7天，包含预热价格XX元\n" +
                                "3、预热文案：文案是否可加需求里面提到的链接、二维码、话题、产品信息等\n" +
                                "4、回放保留时间：若直播存留时间无法满足客户要求，请明确告知可保留时间\n" +
                                "5、直播地点及差旅费：请说明主播所在地点；异地直播需明确回复报价是否包含差旅费用\n" +
                                "6、自我推介：如积极配合需求、简述成功案例、示例平台为全网最低价等");
                break;
            }
            case WeiBoTypeTaoBaoDaRen: {
                et_input.setHint(
                                "视频：\n" +
                                "1、视频直发时间：如9月1日—9月5日均可配合\n" +
                                "2、脚本创作周期：如脚本创作需要2天\n" +
                                "3、视频创作周期：如脚本确认后需要3天拍摄及剪辑时间\n" +
                                "4、修改次数限定：有硬性次数限制需明确告知，如脚本最多只能修改3次，视频仅支持剪辑修改等\n" +
                                "5、自我推介：如积极配合需求、简述成功案例、示例平台为全网最低价等\n" +
                                "\n" +
                                "直播：\n" +
                                "1、直播时间：线下直播需告知到场时间，如不能请告知到达时间\n" +
                                "2、预热说明：直播预热平台、预热保留时间、是否包含预热价格。如微博预热，预热可保留7天，包含预热价格XX元\n" +
                                "3、预热文案：文案是否可加需求里面提到的链接、二维码、话题、产品信息等\n" +
                                "4、回放保留时间：若直播存留时间无法满足客户要求，请明确告知可保留时间\n" +
                                "5、直播地点及差旅费：请说明主播所在地点；异地直播需明确回复报价是否包含差旅费用\n" +
                                "6、自我推介：如积极配合需求、简述成功案例、示例平台为全网最低价等\n" +
                                "\n" +
                                "图文:\n" +
                                "1.合作形式：发布通稿、原创+发布\n" +
                                "2.发布排期：如17号18:00至20:00，每天固定推送时间段“16:00至18:00”\n" +
                                "3.文案调整：请再次详细描述文案调整内容。如标题标注“品牌”、不能带二维码、根据自身风格调整文案等\n" +
                                "4.自我推荐：如时尚自媒体top5，示例平台全网最低价");
                break;
            }
            // Account types not listed above get a single generic hint, and
            // fillAcceptReplyTemplate leaves the field unchanged for them.
            default: {
                et_input.setHint("如果您对文案有更好的建议，请在此填写备注！");
            }
        }
    }

    /**
     * Fills the field with empty headings for the user to complete. There is no default branch, so
     * for unlisted account types focusing an empty field leaves it empty.
     */
    private void fillAcceptReplyTemplate() {
        switch (weiBoType) {
            case WeiBoTypeWeiXin: {
                et_input.setText(
                        "1、合作形式：\n" +
                        "2、推送位置：\n" +
                        "3、推送排期：\n" +
                        "4、文案调整：\n" +
                        "5、自我推介：");
                break;
            }
            case WeiBoTypeSina: {
                et_input.setText(
                        "1、文案调整：\n" +
                        "2、图片要求：\n" +
                        "3、是否防屏蔽：\n" +
                        "4、价格期限：\n" +
                        "5、自我推介：\n" +
                        "6、修改次数限定：");
                break;
            }
            case WeiBoTypeMiaoPai:
            case WeiBoTypeXiaoKaXiu:
            case WeiBoTypeAiQiYi:
            case WeiBoTypeYouKu:
            case WeiBoTypeTuDou:
            case WeiBoTypeTencent:
            case WeiBoTypeSohu:
            case WeiBoTypeAcFun:
            case WeiBoTypeDouYin: {
                et_input.setText(
                        "1、视频直发时间：\n" +
                        "2、脚本创作周期：\n" +
                        "3、视频创作周期：\n" +
                        "4、修改次数限定：\n" +
                        "5、自我推介：");
                break;
            }
            case WeiBoTypeHuaJiao:
            case WeiBoTypeYingKe:
            case WeiBoTypeYiZhiBo:
            case WeiBoTypeYY:
            case WeiBoTypeDouYu:
            case WeiBoTypeXiongMao:
            case WeiBoTypeHuYa:
            case WeiBoTypeZhanQi: {
                et_input.setText(
                        "1、直播时间：\n" +
                        "2、预热说明：\n" +
                        "3、预热文案：\n" +
                        "4、回放保留时间：\n" +
                        "5、直播地点及差旅费：\n" +
                        "6、自我推介：");
                break;
            }
            case WeiBoTypeMeiPai:
            case WeiBoTypeKuaiShou:
            case WeiBoTypeBiLiBiLi:
            case WeiBoTypeHuoShan: {
                et_input.setText(
                                "视频：\n" +
                                "1、视频直发时间：\n" +
                                "2、脚本创作周期：\n" +
                                "3、视频创作周期：\n" +
                                "4、修改次数限定：\n" +
                                "5、自我推介：\n" +
                                "\n" +
                                "直播：\n" +
                                "1、直播时间：\n" +
                                "2、预热说明：\n" +
                                "3、预热文案：\n" +
                                "4、回放保留时间：\n" +
                                "5、直播地点及差旅费：\n" +
                                "6、自我推介");
                break;
            }
            case WeiBoTypeTaoBaoDaRen: {
                et_input.setText(
                                "视频：\n" +
                                "1、视频直发时间：\n" +
                                "2、脚本创作周期：\n" +
                                "3、视频创作周期：\n" +
                                "4、修改次数限定：\n" +
                                "5、自我推介：\n" +
                                "\n" +
                                "直播：\n" +
                                "1、直播时间：\n" +
                                "2、预热说明：\n" +
                                "3、预热文案：\n" +
                                "4、回放保留时间：\n" +
                                "5、直播地点及差旅费：\n" +
                                "6、自我推介：\n" +
                                "\n" +
                                "图文:\n" +
                                "1.合作形式：\n" +
                                "2.发布排期：\n" +
                                "3.文案调整：\n" +
                                "4.自我推荐：");
                break;
            }
        }
    }


    /**
     * Upload results for the current submit attempt, in image order. requestAcceptImage clears it
     * before each upload run, and requestAcceptToServer reads the attachment ids from it.
     */
    private ArrayList<UploadImageModel> allLocalImageFileUrls = new ArrayList<>();

    /**
     * Starts the upload part of the submit chain once the confirmation dialog is accepted. The
     * grid's image URIs are first passed to ImageCacheDownloader, and its callback continues with
     * the local file paths.
     */
    private void requestAcceptImage() {

        ArrayList<String> allOSSImages = image_grid_view.getAllImageUri();

        new ImageCacheDownloader(this).download(allOSSImages, new ImageCacheDownloader.CallBack() {
            @Override
            public void onNextStep() {
                // The grid is read again after the download, and CommonUtils.toLocalPaths maps
                // each URI to a local path that can be uploaded.
                ArrayList<String> allLocalOSSImages = CommonUtils.toLocalPaths(image_grid_view.getAllImageUri());
                if (allLocalOSSImages.size() >= 0) {
                    // This progress dialog stays open across all uploads. uploadLocalFiles closes
                    // it when the index reaches the end of the list.
                    showProgressDialog();
                    allLocalImageFileUrls.clear();
                    uploadLocalFiles(allLocalOSSImages, 0);
                }
            }
        });
    }

    /**
     * Uploads images one at a time by recursion. Each success stores its result and calls this
     * again with index + 1. When index equals the list size, the dialog closes and the accept
     * request is sent, so with zero images the request goes out at once. Only the success callback
     * moves the chain forward.
     */
    private void uploadLocalFiles(final ArrayList<String> allLocalFilePath, final int index) {
        if (index == allLocalFilePath.size()) {
            cancelProgressDialog();
            requestAcceptToServer();
            return;
        }

        String localFilePath = allLocalFilePath.get(index);
        final int nextIndex = index + 1;
        final int allSize = allLocalFilePath.size();

        (new ImageUploader(this) {
            // With "%2s" the counters are padded to two characters and with "%-4s" the percent is
            // left-aligned in four. For image 2 of 3 at "40%" the text reads "正在上传: 2/ 3 上传进度:40%
            // ".
            private String formatString = "正在上传:%2s/%2s 上传进度:%-4s";

            private void setProgressText(String s) {
                setProgressDialogText(String.format(formatString, nextIndex, allSize, s));
            }

            @Override
            protected String failureFileInfo() {
                // Labels a failed upload with the account type name and the one-based image
                // number, for example the second image gives "第2张附件截图".
                String name = WeiBoType.getWeiboType(roModel.account.weiboType).getName();
                String fileInfo = "【" + name + "】";
                fileInfo += "【" + "第" + nextIndex + "张附件截图" + "】";
                return fileInfo;
            }

            @Override
            public void onStartUI() {
                setProgressText("0%");
            }

            @Override
            public void onProgressUI(String percent) {
                setProgressText(percent);
            }

            @Override
            public void onApiSuccessUI(UploadImageModel uploadImageModel) {
                allLocalImageFileUrls.add(uploadImageModel);
                // The next upload starts only after this one has succeeded, so the results are
                // added in the same order as the file list.
                uploadLocalFiles(allLocalFilePath, nextIndex);
            }
        }).uploadImage(localFilePath, ImageFileType.REQUIREMENT);

    }

    /**
     * Asks the server whether the price items submitted so far need a warning, then shows
     * ROAcceptOrderTipDialog. Its confirm button is the only way from here to the upload step.
     */
    private void verifySubmitAgain() {
        (new AsyncTaskHttp(ROAcceptActivity.this) {
            private ROVerifyRSA roVerifyRSA;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog();
                setProgressDialogText("正在提交...");
            }

            @Override
            protected void onParseJsonInBackground(String json) {
                roVerifyRSA = NullSerializingJsonUtils.fromJson(json, ROVerifyRSA.class);
            }

            @Override
            protected HttpResponse onRequestInBackground() {
                return ApiRequests.acceptReservationOrderTip(roModel.id, NullSerializingJsonUtils.toJson(roModel.willAccept));
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                cancelProgressDialog();
                super.onPostExecute(aVoid);
            }

            @Override
            protected void onApiSuccessUI() {
                // Notice about an upcoming phone call, in HTML. The two numbers come from roModel
                // and are shown in bold.
                String s = "为保证服务质量，后续您的手机号[<strong>" + roModel.companyContactPhone + "</strong>]可能会接到号码为[<strong>" + roModel.mettingCallPhone + "</strong>]的来电，请保持电话畅通。<br>注:此电话暂不支持回拨，敬请谅解。";
                // The verify result goes to the dialog only when at least one of its four option
                // arrays is non-empty. Otherwise the dialog gets null and shows only the phone
                // notice.
                if (roVerifyRSA != null &&
                        (
                            roVerifyRSA.maxStandardOptions != null && roVerifyRSA.maxStandardOptions.length > 0 ||
                            roVerifyRSA.minStandardOptions != null && roVerifyRSA.minStandardOptions.length > 0 ||
                            roVerifyRSA.maxOtherOptions != null && roVerifyRSA.maxOtherOptions.length > 0 ||
                            roVerifyRSA.minOtherOptions != null && roVerifyRSA.minOtherOptions.length > 0
                        )
                ) {
                    new ROAcceptOrderTipDialog(ROAcceptActivity.this, roModel, roVerifyRSA, s, new ROAcceptOrderTipDialog.IOnClickListener() {
                        @Override
                        public void onClick() {
                            requestAcceptImage();
                        }
                    }).show();
                } else {
                    new ROAcceptOrderTipDialog(ROAcceptActivity.this, roModel, null, s, new ROAcceptOrderTipDialog.IOnClickListener() {
                        @Override
                        public void onClick() {
                            requestAcceptImage();
                        }
                    }).show();
                }
            }
        }).execute();
    }


    /**
     * Rebuilds the screen from roModel. isRefresh is false on the first call from onCreate and
     * true after a failed reload. The hint, the one-time dialogs and the first insertion of the
     * price view happen only on the first call.
     */
    void loadUI(boolean isRefresh) {
        tv_rules_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A willAccept with notice version "2" gets the other local rules page. Any other
                // value, or no willAccept, gets the default page.
                if (roModel != null && roModel.willAccept != null && TextUtils.equals(roModel.willAccept.acceptReservationNoticeVersion, "2")) {
                    startActivity(WebViewActivity.getIntentToMe(ROAcceptActivity.this, "应约须知", "file:///android_asset/RoAcceptrule_huawei.html", false));
                } else {
                    startActivity(WebViewActivity.getIntentToMe(ROAcceptActivity.this, "应约须知", "file:///android_asset/RoAcceptrule.html", false));
                }
            }
        });


        // The tip is hidden first so that a refresh hides it again when the prompt text has become
        // empty.
        tv_pay_info_tips.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(roModel.quotePromptContent)) {
            tv_pay_info_tips.setVisibility(View.VISIBLE);
            tv_pay_info_tips.setText(roModel.quotePromptContent);
        }

        weiBoType = WeiBoType.getWeiboType(roModel.account.weiboType);

        if (weiBoType == WeiBoType.WeiBoTypeWeiXin) {
            wechatTips = (TextView) findViewById(R.id.wechatTips);
            wechatTips.setVisibility(View.VISIBLE);
            wechatTips.setText(Html.fromHtml(WECHAT_TIPS));
        }

        ArrayList<ROModel.PriceItemModel> prices = roModel.willAccept.arrPriceItems;

        // With no price items the header is set again with its third argument false, the content
        // is swapped for the error view, and the method returns before the focus listener and
        // priceView are set up.
        if (prices == null || prices.size() == 0) {
            setHeaderView("应约", true, false);

            findViewById(R.id.pullRefreshContainer).setVisibility(View.GONE);
            findViewById(R.id.container_errorView).setVisibility(View.VISIBLE);
            return;
        }

        // On gaining focus, an empty field or an untouched template is refilled with the template.
        // On losing focus, an untouched template is cleared so the grey hint from
        // setAcceptReplyHint shows again. Text the user has edited is never changed here.
        et_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                String s = et_input.getText().toString();
                if (TextUtils.isEmpty(s)) {
                    if (hasFocus) {
                        fillAcceptReplyTemplate();
                    }
                } else if (TextUtils.equals(HINT_1, s) ||
                           TextUtils.equals(HINT_2, s) ||
                           TextUtils.equals(HINT_3, s) ||
                           TextUtils.equals(HINT_4, s) ||
                           TextUtils.equals(HINT_5, s) ||
                           TextUtils.equals(HINT_6, s)
                        ) {
                    if (hasFocus) {
                        fillAcceptReplyTemplate();
                    } else {
                        et_input.setText("");
                    }
                }
            }
        });

        // A new price view is built on every call, so after a refresh the old one is discarded and
        // a view bound to the restored roModel takes its place.
        priceView = new ROAcceptPriceView(this);
        priceView.setUI(roModel, false);

        // A check that is not a commit. It only shows a blocking progress dialog and reports
        // errors, and it runs on every loadUI.
        checkUserPaymentInfo(this, false);

        if (!isRefresh) {
            setAcceptReplyHint();

            // Only for WeiBoTypeSina, and only when CommonModel.get() returns a model. The dialog
            // text comes from its alertInfoForWeiQ, and the left button opens an example image
            // screen.
            if (weiBoType == WeiBoType.WeiBoTypeSina) {
               final CommonModel model = CommonModel.get();
               if (model != null) {
                   final NormalDialog hintDialog = new NormalDialog(this);
                   hintDialog.setTitleText(model.alertInfoForWeiQ.title)
                           .setContentText(model.alertInfoForWeiQ.content)
                           .setButtonLeft("查看图例", new View.OnClickListener() {
                       @Override
                       public void onClick(View view) {
                           hintDialog.cancel();
                           startActivity(ImageExampleActivity.getIntentToMeFromROAcceptWei(ROAcceptActivity.this));
                       }
                   }).setButtonRight("确定", new View.OnClickListener() {
                       @Override
                       public void onClick(View view) {
                           hintDialog.cancel();
                       }
                   });
                   hintDialog.show();
               }
            }

            // A reminder from the server is shown once, on the first load, when it is non-empty.
            if (!TextUtils.isEmpty(roModel.willAccept.reminderMsg)) {
                final NormalDialog hintDialog = new NormalDialog(ROAcceptActivity.this);
                hintDialog.setTitleText("提示").setContentText(roModel.willAccept.reminderMsg).
                        setButtonCenter("知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hintDialog.cancel();
                            }
                        });
                hintDialog.show();
            }
            // On the first load the price view is added after the dialogs are set up. A refresh
            // removes all views first, so the container never holds two price views.
            ll_container.addView(priceView);
        } else {
            ll_container.removeAllViews();
            ll_container.addView(priceView);
        }
    }

    /**
     * Handles the header's "提交" button. It starts the submit chain only when the price view is
     * valid, the reply is neither empty nor one of the six untouched templates, and there are no
     * more than ten images.
     */
    @Override
    protected void onHeaderViewRightClick() {
        // Invalid price input stops here with no toast from this method.
        if (!priceView.isValid()) {
            return;
        }

        final String input = et_input.getText().toString();

        if (!TextUtils.isEmpty(input) &&
                !TextUtils.equals(HINT_1, input) &&
                !TextUtils.equals(HINT_2, input) &&
                !TextUtils.equals(HINT_3, input) &&
                !TextUtils.equals(HINT_4, input) &&
                !TextUtils.equals(HINT_5, input) &&
                !TextUtils.equals(HINT_6, input)
        ) {
            // The reply is stored in willAccept before the image count is checked, so it is kept
            // even when the count check fails.
            this.roModel.willAccept.content = input;

            if (image_grid_view.getAllImageUri().size() > 10) {
                ToastUtil.show("最多十张图片");
            } else {
                checkUserPaymentInfo(this, true);
            }
            return;
        }

        ToastUtil.show("应约回复不能为空");
    }

    /**
     * A TwoStringEvent's key is passed to the grid's removeImage. Other event types go only to the
     * base handler.
     */
    @Override
    public void onEvent(BaseEvent message) {
        super.onEvent(message);
        if (message instanceof TwoStringEvent) {
            String event = ((TwoStringEvent) message).key;
            image_grid_view.removeImage(event);
        }
    }

    @Override
    protected void onDestroy() {
        // Only the task started by reloadAcceptData is held in this field, so only that request is
        // cancelled here.
        if (asyncTaskHttp != null) {
            asyncTaskHttp.cancel();
        }
        super.onDestroy();
    }

    /**
     * Holds the most recent reload task. It stays null until the first startUpgrade.
     */
    AsyncTaskHttp asyncTaskHttp;

    /**
     * Fetches new price items for the chosen trinity type and shielding flag. A progress dialog
     * that cannot be cancelled blocks input until the request either merges the result or rolls
     * back.
     */
    private void reloadAcceptData(final String roModelId, String trinityType, String  isPreventShielding) {

        showProgressDialogCanNotBeCanceled();

        // Stored in asyncTaskHttp so onDestroy can cancel it if the screen closes while the
        // request is running.
        asyncTaskHttp = new AsyncTaskHttp(ROAcceptActivity.this) {
            ROModel.AcceptModel acceptModel;


            // Restores the previous accept data and rebuilds the UI
            private void errorProcess() {
                cancelProgressDialog();
                // Both request failures and API failures come here. A fresh copy of the cache is
                // restored, so the cache itself is not affected by later edits, and loadUI(true)
                // rebuilds the price view from it.
                roModel.willAccept = copyAcceptModel(cacheWillAccept);
                loadUI(true);
                ToastUtil.show("设置失败请重试");
            }

            @Override
            protected void onApiFailedUI(int errorCode, String msg) {
                errorProcess();
            }

            @Override
            protected void onApiSuccessUI() {
                cancelProgressDialog();
                // Only these four fields are taken from the server. The reply content, the
                // attachments and the rest of willAccept keep their current values.
                roModel.willAccept.arrPriceItems = acceptModel.arrPriceItems;
                roModel.willAccept.isShielding = acceptModel.isShielding;
                roModel.willAccept.trinityPlatformName = acceptModel.trinityPlatformName;
                roModel.willAccept.trinityType = acceptModel.trinityType;
                // The merged state becomes the new rollback point for later reloads.
                cacheWillAccept = copyAcceptModel(roModel.willAccept);
                priceView.refreshPriceUI();
            }

            @Override
            protected void onHttpRequestError(int errorCode, String msg) {
                errorProcess();
            }

            @Override
            protected void onParseJsonInBackground(String json) {
                // Only the "willAccept" object inside the response is parsed. A JSONException is
                // caught and leaves acceptModel null.
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject willAcceptObject = jsonObject.getJSONObject("willAccept");
                    acceptModel = NullSerializingJsonUtils.fromJson(willAcceptObject.toString(), ROModel.AcceptModel.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected HttpResponse onRequestInBackground() {
                return ApiRequests.acceptReservationForWeibo(roModelId, trinityType, isPreventShielding);
            }
        };
        asyncTaskHttp.execute();
    }

    // Returns "1" if an anti-shielding equity is present, else "2"; for a commit, null when no paid item is selected
    private String isHasShield(boolean bool) {
        // A one-element array holds the result, starting at "2". It is set to "1" as soon as an
        // equity named "防屏蔽" is found.
        final String[] shield = {"2"};
        if (bool) {
            // The label lets the outer loop stop once any item has the equity. For example, with
            // items A (no equities) and B (with "防屏蔽"), the scan ends at B and "1" is returned.
            loop:
            {
                for (ROModel.PriceItemModel item : roModel.willAccept.arrPriceItems) {
                    for (EquityModel model : item.equities) {
                        if (TextUtils.equals("防屏蔽", model.equityName)) {
                            shield[0] = "1";
                            break;
                        }
                    }
                    if (TextUtils.equals(shield[0], "1")) {
                        break loop;
                    }
                }
            }
        } else {
            // For a commit only selected items count. Of those, only items whose income parses to
            // a number above zero are counted and checked for the equity.
            List<ROModel.PriceItemModel> checkedList = new ArrayList<>();
            for (ROModel.PriceItemModel item : roModel.willAccept.arrPriceItems) {
                if (item.isSelected()) {
                    checkedList.add(item);
                }
            }
            int index = 0;
            for (ROModel.PriceItemModel item : checkedList) {
                try {
                    // An income that is not a number throws NumberFormatException, which is
                    // caught, so that item is neither counted nor checked. For example, selected
                    // incomes "0" and "120", with "防屏蔽" on the second, give a count of 1 and "1".
                    if (Float.parseFloat(item.income) > 0) {
                        index++;
                        for (EquityModel model : item.equities) {
                            if (TextUtils.equals("防屏蔽", model.equityName)) {
                                shield[0] = "1";
                                break;
                            }
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }
            // No selected item with a positive income gives null, which checkUserPaymentInfo takes
            // as a reason to skip the payment check.
            if (index <= 0) {
                return null;
            }
        }
        return shield[0];
    }

    /**
     * Called by ROAcceptPriceView. The order id comes from roModel. String.valueOf turns a null
     * trinityType into the text "null" before it is sent.
     */
    @Override
    public void startUpgrade(String isShielding, String trinityType) {
        reloadAcceptData(roModel.id, String.valueOf(trinityType), isShielding);
    }
}
