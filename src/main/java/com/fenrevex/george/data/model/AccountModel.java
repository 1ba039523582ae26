/*
 * Holds an account's data as a Serializable tree of public fields, with nested static classes for
 * the accept strategy, quotes, invoice settings, tags, categories and per-platform details. Most
 * flags and counts are kept as strings and read through small helper methods. The boolean helpers
 * compare with TextUtils.equals, which treats null as not equal, so an unset flag reads as false.
 * The count helpers parse their string on each call and map zero or negative values to an open
 * bound.
 */
package com.fenrevex.george.data.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 账户model
 */

public class AccountModel implements Serializable {

    public AcceptStrategyModel acceptStrategy;
    public ArrayList<QuoteModel> arrQuoteForEvent;
    public ArrayList<QuoteSystemModel> arrQuoteSystem;
    public AccountInfoModel accountInfo;
    public InvoiceInfoModel invoiceInfo;
    public String is_expire;      //报价时效过期
    public String locFirstCreateAccount;    // 1：页面刚注册完成;  0：已经加载过记录页面（历史页面）


    // 是否报价时效过期
    public boolean is_price_expire(){
        // A null or empty value returns false before any comparison; after that only the exact
        // string "1" is true, so "0", "true" or " 1" all give false.
        if(is_expire == null || is_expire.isEmpty()){
            return false;
        }else{
            return "1".equals(is_expire) ;
        }
    }

    // 是否是注册刚完成之后加载的页面
    public boolean isFirstAdd() {
        // Only "1" counts as just registered; a null field gives false, and so does "0", which
        // marks a page loaded from history.
        return TextUtils.equals("1",locFirstCreateAccount);
    }

    // 标签(行业、服务)
    public static class TagModel implements Serializable {
        /**
         * Both counts are numeric strings that are parsed on every call to the getters below.
         */
        public String maxSelectedCount;
        public String minSelectedCount;
        public String enableEdit;

        public ArrayList<AccountCategoryModel> arrCategory;    // 行业

        public boolean canEdit() {
            return TextUtils.equals("1", enableEdit);
        }

        public int getMinSelectedCount() {
            // Integer.parseInt throws NumberFormatException on a null, empty or non-numeric value,
            // and this method lets that exception reach the caller.
            int min = Integer.parseInt(minSelectedCount);
            // A zero or negative minimum becomes Integer.MIN_VALUE, so any selected count passes a
            // lower-bound check: "0" gives MIN_VALUE, while "2" gives 2.
            if (min <= 0) {
                min = Integer.MIN_VALUE;
            }
            return min;
        }

        public int getMaxSelectedCount() {
            int max = Integer.parseInt(maxSelectedCount);
            // A zero or negative maximum becomes Integer.MAX_VALUE, which means no upper limit:
            // "0" gives MAX_VALUE, while "5" gives 5.
            if (max <= 0) {
                max = Integer.MAX_VALUE;
            }
            return max;
        }
    }

    // 模式选项
    public static class AccountOptions implements Serializable {
        /**
         * Uses the same "1"/"0" encoding as AccountModel.locFirstCreateAccount.
         */
        public String             firstCreateAccount; // 1：页面刚注册完成;  0：已经加载过记录页面（历史页面）
        public TagModel           category;           // 行业
        public TagModel           label;              // 服务
        public InvoiceInfoModel   invoiceInfo;        // 发票配置
        /**
         * The same option type appears in AcceptStrategyModel, where each entry carries its own
         * selected flag.
         */
        public ArrayList<AcceptStrategyOptionModel> arrAcceptStrategyOption;
        public ArrayList<QuoteModel> arrQuote;        // 基本活动的报价配置
    }

    // 报价
    public static class QuoteModel implements Serializable {
        public String quoteId;
        public String quoteName;
        public String quoteValue;
    }

    // 接单模式选项
    public static class AcceptStrategyOptionModel implements Serializable {
        public String id;                   // 模式
        public String name;
        public String selected;             // 1 选中 0 非选中

        public boolean isSelected() {
            return TextUtils.equals("1", selected);
        }
    }

    // 接单策略
    public static class AcceptStrategyModel implements Serializable {

        public String suspendStartTime;     // 暂停开始时间
        public String suspendEndTime;       // 暂停结束时间
        public String canAcceptMaxCount;    // 展督单数量
        /**
         * Read through applyAll(), which is true only for "1".
         */
        public String suspendApplyToAllAccounts;    // 是否全部帐号应用

