/*
 * Persists search history in the tab_search_history table of the database opened through
 * SearchHistoryDbHelper, where a row is found by its channel and keyword pair. save is the entry
 * point for recording a search: it calls findOne, then insert for a new pair or updateWriteTime
 * for a known one, so repeating a search refreshes its time instead of adding a row. listByChannel
 * reads the newest rows back, and delete, deleteByChannel and clearAll remove them. Every method
 * opens the database itself and closes it before returning, so no connection is held between
 * calls.
 */
package com.fenrevex.george.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenrevex.george.data.model.SearchHistoryModel;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryDao {
    /**
     * Shared by every method; each call asks it for a database and closes that database when done.
     */
    private SearchHistoryDbHelper dbHelper = null;

    public SearchHistoryDao(Context context) {
        dbHelper = new SearchHistoryDbHelper(context);
    }

    /**
     * Returns true only when SQLite reports a new row id; a failed insert (row id -1) or any
     * exception gives false after the stack trace is printed. _id is not set here and is left to
     * the table definition.
     */
    public boolean insert(SearchHistoryModel model) {
        boolean result = false;
        SQLiteDatabase db = null;

        try {
            db = dbHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("type", model.type); //搜索内容的type
            contentValues.put("channel", model.channel); //搜索内容的channel
            contentValues.put("keyWord", model.keyWord); //搜索内容
            contentValues.put("writeTime", model.writeTime); //搜索时间

            long rowId = db.insert("tab_search_history", null, contentValues);
            if (rowId != -1) {
                result = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return result;
    }

    /**
     * Sets writeTime to the current time in milliseconds on every row matching both channel and
     * keyWord; returns false when no row matched or the update threw.
     */
    public boolean updateWriteTime(int channel, String keyWord) {
        boolean result = false;
        SQLiteDatabase db = null;

        try {
            db = dbHelper.getWritableDatabase();

            ContentValues contentValues = new ContentValues();
            contentValues.put("writeTime", System.currentTimeMillis()); //搜索时间

            int count = db.update("tab_search_history", contentValues, "channel = ? and keyWord = ?", new String[]{String.valueOf(channel), keyWord});
            if (count > 0) {
                result = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return result;
    }


    /**
     * Sets the stored AUTOINCREMENT counter back to 0, so after clearAll the next inserted row's
     * _id starts again from 1; if the table has no entry in sqlite_sequence the update changes
     * nothing. Exceptions are not caught here.
     */
    private void resetSequence() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "update sqlite_sequence set seq=0 where name='tab_search_history'";
        db.execSQL(sql);
        db.close();
    }

    /**
     * Removes every row for the channel and keyword pair; false means either nothing matched or
     * the delete failed, and the two cases are not told apart.
     */
    public boolean delete(int channel, String keyWord) {
        boolean result = false;
        SQLiteDatabase db = null;

        try {

            db = dbHelper.getWritableDatabase();

            int count = db.delete("tab_search_history", "channel = ? and keyWord = ?", new String[]{String.valueOf(channel), keyWord});
            if (count > 0) {
                result = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return result;
    }

    /**
     * Uses bound arguments; if several rows match, only the first returned is mapped. Returns null
     * when nothing matches or when the query or a column lookup throws.
     */
    public SearchHistoryModel findOne(String keyWord, int channel) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        SearchHistoryModel model = null;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery("select * from tab_search_history"
                            + " WHERE keyWord = ? and channel = ?",
                    new String[]{keyWord, String.valueOf(channel)});
            if (cursor.moveToNext()) {
                model = new SearchHistoryModel();
                model.id = cursor.getInt(cursor.getColumnIndex("_id"));
                model.type = cursor.getInt(cursor.getColumnIndex("type"));
                model.channel = cursor.getInt(cursor.getColumnIndex("channel"));
                model.keyWord = cursor.getString(cursor.getColumnIndex("keyWord"));
                model.writeTime = cursor.getString(cursor.getColumnIndex("writeTime"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return model;
    }

    /**
     * 获取该channel下最近的搜索内容列表，按时间倒序
     *
     * @param channel  channel值
     * @param pageSize 最多条数
     */
    public List<SearchHistoryModel> listByChannel(int channel, int pageSize) {
        StringBuffer sb = new StringBuffer();
        // channel and pageSize are ints, so they are appended straight into the SQL; in SQLite a
        // negative LIMIT means no upper bound.
        sb.append("select * from tab_search_history")
                .append(" WHERE channel = ").append(channel)
                .append(" ORDER BY writeTime DESC LIMIT ").append(pageSize).append(" ; ");
        String sql = sb.toString();
        // Never null: no matching rows give an empty list, and an exception part way through
        // leaves the rows read so far.
        List<SearchHistoryModel> resultList = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                SearchHistoryModel model = new SearchHistoryModel();
                model.id = cursor.getInt(cursor.getColumnIndex("_id"));
                model.type = cursor.getInt(cursor.getColumnIndex("type"));
                model.channel = cursor.getInt(cursor.getColumnIndex("channel"));
                model.keyWord = cursor.getString(cursor.getColumnIndex("keyWord"));
                model.writeTime = cursor.getString(cursor.getColumnIndex("writeTime"));
                resultList.add(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return resultList;
    }


    /**
     * Only a new row gets the type passed here; for an existing pair only writeTime changes, so a
     * different type given later is not stored. New rows store writeTime as the millisecond value
     * in string form.
     */
    public boolean save(String keyWord, int type, int channel) {
        SearchHistoryModel model = findOne(keyWord, channel);
        if (model == null) {
            model = new SearchHistoryModel();
            model.type = type;
            model.keyWord = keyWord;
            model.channel = channel;
            model.writeTime = String.valueOf(System.currentTimeMillis());
            return insert(model);
        } else {
            return updateWriteTime(channel, keyWord);
        }
    }

    /**
     * Deletes all history of one channel; returns false when the channel had no rows or on error.
     */
    public boolean deleteByChannel(int channel) {
        boolean result = false;
        SQLiteDatabase db = null;

        try {

            db = dbHelper.getWritableDatabase();

            int count = db.delete("tab_search_history", "channel = ?", new String[]{String.valueOf(channel)});
            if (count > 0) {
                result = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return result;
    }

    /**
     * Empties the whole table, then resets the id counter through resetSequence; unlike the
     * methods above, a failure here is not caught and reaches the caller.
     */
    public void clearAll() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "DELETE FROM tab_search_history;";
        db.execSQL(sql);
        resetSequence();
        db.close();
    }
}
