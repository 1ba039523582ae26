/*
 * Carries one order as a Serializable set of mostly string fields and turns its coded strings into
 * decisions for the screens that use it. The flag helpers compare fields against literal codes
 * such as "1", "2" or "3" through TextUtils or a literal-first equals, so null, empty and unknown
 * values give false, NONE or an empty string. The status field is handled differently:
 * isShowOrderChangeTips parses it as an integer through EventOrderStatus. Attachment lists are
 * flattened into plain URL lists, and getEOBeanModelEOItem copies a few fields into a compact
 * EOBeanModel.EOItem summary.
 */
package com.fenrevex.george.data.model;

import android.text.TextUtils;

import com.fenrevex.george.data.model.type.OperationType;
import com.fenrevex.george.data.model.type.WeiBoType;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Fields given an initializer start as "" (status starts as "1"); the rest start as null. The
 * helpers below are written to accept both.
 */
public class EOModel implements Serializable {


    public String orderId = "";
    public String faceUrl = "";
    public String campaignId = "";
    public String title_content;
    public String campaignName = "";
    public String type = "";
    /**
     * appStatusName is copied into the summary item as statusMsg, and status is copied into it as
     * statusCode.
     */
    public String appStatusId;
    public String appStatusName;
    public String titleDescription;
    public ArrayList<AttachmentModel> execDataImg;//数据图
    public String hot_category;//文章分类
    public String hot_category_two;//文章二类分类
    public String contentform;// 复制形式
    public String videoScript;
    public String video_path;
    public String first_frame_path;
    public String video_title;
    public String cover_title;
    public String note;
    /**
     * Copied into the summary item as amount.
     */
    public String payment_amount;//付款中显示

    /**
     * The value "4" makes isScriptType return true.
     */
    public String videoType;
    public ArrayList<String> arrayContent;
    public ArrayList<AttachmentModel> arrayLink;
    /**
     * Read by isAdvanceFeedback(), which is true only for "1".
     */
    public String isAdvanceFeedback;
    public String showChangedTip;
    /**
     * hasAppeal looks only at qcInfo.qcStatus, so it does not depend on the opCanAppeal codes.
     */
    public QCInfoModel qcInfo;
    public ArrayList<AttachmentModel> campaignFightFakeImgs;// 活动要求：平台假图
    public String reviewStatus;// 活动审核状态
    public String lastFeedbackAt;// 最近反馈时间
    public String cancelReason;
    public String topic;
    public String qc_end_time;
    public String challenge_name;





    /**
     * The value "1" makes isGross true. The same string is also copied into the summary item's
     * isTax field.
     */
    public String serviceProvider = "";//类型
    public String companySerialNumber = "";
    public String price = "";
    public String incomePrice = "";
    public String weiboType = "";//微博类型
    public String weiboName = "";
    public String weiboId = "";

    public String execLink = "";//执行链接
    public String execImg = "";//执行链接图片网址
    public String execType = "";//执行方式

    public String author = "";
    /**
     * isShowOrderChangeTips passes this value to Integer.parseInt through
     * EventOrderStatus.getStatus, so it must hold a decimal integer. The default "1" maps to
     * DRAFT.
     */
    public String status = "1";// 订单状态 1-草稿2-待接单3-已完成4-拒单5-流单
    public String contentId = "";

    public String praiseImgCanUpload = "";//点赞图可上传字段
    public String canWeixinFillLink = "";//小小活动是否可回填链接
    public String title = "";
    public String link = "";
    public String linkName = "";
    public String linkUrl = "";
    public String content = "";
    public String contentFull = "";
    public String shareContent = "";
    public String description = "";//订单描述
    public String brief = "";//摘要
    public String tweetUrl = "";//微博文章url
    public String execStartTime = "";//执行起始时间
    public String execEndTime = "";//执行结束时间
    public String execDateLink = "";
    public String sendTime = "";
    public String requirement = "";//活动要求
    public String adsLocation = "";//广告位
    public String typeName = "";//微博类型描述
    public String isSpecial = "";//（1-是）是否为“特例文章“
    public String isCanChangeContent = "";//草稿状态下是否可修改内容
    public String isHardAdStatusName = "";//是否硬广
    public String adsLocationFormat = "";//广告位描述
    public String isMulitImgLink = "";//是否多图形式+可填多链接形式
    public String weiboTypeName = "";//微博类型描述（平台统一字样）
    public String contentAuthorType = "";//撰稿类型
    public String fenxiangContentFrom = "";//粉象文章规则：
    public String fenxiangContentFromName = "";//粉象文章规则名称描述：
    public String requirementForChannelAuthoring = "";//渠道撰稿规则（草稿状态下展示）
    public String isShowPictureInContent = "";//是否在内容中显示封面图（1-是）

