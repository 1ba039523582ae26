/*
 * Maps media platform ids to enum constants, each with a platform icon and a display name. Lookup
 * by id goes through getWeiboType, which compares the id string with each constant's index written
 * in decimal. getWeiBoTypeRes and getName work from the constant it returns. Display names come
 * from NAMES by ordinal, so they stay right only while NAMES follows the declaration order.
 */
package com.fenrevex.george.data.model.type;

import com.fenrevex.george.R;

/**
 * Media platforms. The index is the platform id the server sends as weiboType / platformId and
 * receives as platformType.
 */
public enum WeiBoType {
    WeiBoTypeAll(0, R.drawable.ic_platform_other),
    WeiBoTypeSina(1, R.drawable.ic_platform_sina),
    WeiBoTypeWeiXin(2, R.drawable.ic_platform_weixin),
    /**
     * Icons are shared: WeiXin, PengYouQuan and ShiPinHao all use the weixin drawable, and most
     * video platforms use the video drawable.
     */
    WeiBoTypePengYouQuan(3, R.drawable.ic_platform_weixin),
    /**
     * Indexes do not follow declaration order (100 here, then 9, 7, 6 and so on), so neither
     * ordinal() nor position in values() gives the platform id; use getIndex.
     */
    WeiBoTypeVideo(100, R.drawable.ic_platform_video),
    WeiBoTypeXiaoHongShu(9, R.drawable.ic_platform_xiaohongshu),
    WeiBoTypeDouYin(7, R.drawable.ic_platform_video),
    WeiBoTypeKuaiShou(6, R.drawable.ic_platform_video),
    WeiBoTypeMeiPai(4, R.drawable.ic_platform_video),
    WeiBoTypeMiaoPai(5, R.drawable.ic_platform_video),
    WeiBoTypeHuoShan(8, R.drawable.ic_platform_video),
    WeiBoTypeShiPinHao(10, R.drawable.ic_platform_weixin),
    WeiBoTypeBiLiBiLi(11, R.drawable.ic_platform_video),
    WeiBoTypeXiaoKaXiu(12, R.drawable.ic_platform_video),
    WeiBoTypeAiQiYi(13, R.drawable.ic_platform_video),
    WeiBoTypeYouKu(14, R.drawable.ic_platform_video),
    WeiBoTypeTuDou(15, R.drawable.ic_platform_video),
    WeiBoTypeTencent(16, R.drawable.ic_platform_video),
    WeiBoTypeSohu(17, R.drawable.ic_platform_video),
    WeiBoTypeAcFun(18, R.drawable.ic_platform_video),
    WeiBoTypeHuaJiao(19, R.drawable.ic_platform_other),
    WeiBoTypeYingKe(20, R.drawable.ic_platform_other),
    WeiBoTypeYiZhiBo(21, R.drawable.ic_platform_other),
    WeiBoTypeYY(22, R.drawable.ic_platform_other),
    WeiBoTypeDouYu(23, R.drawable.ic_platform_other),
    WeiBoTypeXiongMao(24, R.drawable.ic_platform_other),
    WeiBoTypeHuYa(25, R.drawable.ic_platform_other),
    WeiBoTypeZhanQi(26, R.drawable.ic_platform_other),
    WeiBoTypeTaoBaoDaRen(27, R.drawable.ic_platform_other);

    private final int index;
    private final int resID;

    WeiBoType(int index, int resID) {
        this.index = index;
        this.resID = resID;
    }

    public int getIndex() {
        return index;
    }

    public int getResID() {
        return resID;
    }

    /**
     * The type of a platform id; an unknown or malformed id gives WeiBoTypeAll.
     */
    public static WeiBoType getWeiboType(String id) {
        for (WeiBoType type : values()) {
            // Matching is by exact text, so "2" gives WeiBoTypeWeiXin while "02" or " 2" match
            // nothing. A null id never equals a string, so it also falls through to WeiBoTypeAll.
            if (String.valueOf(type.index).equals(id)) {
                return type;
            }
        }
        return WeiBoTypeAll;
    }

    public static int getWeiBoTypeRes(String id) {
        return getWeiboType(id).getResID();
    }

    /** Display names in declaration order. */
    private static final String[] NAMES = {"全部", "新浪微博", "微信公众号", "朋友圈", "视频", "小红书", "抖音", "快手", "美拍", "秒拍",
            "火山小视频", "视频号", "哔哩哔哩", "小咖秀", "爱奇艺", "优酷", "土豆", "腾讯视频", "搜狐视频", "AcFun", "花椒", "映客", "一直播",
            "YY", "斗鱼", "熊猫", "虎牙", "战旗", "淘宝达人"};

    /**
     * The platform's display name, e.g. "新浪微博".
     */
    public String getName() {
        // For example, WeiBoTypeVideo has ordinal 4 and gets NAMES[4], "视频", even though its index
        // is 100.
        return NAMES[ordinal()];
    }
}
