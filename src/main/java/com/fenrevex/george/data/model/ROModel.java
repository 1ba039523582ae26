/*
 * Models one order in full: the account, the requirement, quotes awaiting acceptance and already
 * accepted, execution and data screenshots, rejection, quality check and chat details, with nearly
 * every value kept as a string. The instance helpers turn server flags into booleans or
 * OperationType values by exact comparison with strings such as "1" and "2", so null, empty and
 * unknown values fall to the negative case. Attachment lists in several nested classes become URL
 * lists through the shared static switchAttachmentModelToUrl. Some helpers dereference nested
 * objects without null checks, so guards such as isCustomerConfirm, hasReplyAccept and
 * hasExecuteDoc need to come first.
 */
package com.fenrevex.george.data.model;

import android.text.TextUtils;

import com.fenrevex.george.data.model.type.OperationType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *  名家机构订单
 * </pre>
 */
public class ROModel implements Serializable {


    public String id;
    public ROAccountModel account;
    public String lostReason;
    public String status = "";                // 订单状态 8001 - 未接受 8002 - 已接受 8003 - 已执行 8004 - 已评价 8005 - 未执行 8006 - 未评价
    public String statusMsg;                    // 订单状态文本，若无，取 requirement 的状态文本

    public RequirementModel requirement;        // 需求情况
    public String serviceProvider = "";         // 服务类型 0 - 本色 1 - 毛利
    public ExecutionAE executionAE;                        // 本色 AE
    public OwnerAdmin ownerAdmin;              // 媒家 A 媒家 BP
    public ArrayList<DataImageModel> dataImages;                // 数据截图
    public ExecuteDocModel executionDoc;          // 执行文档
    public ArrayList<ExecuteImageModel> executionImages;          // 执行结果截图
    public RefuseOrderModel rejectReservationDoc;      // 拒绝订单文档
    public String opCanAcceptReservation;            // 能否接受订单 1能 0不能
    public String opCanRejectReservation;               // 能否拒绝订单 1能 0不能
    public AcceptModel willAccept;              // 需要名家（空值）接受的报价
    public AcceptModel didAccept;               // 已经接受的报价
    public String opCanAddExecutionResult;              // 是否能提交执行结果 1执行结果未上传 2执行结果可编辑/修改 0不显示
    public String opCanAddDataScreenShot;               // 是否能提交数据截图 1数据截图未上传 2不显示
    public CustomerConfirmModel customerConfirm;          // 客户确认后的机构执行项目
    public ArrayList<AttachmentModel> attachmentList;
    public String conferenceCallId;             // 三方通话 conferenceCallId
    public String mettingCallPhone;             // 三方通话 mettingCallPhone
    public ArrayList<MediaManagerModel> manager; // 订单转入客户经理信息，没有客户经理显示空
    public String is_price_modified;			//1-改价 0-未改价
    public String payment_amount;				//改价后结算金额
    public String promotionRuleId;				//推广活动规则id
    public Bp bp;
    public String opCanShowAppealAndAgreeBtn;	//是否能显示 处理异议/同意方案
    public String opCanWeiQScreenShot;			//是否能提交微钱包截图 1截图未上传 2截图可编辑/修改 0不显示
    public String weiQScreenShot;				//微钱包截图
    public QCInfoModel qcInfo;                    //核验信息
    /**
     * Kept apart from qcInfo.qcStatus: hasQualityCheck reads this field and expects digit codes,
     * while QCInfoModel compares words such as "doing" and "final".
     */
    public String qcStatus;
    public String qc_end_time;
    public String toIM;					//传值到微博易IM
    public String toHistory;			//传值到微博易IM历史记录
    public String companyId;			//公司ID
    public String companyContactPhone;		//公司电话
    public String showConversation;
    public String opCanAddLostReason;
    public OrderImModel im;
    public String formsOfTrade;			//购买渠道 1报备 2站内
    public String chatButtonTitle;		//打通状态
    public String referenceContentRequirement;	//参考描述
    public String referenceContentRequirementFull;//参考描述FULL
    public String opCanAddConversation;			//是否能点击沟通
    public String isShowMediaManager;                        //是否展示从媒家转入名家的订单客户经理信息 1显示 0不显示
    public String opCanStartConferenceCall;                    //是否能发起三方通话 0不能 1能
    public String isTrinity;                    //名家业务 1名家业务 0名媒业务
    public String trinityPlatformName;                    //平台名称 多个[逗号分隔]
    public String quotePromptContent;			//提示报价信息
    public String isAgreeAcceptReservationNotice;
    public String isPgCompany;

