/*
 * Keeps a search-keyword history, with the store id found for each keyword, in one table of
 * AddressDbHelper's database. addSearchHistory trims the keyword and checks it through hasKeyword.
 * It then either updates that row through updateSearchHistory or inserts a new one.
 * getSearchHistory and getStoreId read the table back, and clearSearchHistory empties it. Writes
 * hold the AddressDbHelper class lock; reads do not.
 */
package com.braterex.service.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Stores search history in address.db. Every method opens its own connection and closes it before
 * returning.
 */
public class SearchHistoryHelper {

    /**
     * A helper separate from AddressDbHelper.getInstance(), created on first use without locking.
     */
    private static AddressDbHelper dbHelper;

    /**
     * Every method in this class reaches the database through this one helper.
     */
    private static AddressDbHelper getDbHelper() {
        if (dbHelper == null) {
            dbHelper = new AddressDbHelper();
        }
        return dbHelper;
    }

    /**
     * Returns true only when a row was inserted or updated; a failed write gives false.
     */
    public static boolean addSearchHistory(String keyword,String storeId) {
        boolean ret = false;
        SQLiteDatabase db = null;
        // A null or empty keyword stores nothing and returns false. storeId must not be null.
        if (!TextUtils.isEmpty(keyword)) {
            ContentValues values = new ContentValues();
            // Both values are trimmed, so " abc " and "abc" map to the same row.
            values.put("keyword", keyword.trim());
            values.put("storeId", storeId.trim());
            // The time is saved as text in milliseconds, which sorts correctly only while all
            // values have the same digit count.
            values.put("addTime", System.currentTimeMillis() + "");

            // The lookup opens and closes its own connection before the write connection below is
            // opened.
            boolean has = hasKeyword(keyword.trim());

            // Reusing an existing keyword refreshes its storeId and time instead of adding a
            // second row.
            if (has) {
                ret = updateSearchHistory(values);
            } else {
                // Any exception from opening or inserting is dropped and leaves ret false.
                try {
                    db = getDbHelper().getWritableDatabase();
                    // Only the write itself holds the AddressDbHelper class lock, which the update
                    // and clear methods also take.
                    synchronized (AddressDbHelper.class) {
                        // insert returns the new row id, or -1 on failure.
                        ret = db.insert(AddressDbHelper.SEARCH_HISTORY_TABLE, null, values) > 0;
                    }
                } catch (Exception e) {
                } finally {
                    if (db != null && db.isOpen())
                        db.close();
                }

            }
        }

        return ret;
    }

    /**
     * Any error, such as a failed open or query, reads as no match, which sends addSearchHistory
     * down the insert path.
     */
    private static boolean hasKeyword(String keyword){
        Cursor cursor = null;
        SQLiteDatabase db = null;
        boolean result = false;
        try {
            db = getDbHelper().getReadableDatabase();
            cursor = db.rawQuery("select keyword from " + AddressDbHelper.SEARCH_HISTORY_TABLE + " where keyword = ?", new String[] { String.valueOf(keyword) });
            // One or more rows with exactly this keyword count as present.
            if (cursor.getCount() > 0) {
                result = true;
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null)
                cursor.close();

            if (db != null && db.isOpen()) {
                db.close();
            }
        }
        return result;
    }

    private static boolean updateSearchHistory(ContentValues values) {
        SQLiteDatabase db = null;
        boolean result = false;
        try {
            // Every value is written, including the new addTime, so an updated keyword moves to
            // the front of getSearchHistory.
            db = getDbHelper().getWritableDatabase();
            synchronized (AddressDbHelper.class) {
                // Matches on the trimmed keyword stored in values, the same text hasKeyword looked
                // up.
                result = db.update(AddressDbHelper.SEARCH_HISTORY_TABLE, values, "keyword =?", new String[] { values.getAsString("keyword") }) > 0;
            }
        } catch (Exception e) {
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
        return result;

    }

    /**
     * 按时间倒序排序，最多返回10条
     */
    public static ArrayList<String> getSearchHistory() {
        Cursor cursor = null;
        ArrayList<String> historyList = new ArrayList<String>();
        SQLiteDatabase db = null;
        try {
            // There is no catch here: a failed open or query reaches the caller, while finally
            // still closes what was opened.
            db = getDbHelper().getReadableDatabase();
            // Newest first by addTime, at most 10 rows. An empty table gives an empty list.
            cursor = db.rawQuery("SELECT keyword FROM " + AddressDbHelper.SEARCH_HISTORY_TABLE + " ORDER BY addTime DESC limit 10", null);
            while (cursor.moveToNext()) {
                String keyword = cursor.getString(cursor.getColumnIndex("keyword"));
                historyList.add(keyword);
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null && db.isOpen()) {
                db.close();
            }

        }
        return historyList;
    }

    /**
     * keyword must match the stored, trimmed text exactly, so " abc" finds nothing; String.valueOf
     * turns a null keyword into the text "null".
     */
    public static String getStoreId(String keyword) {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        String storeId = "";
        try {
            db = getDbHelper().getReadableDatabase();
            cursor = db.rawQuery("select storeId from " + AddressDbHelper.SEARCH_HISTORY_TABLE + " where keyword = ?", new String[] { String.valueOf(keyword) });
            // If several rows share the keyword, the last one read wins. With no match the result
            // is "".
            while (cursor.moveToNext()) {
                storeId = cursor.getString(cursor.getColumnIndex("storeId"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
        return storeId;

    }


    /**
     * Deletes every history row. Errors reach the caller, unlike addSearchHistory.
     */
    public static void clearSearchHistory() {
        SQLiteDatabase db = null;
        try {
            db = getDbHelper().getWritableDatabase();
            synchronized (AddressDbHelper.class) {
                // Removes all rows but keeps the table itself.
                db.execSQL("delete from " + AddressDbHelper.SEARCH_HISTORY_TABLE);
            }
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }
}