    /**
     * opCanRefuse reads this field and is true only for "1".
     */
    public String opCanReject = "";//是否可拒单
    /**
     * Together with opCanUploadExecImg, this drives getOperationTypeExec: "1" means UPLOAD and "2"
     * means MODIFY.
     */
    public String opCanFillLink = "";//是否可填写执行链接
    public String opCanUploadExecImg = "";//是否可上传执行图片
    /**
     * This field and opPyqCanUploadPraiseImg share one mapping: "1" is UPLOAD, "2" is MODIFY, "3"
     * is VIEW, and anything else is NONE.
     */
    public String opWeixinCanUploadDataImg = "";//是否可上传微信公共号执行数据图
    public String opPyqCanUploadPraiseImg = "";//是否可上传朋友圈点赞数据图
    public String opPyqShowExecImg = "";//是否展示执行图（朋友圈专用，假点赞后）
    public String isAccountAssociate = "";//是否展示账号关联
    public String accountAssociateId = "";//关联账号ID
    public String accountAssociateCode = "";//关联账号code
    public String opCanAccept = "";//是否可接单

    /**
     * isPromotion treats both empty and "0" as "no promotion".
     */
    public String promotionRuleId = "";
    public String promotionCode = "";
    public String promotionOrderTagImg = "";
    public String dataImgStartTime = "";
    public String dataImgEndTime = "";
    public String appealStartTime = "";
    public String appealEndTime = "";
    public String opCanAppeal = "";//是否可申诉 1-可申诉 2-已申诉 其他不可申诉;


    /**
     * True only when qcInfo exists and its qcStatus is non-empty. A null qcInfo gives false.
     */
    public boolean  hasAppeal(){
        return qcInfo != null && !TextUtils.isEmpty(qcInfo.qcStatus);
    }

    /**
     * 订单执行链接
     *
     * @return 是否有执行链接 如果为true 则有执行链接
     */
    public boolean hasExecuteLink() {
        // Either a link or an image is enough. Both must be null or empty for the result to be
        // false.
        return !TextUtils.isEmpty(execLink) || !TextUtils.isEmpty(execImg);
    }

    public boolean opCanAccept() {
        // The method shares its name with the field, which Java allows. Only the exact string "1"
        // gives true.
        return TextUtils.equals(opCanAccept, "1");
    }

    public boolean opCanRefuse() {
        return TextUtils.equals(opCanReject, "1");
    }

    /**
     * 是否为视频类微博类型
     */
    public boolean isVideo(String weiBoType) {
        // Checks the argument, not this order's weiboType field. The argument is resolved through
        // WeiBoType.getWeiboType on every comparison, and the result is true for exactly five
        // types.
        return WeiBoType.getWeiboType(weiBoType) == WeiBoType.WeiBoTypeMeiPai
                || WeiBoType.getWeiboType(weiBoType) == WeiBoType.WeiBoTypeMiaoPai
                || WeiBoType.getWeiboType(weiBoType) == WeiBoType.WeiBoTypeKuaiShou
                || WeiBoType.getWeiboType(weiBoType) == WeiBoType.WeiBoTypeDouYin
                || WeiBoType.getWeiboType(weiBoType) == WeiBoType.WeiBoTypeHuoShan;
    }

    /**
     * 是否具备活动要求
     *
     * @return 是否有活动要求 如果为true 则有活动要求
     */
    public boolean hasRequirement() {
        return !TextUtils.isEmpty(requirement);
    }

    /**
     * The UPLOAD check runs first, so it wins over MODIFY. For example, opCanUploadExecImg "2"
     * with opCanFillLink "1" returns UPLOAD. Both fields null returns NONE.
     */
    public OperationType getOperationTypeExec() {
        if (TextUtils.equals("1", opCanUploadExecImg) || TextUtils.equals("1", opCanFillLink)) {
            return OperationType.UPLOAD;
        } else if (TextUtils.equals("2", opCanUploadExecImg) || TextUtils.equals("2", opCanFillLink)) {
            return OperationType.MODIFY;
        }
        return OperationType.NONE;
    }

    /**
     * For example, "3" returns VIEW, while "4" or null returns NONE.
     */
    public OperationType getOperationTypeDataWeiXin() {
        if (TextUtils.equals("1", opWeixinCanUploadDataImg)) {
            return OperationType.UPLOAD;
        } else if (TextUtils.equals("2", opWeixinCanUploadDataImg)) {
            return OperationType.MODIFY;
        } else if (TextUtils.equals("3", opWeixinCanUploadDataImg)) {
            return OperationType.VIEW;
        }
        return OperationType.NONE;
    }

    public boolean showPicContent() {
        return TextUtils.equals(isShowPictureInContent, "1");
    }


    /**
     * Uses the same code table as the WeChat data-image method, applied to
     * opPyqCanUploadPraiseImg.
     */
    public OperationType getOperationTypeDataPyq() {
        if (TextUtils.equals("1", opPyqCanUploadPraiseImg)) {
            return OperationType.UPLOAD;
        } else if (TextUtils.equals("2", opPyqCanUploadPraiseImg)) {
            return OperationType.MODIFY;
        } else if (TextUtils.equals("3", opPyqCanUploadPraiseImg)) {
            return OperationType.VIEW;
        }
        return OperationType.NONE;
    }


