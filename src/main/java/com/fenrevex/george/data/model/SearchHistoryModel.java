/*
 * Holds one saved tool search: a keyword with its category, channel and write time. It also builds
 * the SQLite statement that creates the table for these rows.
 */
package com.fenrevex.george.data.model;

import java.io.Serializable;

/**
 * 工具搜索记录.
 */
public class SearchHistoryModel implements Serializable {

    public static final String TAB_NAME = "tab_search_history";

    public int id;
    public int type;    //大类区分.
    public int channel; //用户渠道区分.
    public String writeTime;
    public String keyWord;

    /**
     * The key column is named _id while the field is id, so any code that maps rows to this model
     * has to bridge the two names.
     */
    public static String getSQLStr() {
        return "create table " + TAB_NAME +
                " (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "type INTEGER," +
                "channel INTEGER," +
                "writeTime TEXT," +
                "keyWord TEXT " +
                ");";
    }
}