    /**
     * Builds a new list holding each attachment's url in list order. A null input gives an empty
     * list rather than null, so callers can test isEmpty directly. A null url is copied as null,
     * and a null element throws NullPointerException.
     */
    public static ArrayList<String> switchAttachmentModelToUrl(ArrayList<AttachmentModel> list) {
        ArrayList<String> arr = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                AttachmentModel model = list.get(i);
                arr.add(model.url);
            }
        }
        return arr;
    }

    public static class RequirementModel implements Serializable {

        public String id = "";                    // 需求单 ID
        public String name = "";                    // 需求单名称
        public String startTime = "";               // 需求单发单时间
        public String endTime = "";                 // 需求单需求的执行创作起始时间
        public String docType = "";                 // 文档类型 doc - 文档 pdf - pdf 文件
        public String productDescription;            // 产品 / 服务 / 产品深度描述
        public String productDescriptionFull;
        public String acceptStartTime;             //	抢单开始时间
        public String acceptEndTime;            //抢单结束时间
        public ArrayList<AttachmentModel> attachmentList;

        /**
         * Requirement attachments as URLs; never null, because switchAttachmentModelToUrl always
         * returns a list.
         */
        public ArrayList<String> getProveImage() {
            return switchAttachmentModelToUrl(attachmentList);
        }
    }

    /* 以下是微媒易类型引用类 */
    public static class ROAccountModel implements Serializable {

        public String accountId = "";
        public String faceUrl = "";
        public String weiboName = "";
        public String weiboType = "";
        public String weiboId = "";
        public Object isProvidedInvoice;        // 0 - 不提供发票
    }

    public static class AcceptModel implements Serializable {

        public String startTime;                    // 报价起始时间
        public String endTime;                      // 报价结束时间
        public String content;                      // 报价说明
        public String contentFull;
        public String formulaDesc;
        public String reminderMsg;
        public String trinityType;		//报价类型 null：0-未设置; 1-情报易; 2-微博易
        public ArrayList<PriceItemModel> arrPriceItems;   // 目标报价
        public ArrayList<AttachmentModel> arrAttachment;   // 附件
        public String expireTime;
        public String orderPriceRule;
        public String orderPriceTipsTitle;
        public String orderPriceDigitNum;
        public String manualSelect;
        public String needAddNextQuoteIndate;
        public String needAddNextQuoteIndateMsg;
        public String unitedPromotionTime;
        public String withTopicAndLink;
        public String trinityPlatformName;	//平台名称
        public String teachingVideoLink;	//报价教学视频
        public String acceptReservationNoticeVersion = "1";
        public String isShielding;
        public String isWeiboPreparation;
        public String isPriceControl;
        /**
         * 是否能显示报价
         *
         * @return
         */
        public boolean isPriceControl() {
            // True only for the exact string "1"; null or "0" give false.
            return TextUtils.equals(isPriceControl, "1");
        }

        /**
         * 隐藏无敏感词
         *
         * @return
         */
        public boolean isHideIsShielding() {
            // Null, empty or "-1" hide the item. Every other value, "0" included, keeps it
            // visible, unlike isShielding, which needs "1".
            return TextUtils.isEmpty(isShielding) || TextUtils.equals("-1", isShielding);
        }

        /**
         * 隐藏话题链接
         *
         * @return
         */
        public boolean isHideWithTopicAndLink() {
            // Same rule as isHideIsShielding, applied to withTopicAndLink: null, empty or "-1"
            // hide.
            return TextUtils.isEmpty(withTopicAndLink) || TextUtils.equals("-1", withTopicAndLink);
        }


        public boolean isWeiboPreparation() {
            return "1".equals(isWeiboPreparation);
        }


        /**
         * 是否是微媒易
         * @return
         */
        public boolean isFenreVexType() {
            // "2".endsWith(trinityType) is true when trinityType is a suffix of "2". The empty
            // check matters because every string ends with "", so without it an empty value would
            // count. Traced: "2" gives true, "1" false, "12" false, null false.
            return TextUtils.isEmpty(trinityType) ? false : "2".endsWith(trinityType);
        }

        /**
         * 是否屏蔽
         *
         * @return
         */
        public boolean isShielding() {
            return !TextUtils.isEmpty(isShielding) && "1".equals(isShielding);
        }

        /**
         * 是否显示历史日期
         * @return
         */
        public boolean isManualSelect() {
            // Returns true whatever manualSelect holds; the field is not read here.
            return true;
        }

        /**
         * Returns true whatever unitedPromotionTime holds.
         */
        public boolean isUnitedTime() {
            return true;
        }

        public boolean showDialog() {
            // True only when needAddNextQuoteIndate is exactly "1".
            return TextUtils.equals("1", needAddNextQuoteIndate);
        }

        /**
         * 是否包含附件
         *
         * @return
         */
        public boolean hasAttachment() {
            return arrAttachment != null && arrAttachment.size() > 0;
        }

        /**
         * 获取综合报价
         *
         * @return
         */
        public ArrayList<PriceItemModel> getGeneralPrice() {
            // Collects items whose isTrinity is not "1", so null and "0" both count as general.
            // The result is null, not an empty list, when nothing matches, and the loop throws if
            // arrPriceItems is null. Example: flags "1", "0", null give a list of the second and
            // third items.
            ArrayList<PriceItemModel> generalPriceItems = null;
            for (PriceItemModel priceItem : arrPriceItems) {
                if (!priceItem.isPriceTrinity()) {
                    if (generalPriceItems == null) {
                        generalPriceItems = new ArrayList<PriceItemModel>();
                    }
                    generalPriceItems.add(priceItem);
                }
            }
            return generalPriceItems;
        }

        /**
         * 获取情报易报价
         *
         * @return
         */
        public ArrayList<PriceItemModel> getTrinityPrice() {
            // Mirrors getGeneralPrice but keeps only items whose isTrinity is "1". For flags "1",
            // "0", null this gives just the first item, and it gives null when none match.
            ArrayList<PriceItemModel> trinityPriceItems = null;
            for (PriceItemModel priceItem : arrPriceItems) {
                if (priceItem.isPriceTrinity()) {
                    if (trinityPriceItems == null) {
                        trinityPriceItems = new ArrayList<PriceItemModel>();
                    }
                    trinityPriceItems.add(priceItem);
                }
            }
            return trinityPriceItems;
        }

        /**
         * 是否可以包含情报易报价(有包含一个情报易报价的，就可以加包含情报易报价的东西 )
         *
         * @return
         */
        public boolean canIncludeTrinityPrice() {
            // Gives the same answer as getTrinityPrice() != null, but stops at the first match
            // without building a list.
            for (PriceItemModel priceItem : arrPriceItems) {
                if (priceItem.isPriceTrinity()) {
                    return true;
                }
            }
            return false;
        }

        /**
         * 重置报价
         */
        public void resetPrices() {
            // Clears selection, quote and income to empty strings, so afterwards isSelected is
            // false and quoteIsEmpty is true for every item. Other fields, including dates and
            // locks, are kept. Throws if arrPriceItems is null.
            for (PriceItemModel priceItem : arrPriceItems) {
                priceItem.selected = "";
                priceItem.quote = "";
                priceItem.income = "";
            }
        }
    }

    /**
     * One quote option. The flags enable, editable, selected, expect and isTrinity are read only
     * as the exact string "1". Price fields stay strings and are parsed on demand by the check
     * methods below.
     */
    public static class PriceItemModel implements Serializable {

        public String id;                           // 报价单位字段 ID
        public String name;                         // 单位
        public String selected;                     // 是否选中
        public String enable;
        public String editable;                     // 是否可以编辑
        public String maxCost;                      // 最大执行成本比例
        public String serviceRatio;                 // 售卖价格平台服务费 没有显示空 单位百分号
        public String quote;                        //售卖价格 默认显示计算系统小红书回传的CPM 值For服务商报价,如 100,1200
        public String publicAccountRawPrice;          //小红书回传单篇下单工作室原始价格（不含税、不含平台服务费）
        public String publicAccountQuotePrice;        // 微钱包
        public String publicAccountReferencePrice;    //市场参考价格F0R多篇计算CPM所用CPM
        public String income;						//微钱包
        public String wbyTypeName;                  // 微媒易类型名
        public String skuTypeName;
        public String pricePosition;                 // 刊例位置 FLOAT
        public String expect;
        public List<EquityModel> equities;
        public ArrayList<SelectDateModel> arrDidSelectDate;
        public ArrayList<SelectDateModel> arrWillSelectDate;

        public LockedPriceItemModel lockedPriceItem;//产品锁价
        public String lockedType;//控制产品锁价的类型  "" - 不需要锁定 1 - 创建订单（返回的）后直接锁定
        public String otherId;//renameVO中定义的otherOption
        public String otherContent;//renameVO中定义的otherString
        public String lockedPriceOrderId;//被锁定的订单ID
        public String isTrinity;            //是否允许在名家产品中关联微媒易加项产品时, 勿勾选
        public String priceItemId;
        public String modifiedAt;

        public static class LockedPriceItemModel implements Serializable {

            public String skuTypeName;//	名称      null
            public String otherId;//	渲染使用:自定义选项ID      null
            public String otherContent;//	渲染使用: 自定义选项内容      null
            public List<EquityModel> equities;// 包含产品	      null
        }

        /**
         * 是否是微媒易报价
         *
         * @return
         */
        public boolean isPriceTrinity() {
            return "1".equals(isTrinity);
        }

        /**
         * 是否是可选日期
         *
         * @return
         */
        public boolean isEnabled() {

            return TextUtils.equals("1", enable);
        }

        /**
         * 是否显示日期
         *
         * @return
         */
        public boolean isExpect() {
            return TextUtils.equals("1", expect);

        }

        /**
         * 是否选中
         */
        public boolean isSelected() {
            return TextUtils.equals("1", selected);
        }

        /**
         * 是否是可编辑状态
         *
         * @return
         */
        public boolean isEditable() {
            return TextUtils.equals("1", editable);
        }

        /**
         * 微钱包是否为空
         *
         * @return
         */
        public boolean isEmptyWithPublicCost() {

            // -1 serves as the not-set marker: null, empty or unparsable text leave it in place,
            // and the method reports empty. Traced: "12.5" gives false, "abc" true and null true.
            // A literal "-1" also gives true, because it parses to the marker itself.
            float getCost = -1;
            try {
                if (!TextUtils.isEmpty(publicAccountQuotePrice)) {
                    getCost = Float.valueOf(publicAccountQuotePrice);
                }
            } catch (NumberFormatException e) {

            }
            return getCost == -1;
        }

        /**
         * Same -1 marker logic as isEmptyWithPublicCost, applied to publicAccountRawPrice.
         */
        public boolean isEmptyWithPublicAccountRawPrice() {
            float getRawPrice = -1;
            try {
                if (!TextUtils.isEmpty(publicAccountRawPrice)) {
                    getRawPrice = Float.valueOf(publicAccountRawPrice);
                }
            } catch (NumberFormatException e) {

            }
            return getRawPrice == -1;
        }

        /**
         * 平台费是否为空
         *
         * @return
         */
        public boolean isEmptyWithServiceRatio() {

            // Same -1 marker logic, applied to serviceRatio; "0" parses to 0 and counts as
            // present.
            float getPrecentage = -1;
            try {

                if (!TextUtils.isEmpty(serviceRatio)) {
                    getPrecentage = Float.valueOf(serviceRatio);
                }
            } catch (NumberFormatException e) {

            }
            return getPrecentage == -1;
        }

        /**
         * 报价是否为空
         *
         * @return
         */
        public boolean quoteIsEmpty() {
            // Integer.valueOf accepts only whole numbers: "0" gives true, "150" gives false, and a
            // decimal such as "12.5" throws NumberFormatException instead of returning.
            return TextUtils.isEmpty(quote) || Integer.valueOf(quote) == 0;
        }

        /**
         * Compares the integer quote with the float wallet price; on a parse failure, whatever
         * values were already set are kept. Traced: quote "100" and price "80.5" give true, and
         * quote "50" with price "80" gives false. Quote "abc" fails before the price is read, so 0
         * >= 0 gives true. Quote "50" with price "x" leaves the price at 0 and gives true.
         */
        public boolean isValidQuotePrice() {
            int getQuote = 0;
            float getAccountCost = 0;
            try {
                getQuote = Integer.valueOf(quote);
                if (!TextUtils.isEmpty(publicAccountQuotePrice)) {
                    getAccountCost = Float.valueOf(publicAccountQuotePrice);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return getQuote >= getAccountCost;
        }
    }

    public static class SelectDateModel implements Serializable {

        public String date;
        public String week;
        public String enable;		//是否可选 是否置灰，1-可选 0-置灰
        public String expect;		//是否标红  -1-标蓝色字无锁定 0-置灰无锁定 1-标红色字有锁定

        public boolean isExpect() {
            // Only "1" counts; "-1" and "0", the two other documented states, both give false.
            return TextUtils.equals("1", expect);
        }

        public boolean isEnabled() {
            return TextUtils.equals("1", enable);
        }

    }

    /**
     * 执行文档
     */
    public static class ExecuteDocModel implements Serializable {

        public String startTime;     // 执行起始时间
        public String endTime;       // 执行结束时间
        public String articleTitle;  // 执行文章标题
        public String comment;       // 备注
        public String content;
        public String contentFull;
        public String retweetedContentDescription;  // 被转载内容说明
        public String retweetedContentDescriptionFull;
        public ArrayList<AttachmentModel> attachmentList;
        public ArrayList<AttachmentModel> link;
        public ArrayList<ExecuteContent> platforms;
        public String exeType;
        public String exeTypeText;
        public String isFreeze;                // 订单是否被冻结： 1是 0 否

        /**
         * Joins platform names with commas and no spaces, so names A and B give "A,B". Null or
         * empty platforms give "". StringBuffer appends a null name as the text "null".
         */
        public String getExecuteContentString() {
            StringBuffer contentString = new StringBuffer("");
            if (platforms == null || platforms.isEmpty()) {
                return contentString.toString();
            }
            for (int i = 0; i < platforms.size(); i++) {
                ExecuteContent executeContent = platforms.get(i);
                contentString.append(executeContent.name);
                if (i != platforms.size() - 1) {
                    contentString.append(",");
                }
            }
            return contentString.toString();
        }

        public ArrayList<String> getExecuteDocAttachmentUrls() {
            return switchAttachmentModelToUrl(attachmentList);
        }

        public ArrayList<String> getExecuteDocLinkUrls() {
            return switchAttachmentModelToUrl(link);
        }

        /**
         * Checked separately from the URL getters, which return an empty list rather than null.
         */
        public boolean hasExecuteDocAttachment() {
            return attachmentList != null && attachmentList.size() > 0;
        }

        public boolean hasExecuteDocLink() {
            return link != null && link.size() > 0;
        }
    }

    /**
     * 执行内容的文档
     */
    public static class ExecuteContent implements Serializable {

        public String id;
        public String name;
    }

    /**
     * <pre>
     *     执行结果
     * </pre>
     */
    public static class ExecuteImageModel implements Serializable {

        public String id;
        public String name;
        public String type;     //设置单图或者多图  默认单图
        public String count;
        public String example_url;
        public String link;
        public ArrayList<AttachmentModel> images;
        public ArrayList<String> getImageUrls() {
            return switchAttachmentModelToUrl(images);
        }
    }

    /**
     * 拒绝订单文档
     */
    public static class RefuseOrderModel implements Serializable {

        public String options;          // 拒绝原因的枚举值

        public String comment;          // 拒绝原因的自定义备注
        public String rejectTime;       // 可以报价的时间
    }

    /**
     * 执行AE
     */
    public static class ExecutionAE implements Serializable {

        public String value;
        public String isFocus;

        public boolean isFocus() {
            // True only for "1"; Bp and OwnerAdmin repeat the same check.
            return !TextUtils.isEmpty(isFocus) &&
                    isFocus.equals("1");
        }

    }

    /**
     * Same value-plus-focus shape as ExecutionAE and OwnerAdmin.
     */
    public static class Bp implements Serializable {

        public String value;
        public String isFocus;

        public boolean isFocus() {
            return !TextUtils.isEmpty(isFocus) &&
                    isFocus.equals("1");
        }
    }


    public static class OwnerAdmin implements Serializable {

        public String value;
        public String isFocus;

        public boolean isFocus() {
            return !TextUtils.isEmpty(isFocus) &&
                    isFocus.equals("1");
        }

    }

    public static class DataImageModel implements Serializable {

        public String id;
        public String name;
        public String enable;
        public String example_url;
        public String total;
        public String count;
        public ArrayList<AttachmentModel> images;
        public ArrayList<RecordDataItemModel> fields;

        public boolean isEnabled() {
            return TextUtils.equals("1", enable);
        }

        public ArrayList<String> getImageUrls() {
            return switchAttachmentModelToUrl(images);
        }

        /**
         * Returns the non-empty field values in order, skipping null items and blank values; never
         * null. hasDataResult relies on it to tell whether any data was entered.
         */
        public ArrayList<String> getFieldValue() {
            ArrayList<String> values = new ArrayList<>();
            if (fields != null) {
                for (int i = 0; i < fields.size(); i++) {
                    RecordDataItemModel model = fields.get(i);
                    if (model != null) {
                        if (!TextUtils.isEmpty(model.value)) {
                            values.add(model.value);
                        }
                    }
                }
            }
            return values;
        }

        public boolean hasRecordData() {

            // True when at least one field definition exists, even if every value is empty;
            // getFieldValue is the check for entered values.
            return !(fields == null || fields.isEmpty());
        }
    }

    public static class CustomerConfirmModel implements Serializable {

        public PriceItemModel priceItem;
    }

    /**
     * 是否有拒绝过订单
     *
     * @return
     */
    public boolean hasRefuse() {
        // True when a rejection document exists and at least one of rejectTime or options is
        // non-empty. Example: a document holding only a comment counts as no rejection.
        return rejectReservationDoc != null && !(TextUtils.isEmpty(rejectReservationDoc.rejectTime) && TextUtils.isEmpty(rejectReservationDoc.options));
    }

    /**
     * 获取机构已经选中的报价
     *
     * @return
     */
    public PriceItemModel getCustomerConfirmPrice() {
        // Looks up the confirmed id in didAccept.arrPriceItems and returns that entry, not
        // customerConfirm.priceItem, so the result carries the accepted quote's full data.
        // isCustomerConfirm guarantees a non-null id but not that didAccept or its list exist, and
        // either being null throws. Returns null when no entry matches.
        if (isCustomerConfirm()) {
            for (PriceItemModel priceItem : didAccept.arrPriceItems) {
                if (customerConfirm.priceItem.id.equals(priceItem.id)) {
                    return priceItem;
                }
            }
        }
        return null;
    }

    public boolean isCustomerConfirm() {
        // Requiring a non-empty id lets getCustomerConfirmPrice call equals on it without a null
        // check.
        return customerConfirm != null && customerConfirm.priceItem != null && !TextUtils.isEmpty(customerConfirm.priceItem.id);
    }

    /**
     * 是否已经回复过订单
     *
     * @return
     */
    public boolean hasReplyAccept() {
        // An accepted quote whose item list is empty counts as not replied.
        return didAccept != null && didAccept.arrPriceItems != null && didAccept.arrPriceItems.size() > 0;
    }

    /**
     * 是否能接受
     *
     * @return
     */
    public boolean opCanAccept() {
        return TextUtils.equals("1", opCanAcceptReservation);
    }

    /**
     * 是否有执行文档
     *
     * @return
     */
    public boolean hasExecuteDoc() {
        // Only checks that the object is present; the document's fields may still be empty.
        return executionDoc != null;
    }

    /**
     * 是否有数据截图
     *
     * @return
     */
    public boolean hasDataResult() {
        // True as soon as any non-null screenshot group has at least one image URL or one
        // non-empty field value; null or empty dataImages gives false. Example: a group with no
        // images but a field value of "1200" returns true.
        if (dataImages != null && dataImages.size() > 0) {
            for (int i = 0; i < dataImages.size(); i++) {
                DataImageModel model = dataImages.get(i);
                if (model != null) {
                    ArrayList<String> images = model.getImageUrls();
                    ArrayList<String> values = model.getFieldValue();
                    if (!images.isEmpty() || !values.isEmpty()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * 是否有执行截图
     *
     * @return
     */
    public boolean hasExecuteResult() {
        // True as soon as any non-null group has a non-empty link or at least one image URL; a
        // link alone is enough.
        if (executionImages != null && executionImages.size() > 0) {
            for (int i = 0; i < executionImages.size(); i++) {
                ExecuteImageModel model = executionImages.get(i);
                if (model != null) {
                    String link = model.link;
                    ArrayList<String> images = model.getImageUrls();
                    if (!TextUtils.isEmpty(link) || !images.isEmpty()) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * 是否能提交执行截图 || 是否能提交数据截图 || 是否能提交微钱包截图 || 是否能添加沟通
     *
     * @return
     */
    public OperationType opCanAddExecutionResult() {

        // "1" maps to UPLOAD, "2" to MODIFY, and null or any other value to NONE.
        if (TextUtils.equals("1", opCanAddExecutionResult)) {
            return OperationType.UPLOAD;
        } else if (TextUtils.equals("2", opCanAddExecutionResult)) {
            return OperationType.MODIFY;
        } else {
            return OperationType.NONE;
        }
    }

    public OperationType opCanAddDataScreenshot() {
        // Only "1" maps to UPLOAD. "2" gives NONE here, so data screenshots never get a MODIFY
        // state.
        if (TextUtils.equals("1", opCanAddDataScreenShot)) {
            return OperationType.UPLOAD;
        } else {
            return OperationType.NONE;
        }
    }

    public OperationType opCanAddWeiScreenShot() {
        // Same three-way mapping as opCanAddExecutionResult, read from opCanWeiQScreenShot.
        if (TextUtils.equals("1", opCanWeiQScreenShot)) {
            return OperationType.UPLOAD;
        } else if (TextUtils.equals("2", opCanWeiQScreenShot)) {
            return OperationType.MODIFY;
        } else {
            return OperationType.NONE;
        }
    }

    public boolean opCanAddConversation() {
        return TextUtils.equals("1", opCanAddConversation);
    }

    public boolean showConversation() {
        return TextUtils.equals("1", showConversation);
    }

    public boolean opCanShowAppealAndAgreeBtn() {
        return TextUtils.equals("1", opCanShowAppealAndAgreeBtn);
    }

    public boolean isGross() {
        // Reads serviceProvider: "1" is the gross-margin type, and "0", null and other values give
        // false.
        return TextUtils.equals("1", serviceProvider);
    }

    public boolean opCanRefuse() {
        return TextUtils.equals("1", opCanRejectReservation);
    }

    public boolean opCanShowLostReason() {
        return TextUtils.equals("1", opCanAddLostReason);
    }

    public boolean hasLostReason() {
        return !TextUtils.isEmpty(lostReason);
    }

    public boolean isPromotion() {
        // Null, empty and "0" mean no promotion; any other id, such as "15", counts.
        return !(TextUtils.isEmpty(promotionRuleId) || TextUtils.equals(promotionRuleId, "0"));
    }

    public boolean hasWeiExecutionImg() {
        return !TextUtils.isEmpty(weiQScreenShot);
    }

    public ROBeanModel.ROItem getROBeanModelROItem() {

        // Copies list-row fields from this order into a new ROItem. isTax takes serviceProvider,
        // so ROItem.isGross tests the same "1", and amount takes the modified settlement
        // payment_amount. Throws if account or requirement is null. Fields with no source here,
        // such as weiboType and isTrinity, stay null, so the row's isTrinity is false.
        ROBeanModel.ROItem roItem = new ROBeanModel.ROItem();
        roItem.faceUrl = account.faceUrl;
        roItem.isTax = serviceProvider;     //是否毛利 1毛利 0非毛利
        roItem.weiboName = account.weiboName;
        roItem.orderName = requirement.name;
        roItem.orderId = id;
        roItem.amount = payment_amount;
        roItem.statusCode = status;
        roItem.statusMsg = statusMsg;
        return roItem;
    }

    /**
     * 是否含有质检
     *
     * @return
     */
    public boolean hasQualityCheck() {
        // Only the codes "1" through "6" count; null, empty, "0" or "7" give false.
        return TextUtils.equals("1", qcStatus) || TextUtils.equals("2", qcStatus)
                || TextUtils.equals("3", qcStatus) || TextUtils.equals("4", qcStatus)
                || TextUtils.equals("5", qcStatus) || TextUtils.equals("6", qcStatus);
    }

    public static class OrderImModel implements Serializable {

        public String tid;
        public String tname;
        public String status;


        public boolean isDismiss() {
            // A missing status counts as dismissed, as does "2"; every other non-empty value, such
            // as "1", means not dismissed.
            if (!TextUtils.isEmpty(status)) {
                if ("2".equals(status)) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return true;
            }

        }
    }

    public boolean hasToIM() {
        // Only the exact string "1" passes; hasToHistory and isTrinity below use the same rule.
        return !TextUtils.isEmpty(toIM) && "1".equals(toIM);
    }

    public boolean hasToHistory() {
        return !TextUtils.isEmpty(toHistory) && "1".equals(toHistory);
    }

    public boolean isTrinity() {
        return !TextUtils.isEmpty(isTrinity) && "1".equals(isTrinity);
    }
}