    public boolean isSpecial() {
        return TextUtils.equals("1", isSpecial);
    }

    /**
     * Builds a new item on each call. The item shares the current string values, so later edits to
     * this order do not change an item that was already built.
     */
    public EOBeanModel.EOItem getEOBeanModelEOItem() {
        EOBeanModel.EOItem eoItem = new EOBeanModel.EOItem();
        eoItem.faceUrl = faceUrl;
        eoItem.isTax = serviceProvider;
        eoItem.weiboName = weiboName;
        eoItem.orderName = campaignName;
        eoItem.orderId = orderId;
        eoItem.amount = payment_amount;
        eoItem.statusCode = status;
        eoItem.statusMsg = appStatusName;
        return eoItem;
    }

    /**
     * A null list and an empty list both give false.
     */
    public boolean hasArrayLink() {
        if (arrayLink != null && arrayLink.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    public boolean hasArrayContent() {
        if (arrayContent != null && arrayContent.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    public boolean hasFakeImgs() {
        return campaignFightFakeImgs != null && campaignFightFakeImgs.size() > 0;
    }

    /**
     * Only the exact value "1" gives true. Null and empty give false.
     */
    public boolean isShowChangedTip() {
        return !TextUtils.isEmpty(showChangedTip) && showChangedTip.equals("1");
    }

    /**
     * The literal comes first, so a null videoType returns false.
     */
    public boolean isScriptType(){
        return "4".equals(videoType);
    }

    /**
     * Always returns a new, non-null list, which is empty when campaignFightFakeImgs is null or
     * empty. URLs are added one per attachment in list order, and a null url is added as null.
     */
    public ArrayList<String> getCampaignFakeImages() {
        ArrayList<String> campaignFakeUrls = new ArrayList<>();
        if (campaignFightFakeImgs != null && campaignFightFakeImgs.size() > 0) {
            for (int i = 0; i < campaignFightFakeImgs.size(); i++) {
                campaignFakeUrls.add(campaignFightFakeImgs.get(i).url);
            }
        }
        return campaignFakeUrls;
    }

    /**
     * Works the same way as getCampaignFakeImages, but reads execDataImg.
     */
    public ArrayList<String> getDataImages() {
        ArrayList<String> dataUrls = new ArrayList<>();
        if (execDataImg != null && execDataImg.size() > 0) {
            for (int i = 0; i < execDataImg.size(); i++) {
                dataUrls.add(execDataImg.get(i).url);
            }
        }
        return dataUrls;
    }

    public boolean hasDataImage() {
        return execDataImg != null && execDataImg.size() > 0;
    }

    /**
     * For example, null gives false, "0" gives false, and "12" gives true.
     */
    public boolean isPromotion() {
        return !TextUtils.isEmpty(promotionRuleId) && !TextUtils.equals(promotionRuleId, "0");
    }

    /**
     * Maps codes "1" to "4" to review labels. "5" and any other non-empty code give "-". Null or
     * empty gives "".
     */
    public String getReviewStatus() {
        if (!TextUtils.isEmpty(reviewStatus)) {
            if (reviewStatus.equals("1")) {
                return "未审核";
            } else if (reviewStatus.equals("2")) {
                return "审核通过";
            } else if (reviewStatus.equals("3")) {
                return "活动修改中";
            } else if (reviewStatus.equals("4")) {
                return "审核未通过";
            } else if (reviewStatus.equals("5")) {
                return "-";
            }
            return "-";
        }
        return "";
    }

    /**
     * For example, status "3" resolves to FINISHED and returns false, while "2" returns true. An
     * unknown number such as "99" resolves to null, and null differs from all four constants, so
     * the result is true. A non-numeric status makes Integer.parseInt throw NumberFormatException.
     */
    public boolean isShowOrderChangeTips() {
        return EventOrderStatus.getStatus(status) != EventOrderStatus.FINISHED
                && EventOrderStatus.getStatus(status) != EventOrderStatus.REFUSE
                && EventOrderStatus.getStatus(status) != EventOrderStatus.LOST
                && EventOrderStatus.getStatus(status) != EventOrderStatus.CANCEL;
    }

    public boolean isGross() {
        return TextUtils.equals("1", serviceProvider);
    }

    public boolean isAdvanceFeedback() {
        return !TextUtils.isEmpty(isAdvanceFeedback) && isAdvanceFeedback.equals("1");
    }

    /**
     * "1" means an appeal is still possible. opHadAppeal checks the same field for "2".
     */
    public boolean opCanAppeal(){
        return TextUtils.equals(opCanAppeal, "1");
    }
    public boolean opHadAppeal(){
        return TextUtils.equals(opCanAppeal, "2");
    }


}
