/*
 * Serializable account record split into nested parts: base identity, follower data, audience
 * portrait, features, auto-caught values, SKU prices, order-taking strategy and cooperation cases.
 * Nearly every value is kept as a String. Small helper methods turn coded strings such as "1", "2"
 * and "3" into booleans or display labels. The three platform checks at the bottom pass
 * base.platformId through WeiBoType.getWeiboType and return false whenever base is null. Several
 * nested classes are non-static inner classes, so each instance carries a reference to its
 * enclosing object.
 */
package com.fenrevex.george.data.model;

import android.text.TextUtils;

import com.fenrevex.george.data.model.type.WeiBoType;

import java.io.Serializable;
import java.util.List;

public class AccountNewModel implements Serializable {

    public String category;
    public String isOnline;
    public String offlineReason;
    public PriceInfo sku;
    public BaseInfo base;
    public DataInfo dataInfo;
    public AudiencePortrait audiencePortrait;
    public List<AccountFeature> feature;
    public List<AutoCatch> autoCatch;
    public StrategyInfo strategy;
    public CooperationInfo cooperationInfo;


    /**
     * Most values come in pairs: a plain field and a same-named field with a From suffix, such as
     * snsName and snsNameFrom or url and urlFrom.
     */
    public static class BaseInfo implements Serializable {
        public String userId;
        public String accountId;
        public String platformId;
        public String platformName;
        public String platformIcon;
        public String snsUniqueId;
        public String avatarUrlFrom;
        public String urlFrom;
        public String snsNameFrom;
        public String snsIdFrom;
        public String qrCodeUrlFrom;
        public String introduction;
        public String snsName;
        public String avatarUrl;
        public String snsId;
        public String qrCodeUrl;
        public String url;
        public String introductionDescription;

        /**
         * Shares its name with the method below, which Java allows because fields and methods live
         * in separate namespaces.
         */
        public String trinityIsPreventShielding;

        /**
         * True only for the exact string "1". Null, "", "0" or "2" all give false.
         */
        public boolean trinityIsPreventShielding() {
            return !TextUtils.isEmpty(trinityIsPreventShielding) && "1".equals(trinityIsPreventShielding);
        }
    }


    /**
     * Follower count is kept as text, next to its From companion and a screenshot URL, plus a list
     * of name/value statistic rows.
     */
    public static class DataInfo implements Serializable {
        public String followerCount;
        public String followerCountFrom;
        public String followerCountScreenshotUrl;
        public List<DataStatistic> dataStatistics;

        /**
         * Inner class, so each row holds a reference to the DataInfo that encloses it.
         */
        public class DataStatistic implements Serializable {
            public String name;
            public String value;
        }
    }

    /**
     * Gender ratios are strings. Each of the three city slots has a value field and a matching
     * Name field.
     */
    public static class AudiencePortrait implements Serializable {
        public String audienceGenderMaleRatio;
        public String audienceGenderFemaleRatio;
        public String audienceCityTop1;
        public String audienceCityTop1Name;
        public String audienceCityTop2;
        public String audienceCityTop2Name;
        public String audienceCityTop3;
        public String audienceCityTop3Name;
        public String audienceCityDistributionSceenshotUrl;

    }


    /**
     * Inner class of AccountNewModel. id and name identify the feature, value and valueName hold
     * its value and label, and the edit markers are plain strings.
     */
    public class AccountFeature implements Serializable {
        public String id;
        public String name;
        public String isEdit;
        public String isCatchEdit;
        public String value;
        public String valueName;
        public String style;
    }


    /**
     * Holds the current and next price windows, the review state and the SKU rows. Review and
     * shielding codes are strings tested by the helpers below.
     */
    public static class PriceInfo implements Serializable {
        public String productLineId;
        public String nextPriceValidFrom;       // 报价生效时间
        public String nextPriceValidTo;         // 报价失效时间
        public String priceValidFrom;           // 报价生效时间
        public String priceValidTo;             // 报价失效时间
        public String notice;                   // 账户报价
        public String remark;
        /**
         * Codes 1, 2 and 3 stand for pending, passed and failed, the same mapping getReviewStatus
         * uses for its labels.
         */
        public String reviewStatus;//（1:待审核 2：审核成功 3：审核失败）
        public String reviewFailReason;          //（审核失败的原因）
        /**
         * Read by isPreventShielding and isUnPreventShielding, which are not exact opposites: both
         * return true when this field is unset.
         */
        public String isPreventShielding;//1 2 是否允许屏蔽


        public List<PriceColumn> skuList;


        /**
         * The outer if has no braces and wraps the whole else-if chain. The final return therefore
         * runs only when no code matched. Example: "2" gives the passed label, while null, "" or
         * "4" give "".
         */
        public String getReviewStatus() {
            if (!TextUtils.isEmpty(reviewStatus))
                if ("1".equals(reviewStatus)) {
                    return "待审核";
                } else if ("2".equals(reviewStatus)) {
                    return "审核成功";
                } else if ("3".equals(reviewStatus)) {
                    return "审核失败";
                }
            return "";
        }

        /**
         * Inner class of PriceInfo. costPriceRaw, equitiesIdList and equities hold the present
         * values, and the next* fields mirror them.
         */
        public class PriceColumn implements Serializable {
            public String skuId;
            public String skuTypeName;         // 类型
            public String isBasic;         // 基础报价 0:非基础报价 1:基础报价
            public String skuTypeId;        // 定价模式
            public String costPriceRaw;        // 定价
            public String specialEquitiesId;//（额定特权id（0代表没特权））
            public List<String> equitiesIdList;//额定特权id列表
            public List<EquityModel> equities; //额定特权列表

