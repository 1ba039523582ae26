/*
 * Serializable page of server messages: the message list and its page number.
 */
package com.netease.nim.uikit.business.session.module;

import java.io.Serializable;
import java.util.List;

public class ImMessageHistroyResponse implements Serializable {
    // Data set
    public List<ImMessageServerModel> dataList;
    // page number
    public int pageNum;
}
