/*
 * Manages the SQLite file address.db, which holds an ADDRESS region table and a search-history
 * table. One helper is handed out by getInstance. openDatabase opens the file read-only. If that
 * fails, it creates the file once through the helper, which runs onCreate to build the tables and
 * load rows from an asset SQL script, and then opens it again. Reads use their own connection,
 * apart from the helper's.
 */
package com.braterex.service.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.braterex.service.NApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AddressDbHelper extends SQLiteOpenHelper
{

    private static final String DB_NAME = "address.db";

    /** 数据库版本：用于版本类的管理 */
    private static final int DB_VERSION = 1;

    /**
     * Makes sure the create pass in openDatabase runs at most once per process.
     */
    private static boolean reopened = false;

    /** 搜索历史表的表名以及建表语句 */
    public static final String SEARCH_HISTORY_TABLE = "t_search_history";

    /**
     * Autoincrement id plus keyword, storeId and addTime text columns, each defaulting to an empty
     * string.
     */
    private static final String CREATE_SEARCH_HISTORY_SQL = "CREATE TABLE IF NOT EXISTS " + SEARCH_HISTORY_TABLE
            + " ('id' INTEGER PRIMARY KEY AUTOINCREMENT, 'keyword' VARCHAR(100) default '',"
            + "'storeId' VARCHAR(100) default '','addTime' VARCHAR(100) default '' )";

    public AddressDbHelper()
    {
        super(NApplication.getInstance(), DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // RegionRepository reads lev values 0, 1 and 2 as province, city and district.
        db.execSQL("CREATE TABLE IF NOT EXISTS ADDRESS (" + "'id' VARCHAR(50), 'name' VARCHAR(200), 'lev' VARCHAR(4)"
                + ")");
        db.execSQL(CREATE_SEARCH_HISTORY_SQL);
        // Runs only inside onCreate, so rows load only when the file is first created.
        runSqlScript(db, "address.sql");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {

    }

    /**
     * 以只读方式打开地址数据库；打开失败时先创建数据库再重新打开
     * 
     * @return 只读的数据库连接
     */
    public SQLiteDatabase openDatabase()
    {
        SQLiteDatabase dbConn = null;
        try
        {
            String dbPath = NApplication.getInstance().getDatabasePath(DB_NAME).getPath();
            dbConn = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            synchronized (AddressDbHelper.class)
            {
                if (!reopened)
                {
                    // Calling getWritableDatabase makes onCreate run if the file is missing; the
                    // connection is closed at once because reads open their own.
                    getWritableDatabase().close();
                    reopened = true;
                }
            }
            String dbPath = NApplication.getInstance().getDatabasePath(DB_NAME).getPath();
            // This second attempt has no catch, so a failure here is thrown to the caller.
            dbConn = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY, null);
        }

        return dbConn;
    }

    private static AddressDbHelper instance;

    private static boolean instanceCreated = false;

    public static AddressDbHelper getInstance()
    {
        if (instance == null)
        {
            synchronized (AddressDbHelper.class)
            {
                // The flag is checked under the class lock, so two threads that both see a null
                // instance still build only one helper.
                if (!instanceCreated)
                {
                    instance = new AddressDbHelper();
                    instanceCreated = true;
                }
            }
        }
        return instance;
    }

    private void runSqlScript(SQLiteDatabase db, String assetName)
    {
        BufferedReader in = null;
        try
        {
            in = new BufferedReader(new InputStreamReader(NApplication.getInstance().getAssets().open(assetName)));
            String line;
            String buffer = "";
            // Lines are joined with no separator until one ends in a semicolon. Every semicolon is
            // then removed and the buffer runs as one statement, so "INSERT ... VALUES" followed
            // by "('1','a','0');" becomes one insert. Text after the last semicolon never runs.
            while ((line = in.readLine()) != null)
            {
                buffer += line;
                if (line.trim().endsWith(";"))
                {
                    db.execSQL(buffer.replace(";", ""));
                    buffer = "";
                }
            }
        }
        catch (Exception e)
        {
            // The error is logged and not rethrown, so onCreate finishes with whatever statements
            // had already run.
            Log.e("db-error", e.toString());
        }
        finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                    Log.e("db-error", e.toString());
                }
            }
        }
    }
}