            public String nextCostPriceRaw;        // 定价
            public List<String> nextEquitiesIdList;//额定特权id列表
            public List<EquityModel> nextEquities; //额定特权列表

            /**
             * True only for "1". Null or any other value counts as non-basic.
             */
            public boolean isBasic() {//0:非基础报价 1:基础报价
                return TextUtils.equals(isBasic, "1");
            }

            /**
             * True when specialEquitiesId is null, empty or "0", the value the field comment ties
             * to having no privilege.
             */
            public boolean noSpecialEquities() {
                return TextUtils.isEmpty(specialEquitiesId) || TextUtils.equals(specialEquitiesId, "0");
            }


            {
                // When construction runs this instance initializer, the price starts as "0"
                // instead of null.
                costPriceRaw = "0";
            }
        }

        /**
         * False only for "2". Null, "", "1" or anything else counts as prevent-shielding, so an
         * unset value reads as true.
         */
        public boolean isPreventShielding() {
            return !"2".equals(isPreventShielding);
        }

        /**
         * False only for "1". With null or "" both this method and isPreventShielding return true;
         * isPreventShieldingEmpty tells that case apart.
         */
        public boolean isUnPreventShielding() {
            return !"1".equals(isPreventShielding);
        }

        public boolean isPreventShieldingEmpty() {
            return TextUtils.isEmpty(isPreventShielding);
        }

        /**
         * True only when reviewStatus is "3", the failed code.
         */
        public boolean isReviewStatusFail() {
            return !TextUtils.isEmpty(reviewStatus) && "3".equals(reviewStatus);
        }

        /**
         * True only when reviewStatus is "2", the passed code.
         */
        public boolean isReviewStatusSuccess() {
            return !TextUtils.isEmpty(reviewStatus) && "2".equals(reviewStatus);
        }

        /**
         * True only when reviewStatus is "1", the pending code.
         */
        public boolean isReviewStatusIng() {
            return !TextUtils.isEmpty(reviewStatus) && "1".equals(reviewStatus);
        }

        /**
         * True only when productLineId is exactly "1". Null and every other id give false.
         */
        public boolean is_famous() {
            return !TextUtils.isEmpty(productLineId) && "1".equals(productLineId);
        }

        /**
         * By the field comment, 1 means yes and 2 means no. No helper in this class reads it.
         */
        public String isSupportTopicAndLink;  //(1：是 2：否)
        public String isAcceptHardAd;  //是否接植入广告
    }

    /**
     * A catch entry: id and name plus a notice text.
     */
    public static class AutoCatch implements Serializable {
        public String id;
        public String name;
        public String notice;
    }

    //当前轮或者上一轮 账户内容   type：0：上轮（上轮行业） 1：当前（名片库当前行业）
    public static class StrategyInfo implements Serializable {
        public String type;//0：上轮（上轮行业） 1：当前（名片库当前行业）

        public String isOpenLeave;       // 是否开启留档 1，状态
        public String isOpenMaxAcceptOrders;  // 是否开启每日最大接单量
        public String startTimeOfDate;   // start time of date
        public String startTimeOfTime;   // start time of time
        public String endTimeOfDate;     // end time of date
        public String endTimeOfTime;     // end time of time
        public String weeks;     // 星期
        public String maxOrderCount;     // 接单量
        public String comment;           // 接单量说明

        /**
         * Sits beside comment, which holds the order-count note, as a second text field for the
         * order limit.
         */
        public String maxOrderCountNote;
    }

    /**
     * The only constructor sets name and selected, so id stays null until it is assigned directly.
     */
    public static class AcceptStrategyOptionModel implements Serializable {
        public String id;
        public String name;
        public String selected;

        public AcceptStrategyOptionModel(String name, String selected) {
            this.name = name;
            this.selected = selected;
        }

        /**
         * True only for "1". Null, "" or "0" all read as not selected.
         */
        public boolean isSelected() {
            return TextUtils.equals("1", selected);
        }
    }


    /**
     * Inner classes nested three deep: each case holds link, brand and content parts, and each
     * part has a value and a notice text.
     */
    public class CooperationInfo implements Serializable {
        public List<CooperationCase> cooperationCases;
        public String cooperationTips;
        public class CooperationCase implements Serializable {
            public String cooperationCaseId;
            public Link link;
            public Brand brand;
            public Content content;
            public class Link implements Serializable {
                public String value;
                public String notice;
            }
            public class Brand implements Serializable {
                public String value;
                public String notice;
            }
            public class Content implements Serializable {
                public String value;
                public String notice;
            }
        }
    }


    /**
     * A null base short-circuits to false before getWeiboType is called. Otherwise either the
     * WeiXin or the PengYouQuan type matches, compared by enum identity.
     */
    public boolean isWeixinOrPengyouquan() {
        return base != null && (WeiBoType.WeiBoTypeWeiXin == WeiBoType.getWeiboType(base.platformId) || WeiBoType.WeiBoTypePengYouQuan == WeiBoType.getWeiboType(base.platformId));
    }

    /**
     * Same null guard. Matches only the ShiPinHao type.
     */
    public boolean isWeixinShipinhao() {
        return base != null && WeiBoType.WeiBoTypeShiPinHao == WeiBoType.getWeiboType(base.platformId);
    }
    /**
     * Same null guard. Matches only the Sina type.
     */
    public boolean isWeibo() {
        return base != null && WeiBoType.WeiBoTypeSina == WeiBoType.getWeiboType(base.platformId);
    }
}