        public ArrayList<AcceptStrategyOptionModel> arrAcceptStrategyOption;

        public boolean applyAll() {
            return TextUtils.equals("1", suspendApplyToAllAccounts);
        }

        // 是否有起始时间，有则时间按钮显示开始时间
        public boolean hasStartTime() {
            // Null, empty and the string "0" all mean no start time, so "0" serves as the unset
            // value here.
            return !TextUtils.isEmpty(this.suspendStartTime)
                    && !TextUtils.equals(this.suspendStartTime, "0");
        }

        // 是否有结束时间，有则时间按钮显示结束时间
        public boolean hasEndTime() {
            // Follows the same rule as hasStartTime: null, empty or "0" means no end time.
            return !TextUtils.isEmpty(this.suspendEndTime)
                    && !TextUtils.equals(this.suspendEndTime, "0");
        }
    }

    // 发票信息
    public static class InvoiceInfoModel implements Serializable {
        /**
         * Both flags are true only for "1"; null or any other value reads as false.
         */
        public String quoteIncludeInvoice;  // 报价是否包含发票 1是 0否
        public String canPostInvoice;       // 是否可以开发票 1是 0否
        public TaxRateModel taxRate;                        // 发票税率
        public ArrayList<TaxRateModel> arrTaxRate;         // 发票税率选项

        public boolean isIncludeInvoice() {
            return TextUtils.equals("1", quoteIncludeInvoice);
        }

        public boolean isReturnInvoice() {
            return TextUtils.equals("1", canPostInvoice);
        }
    }

    // 税率
    public static class TaxRateModel implements Serializable {
        public String rateId;
        public String rateValue;
    }


    // 单个行业
    public static class AccountCategoryModel implements Serializable {
        public String id;                       // 行业对象id || 服务标签id
        public String name;                     // 行业名称 || 服务标签名称
        /**
         * Kept as a string and parsed by getMaxSelectCount, which tolerates bad input.
         */
        public String maxSelectedCount;         // 属性下最大可选择数目,用户自己选时使用
        public String required;                 // 标记是否必填

        public ArrayList<AccountCategoryItemModel> items;


        public int getMaxSelectCount() {
            // Starting at 0 lets a failed parse fall through to the <= 0 branch: "abc" throws, the
            // stack trace is printed, and MAX_VALUE is returned. A null value takes the same path.
            int max = 0;
            try {
                max = Integer.parseInt(maxSelectedCount);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Zero or negative means no limit, the same as in TagModel.getMaxSelectedCount.
            if (max <= 0) {
                max = Integer.MAX_VALUE;
            }
            return max;
        }

        public boolean isRequired() {
            return TextUtils.equals("1", required);
        }
    }

    //选项
    public static class AccountCategoryItemModel implements Serializable {
        public String id;           // 选项id
        public String name;         // 选项名称
        public String selected;     // 是否选中(1是 0否)

        public boolean isSelected() {
            return TextUtils.equals("1", selected);
        }
    }


    // 交易报价
    public static class QuoteSystemModel implements Serializable {
        /**
         * The three check methods below each match one exact code. Null, or a code outside -1/1/2,
         * makes all three return false.
         */
        public String quoteCheckState;      // -1没认证 1认证成功 2认证失败
        public String quoteCheckStateName;  // 认证内容
        public String quoteCheckIssue;      // 认证失败原因
        public String groupId;
        public String quoteIndateBegin;
        public String quoteIndateEnd;

        /**
         * Quote entries for this group; groupId and the validity begin and end strings are passed
         * through without being interpreted.
         */
        public ArrayList<QuoteModel> arrQuote;              // 分组下的报价项

        public boolean quoteCheckedNo() {
            return TextUtils.equals("-1", quoteCheckState);
        }

        public boolean quoteCheckedSuccess() {
            return TextUtils.equals("1", quoteCheckState);
        }

        public boolean quoteCheckedFailed() {
            return TextUtils.equals("2", quoteCheckState);
        }
    }

