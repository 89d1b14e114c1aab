/*
 * Caches response text in a SQLite table keyed by URL, parameter string and page, so the same
 * request can be answered from storage. Each lookup and store takes the page entry out of the post
 * data and joins the remaining parameters into one string, and that trio is the key. A unique
 * index on those columns lets replace into overwrite an earlier row. hasFreshCache checks age
 * against the stored update time, queryContent returns content with no age check, and the Request
 * overloads resolve the address the same way before delegating.
 */
package com.soldaren.commons.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.soldaren.commons.log.LogUtils;
import com.soldaren.commons.net.Request;
import com.soldaren.commons.net.SignedUrlBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class CacheStore {
	/**
	 * Maps each column name to its SQL type, and onCreate builds the table from it, so the column
	 * order follows HashMap iteration. The map is filled after the helper is created, which works
	 * because SQLiteOpenHelper runs onCreate only on the first database open.
	 */
	HashMap<String, String> columnTypes = new HashMap<String, String>();

	// /////////数据库常量定义
	private static final String DATABASE_NAME = "lfcache";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade, which drops all cached rows.
	 */
	private static final int DATABASE_VERSION = 2;
	private static final String TABLE_NAME = "lfstrcache";
	private static final String COLUMN_ID = "lfsc_id";
	private static final String COLUMN_URL = "lfsc_url";
	private static final String COLUMN_PARAMS = "lfsc_paramstr";
	private static final String COLUMN_PAGE = "lfsc_page";
	private static final String COLUMN_CONTENT = "lfsc_content";
	private static final String COLUMN_SAVE_TIME = "lfsc_savetime";
	private static final String COLUMN_UPDATE_TIME = "lfsc_updatetime";
	private static final String TYPE_ID = "INTEGER PRIMARY KEY AUTOINCREMENT ";
	private static final String TYPE_TEXT = "TEXT";
	private static final String TYPE_INTEGER = "INTEGER";
	private static final String TYPE_DATETIME = "DATETIME";
	private static final String SQL_DROP_TABLE = "drop table " + TABLE_NAME;

	private CacheOpenHelper dbHelper;

	public CacheStore(final Context context) {
		this.dbHelper = new CacheOpenHelper(context);

		columnTypes.put(COLUMN_ID, TYPE_ID);
		columnTypes.put(COLUMN_URL, TYPE_TEXT);
		columnTypes.put(COLUMN_PARAMS, TYPE_TEXT);
		columnTypes.put(COLUMN_PAGE, TYPE_INTEGER);
		columnTypes.put(COLUMN_CONTENT, TYPE_TEXT);
		columnTypes.put(COLUMN_SAVE_TIME, TYPE_INTEGER);
		columnTypes.put(COLUMN_UPDATE_TIME, TYPE_DATETIME);
	}

	/**
	 * It is an inner class so that onCreate can read the outer instance's columnTypes.
	 */
	private class CacheOpenHelper extends SQLiteOpenHelper {
		public CacheOpenHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			StringBuffer sql = new StringBuffer();
			sql.append("create table ").append(TABLE_NAME).append("(");

			for (Map.Entry<String, String> entry : columnTypes.entrySet()) {
				sql.append(" " + entry.getKey() + " " + entry.getValue() + ",");
			}

			// Ends the text before the last comma and the character in front of it, then closes
			// the column list.
			String execSql = sql.subSequence(0, sql.lastIndexOf(",") - 1)
					.toString()
					+ ");";
			LogUtils.logDebug("db init sql " + sql.toString());
			db.execSQL(execSql);
			StringBuffer indexSql = new StringBuffer();
			// The unique index on URL, params and page is what makes replace into in storeContent
			// overwrite an existing entry instead of adding a second one.
			indexSql.append(
					"create unique index IK_Url_Param_Page on ").append(
					TABLE_NAME);
			indexSql.append("(");
			indexSql.append(COLUMN_URL).append(",").append(COLUMN_PARAMS)
					.append(",").append(COLUMN_PAGE).append(")");
			db.execSQL(indexSql.toString());
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// There is no migration: the table and all cached content are dropped and rebuilt.
			db.execSQL(SQL_DROP_TABLE);
			onCreate(db);
		}
	}

	/**
	 * 
	 * 判断是否存在有效的缓存
	 * 
	 * @param urlAddr
	 *            url地址
	 * @param postData
	 *            参数
	 * @param savetime
	 *            过期时间
	 * @return
	 */
	public boolean hasFreshCache(String urlAddr,
			HashMap<String, String> postData, int savetime) {

		// The page value, defaulting to "0", becomes its own key column and is removed from the
		// caller's map, so it is not part of the parameter string.
		String page = "0";
		if (postData.containsKey("page")) {
			page = postData.get("page");
			postData.remove("page");
		}
		String paramString = buildParamString(postData);
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		boolean found = false;
		StringBuffer sql = new StringBuffer();
		sql.append("select * from ").append(TABLE_NAME);
		sql.append(" where  ");

		sql.append(COLUMN_URL).append(" = ?");
		sql.append(" and ");

		sql.append(COLUMN_PARAMS).append(" = ?");
		sql.append(" and ");

		sql.append(COLUMN_PAGE).append(" = ?");
		sql.append(" and ");

		// Fresh means the row's update time is less than savetime seconds old. A row saved 100
		// seconds ago passes with savetime 300 and fails with 60. Both sides use SQLite's UTC now.
		sql
				.append("strftime('%s','now') - strftime('%s',")
				.append(COLUMN_UPDATE_TIME).append(") <").append(savetime);
		Cursor c = db.rawQuery(sql.toString(), new String[] { urlAddr,
				paramString, page });
		c.moveToFirst();
		if (c.getCount() > 0) {
			c.close();
			found = true;
		} else
			c.close();

		return found;
	}

	/**
	 * 判断是否存在有效的缓存
	 * 
	 * @param request
	 * @param savetime
	 * @return
	 */
	public boolean hasFreshCache(Request request, int savetime) {
		// Looked up under the same address storeContent writes, so a signed request's sign and t
		// do not count.
		String urlAddr = request instanceof SignedUrlBuilder ? ((SignedUrlBuilder) request)
				.obtainUrlAddr4Cache()
				: request.obtainUrlAddr();
		return hasFreshCache(urlAddr, request.obtainPostData(),
				savetime);
	}

	/**
	 * 查询缓存原始数据
	 * 
	 * @param request
	 * @return
	 */
	public String getContent(Request request) {

		String urlAddr = request instanceof SignedUrlBuilder ? ((SignedUrlBuilder) request)
				.obtainUrlAddr4Cache()
				: request.obtainUrlAddr();

		return queryContent(urlAddr, request.obtainPostData());

	}
	
	/**
	 * 查询缓存原始数据
	 * 
	 * @param urlAddr
	 * @param postData
	 * @return
	 */
	public String queryContent(String urlAddr,
			HashMap<String, String> postData) {
		String page = "0";
		if (postData.containsKey("page")) {
			page = postData.get("page");
			postData.remove("page");
		}
		String paramString = buildParamString(postData);
		String sql = "select * from " + TABLE_NAME
				+ " where  " + COLUMN_URL + " = ? and " + COLUMN_PARAMS
				+ " = ? and " + COLUMN_PAGE + " = ?  ";
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, new String[] { urlAddr, paramString,
				page });
		// Returns the stored content whatever its age, or an empty string when no row matches, so
		// freshness has to be checked through hasFreshCache.
		if (cursor.moveToFirst()) {
			String content = cursor.getString(cursor
					.getColumnIndex(COLUMN_CONTENT));
			cursor.close();
			return content;
		}
		cursor.close();
		return "";
	}


	/**
	 * 存储原始数据
	 * 
	 * @param urlAddr
	 * @param postData
	 * @param savetime
	 *            保存时间
	 * @param content
	 */
	public void storeContent(String urlAddr, HashMap<String, String> postData,
			int savetime, String content) {

		// Apostrophes are stored as U+2018, so content read back never holds ASCII single quotes.
		content = content.replace("'", "\u2018");
		String page = "0";
		if (postData.containsKey("page")) {
			page = postData.get("page");
			postData.remove("page");
		}
		String paramString = buildParamString(postData);
		StringBuffer sql = new StringBuffer();
		sql.append("replace into ").append(TABLE_NAME).append("(");
		sql.append(COLUMN_URL).append(",");
		sql.append(COLUMN_PARAMS).append(",");
		sql.append(COLUMN_PAGE).append(",");
		sql.append(COLUMN_CONTENT).append(",");
		sql.append(COLUMN_SAVE_TIME).append(",");
		sql.append(COLUMN_UPDATE_TIME).append(")").append(" values ");
		sql.append("(?,?,?,?,");
		// savetime is written into the SQL text rather than bound, and the update time is set to
		// SQLite's current UTC datetime.
		sql.append(savetime).append(",");
		sql.append("datetime(").append("'now')").append(")");
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		// If the statement throws, the transaction ends without being marked successful, so it
		// rolls back and the table keeps its previous row.
		try {
			db.execSQL(sql.toString(), new Object[] { urlAddr, paramString,
					page, content });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			// 写入失败时放弃本次缓存
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 存储原始数据到db
	 * 
	 * @param request
	 * @param content
	 */
	public void storeContent(Request request, String content) {
		String urlAddr = request instanceof SignedUrlBuilder ? ((SignedUrlBuilder) request)
				.obtainUrlAddr4Cache()
				: request.obtainUrlAddr();

		// Uses the request's own save time, while hasFreshCache takes its age limit from its
		// caller.
		storeContent(urlAddr, request.obtainPostData(),
				request.obtainSavetime(), content);
	}

	/**
	 * 删除表后重建表
	 * 
	 * @param context
	 */
	public void upgrade(Context context) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Calls onUpgrade directly, so the table is dropped and recreated on demand while the
		// version stays the same.
		dbHelper.onUpgrade(db, DATABASE_VERSION-1, DATABASE_VERSION);
	}

	/**
	 * Joins parameters as key=value pairs separated by &, with values URL-encoded in UTF-8, and
	 * skips sign and t so signed requests share one key; {q: "a b", t: "9"} gives "q=a+b". Pair
	 * order follows the map's iteration. A null or empty map, or one holding only sign and t,
	 * gives "".
	 */
	private String buildParamString(HashMap<String, String> postData) {

		String paramString = "";

		if (postData != null && postData.size() > 0) {
			StringBuffer sb = new StringBuffer("");
			for (Map.Entry<String, String> param : postData.entrySet()) {
				try {
					if (!param.getKey().equals("sign")
							&& !param.getKey().equals("t")) {
						sb.append(param.getKey()
								+ "="
								+ URLEncoder.encode(param.getValue(), "UTF-8") + "&");
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			if (sb.length() != 0) {
				sb.deleteCharAt(sb.length() - 1);
			}
			paramString = sb.toString().trim();

		}

		return paramString;
	}
}
