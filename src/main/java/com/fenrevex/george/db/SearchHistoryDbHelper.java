/*
 * Opens the app database file "george" at schema version 1 and, when the file is first created,
 * builds the search history table from the SQL returned by SearchHistoryModel.getSQLStr().
 * onUpgrade is empty, so raising the version leaves existing tables unchanged.
 */
package com.fenrevex.george.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenrevex.george.data.model.SearchHistoryModel;

/**
 * 搜索内容存储的数据库
 */
public class SearchHistoryDbHelper extends SQLiteOpenHelper {

    public SearchHistoryDbHelper(Context context) {
        super(context, "george", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SearchHistoryModel.getSQLStr());
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
