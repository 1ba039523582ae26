/*
 * Wraps one page of chat messages with its paging values and order base info. The base info
 * decides whether the message input is shown.
 */
package com.fenrevex.george.data.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 服务端返回
 */
public class WrapChatModel implements Serializable {
    public static final class BaseInfo implements Serializable {
        public String orderId;
        public String orderStatus;
        public String isCanInput;//约稿订单: 1:表示需要显示输入框；0:表示隐藏输入框(分派的订单或者其他派约客的情况不需要输入)
        public ROModel.ROAccountModel account;

        /**
         * 判断是否隐藏输入框
         *
         * @return false -> 不隐藏   true -> 隐藏
         */
        public boolean hideMessageInput() {
            // The input is hidden when isCanInput is null, empty or anything other than "1". For
            // example, "0" or " 1" both hide it.
            return TextUtils.isEmpty(isCanInput) || !isCanInput.equals("1");
        }
    }

    public String pageIdx;
    public String pageNum;
    public BaseInfo baseInfo;
    public ArrayList<ChatModel> list;
}