    public static class AccountInfoModel implements Serializable {
        public String id;
        public String accountId;            // 帐号id
        public String name;                 // 帐号名
        public String url;                  // 帐号图片
        public String typeId;               // 平台id
        public String typeName;             // 平台typeId和typeName, 目前只传给前端weixini和weibo
        public String platform_icon;        // 平台图标
        public String douyin_id;            // 账号 id
        /**
         * Stored as a string and not read by any helper in this class.
         */
        public String statusId;             // 1已验证  2未验证  3失效
        public String statusName;           // 帐号状态
        public ArrayList<String> statusException;  // 帐号异常提示
        public String identify_id;          // 身份信息id

        public String businessHousekeeperCertificationLevel; //商业管家认证等级
        public String faceLink;             // 大头肖像链接 抖音使用
        public String fansCount;            // 粉丝数           weixin使用，映射为添加公众号数
        public String fansCountImgLink;     // 粉丝数图片链接

        public String introduction;         // 简介             weixin使用
        public String cooperationTips;      // 合作提示         weixin和weibo使用

        public String isFamous;            // 是否大V
        public ArrayList<ArrCaseModel> arrCase;

        public AccountInfoVideoModel accountInfoVideo;
        public AccountInfoWeixinModel accountInfoWeixin;
        public AccountInfoSinaModel accountInfoSina;

        public TagModel category;    // 行业
        public TagModel label;       // 标签

        /**
         * True only when isFamous is exactly "1"; TextUtils.equals handles a null field.
         */
        public boolean isRO() {
            return TextUtils.equals(isFamous, "1");
        }

        // 案例（用户自己添加的）
        public int getCaseSize() {
            int casesize = 0;
            // Counts the entries that have a non-empty link or name, so blank placeholder entries
            // are skipped. For example, [{name:"a"}, {link:""}] gives 1, and a null or empty list
            // gives 0.
            if (arrCase != null && arrCase.size() > 0) {
                for (int i = 0; i < arrCase.size(); i++) {
                    if (!TextUtils.isEmpty(arrCase.get(i).link) || !TextUtils.isEmpty(arrCase.get(i).name)) {
                        casesize++;
                    }
                }
            }
            return casesize;
        }

    }

    // 活动案例
    public static class ArrCaseModel implements Serializable {
        public String name;
        public String link;
        public String effectData;
    }

    // 视频（抖音）
    public static class AccountInfoVideoModel implements Serializable {
        public String signature;          // 签名
        public String location;           // 地理位置
        public String locationId;         // 地理位置 用于持久化账号
        public String category;           // 类型
        public String sex;                // 1男 2女
        public String sinaLink;           // 新浪微
        public String age;                // 年龄

        // 性别
        public String getSexName() {

            // Maps "1" and "2" to the labels; null or any other code returns an empty string, so
            // the result is never null.
            if (TextUtils.equals("1", sex)) {
                return "男";
            } else if (TextUtils.equals("2", sex)) {
                return "女";
            } else {
                return "";
            }
        }
    }

    // 微信
    public static class AccountInfoWeixinModel implements Serializable {
        /**
         * Holds raw strings and lists only; there are no helper methods to interpret them.
         */
        public String wechatAutocatchBiz;
        public String msgLink;              // 折线图片链接
        public String qrCodeLink;           // 二维码链接
        public String cityRatioImgLink;     // 地域分布图片链接
        public ArrayList<String> arrCity;
        public SexRatioModel sexRatio;      // 性别占比
    }

    // 性别占比
    public static class SexRatioModel implements Serializable {
        public String male;
        public String female;
    }

    public static class AccountInfoSinaModel implements Serializable {
        public String withTopicAndLink;
        public String isShielding;

        public boolean isHideWithTopicAndLink() {
            // Hidden when the value is null, empty or "-1". Any other value is shown, and
            // isWithTopicAndLink then tells "1" apart from the rest, e.g. "0" is shown as false.
            return TextUtils.isEmpty(withTopicAndLink) || TextUtils.equals("-1", withTopicAndLink);
        }

        public boolean isHideIsShielding() {
            // Follows the same rule for isShielding: null, empty or "-1" hides the field, and
            // other values are shown.
            return TextUtils.isEmpty(isShielding) || TextUtils.equals("-1", isShielding);
        }

        public boolean isShielding() {
            // The method shares its name with the field; Java keeps methods and fields in separate
            // namespaces, so both resolve. Only "1" is true.
            return TextUtils.equals("1", isShielding);
        }

        public boolean isWithTopicAndLink() {
            return TextUtils.equals("1", withTopicAndLink);
        }
    }
}
