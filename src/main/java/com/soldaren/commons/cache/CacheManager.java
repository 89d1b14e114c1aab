package com.soldaren.commons.cache;

import android.content.Context;

import com.soldaren.commons.net.Request;

import java.util.HashMap;

/**
 * Request 或者Url地址的缓存管理
 */
public class CacheManager {
	/**
	 * One store per manager, and each store opens its own SQLite helper on the given context.
	 */
	private CacheStore cache;

	public CacheManager(Context context) {
		cache = new CacheStore(context);
	}

	/**
	 * 判断请求是否存在缓存
	 * 
	 * @param request
	 * @return true 表示存在缓存
	 */
	public boolean hasCache(Request request) {
		// Freshness is judged against obtainAvailablescope(), while storing records
		// obtainSavetime(), so the two windows can differ.
		return cache.hasFreshCache(request,
				request.obtainAvailablescope());
	}

	/**
	 * 判断请求是否存在缓存
	 * 
	 * @param urlAddr
	 *            url地址
	 * @param params
	 *            请求参数
	 * @param time
	 *            缓存时间
	 * @return true 表示存在缓存
	 */
	public boolean hasCache(String urlAddr, HashMap<String, String> params,
			int time) {
		// time is in seconds: an entry counts only if it was updated fewer than time seconds ago.
		return cache.hasFreshCache(urlAddr, params, time);
	}

	/**
	 * 获取Request的缓存json串
	 * 
	 * @param request
	 *            请求
	 * @return 缓存
	 */
	public String getCache(Request request) {
		return cache.getContent(request);
	}

	/**
	 * 获取缓存的json串
	 * 
	 * @param urlAddr
	 *            url地址
	 * @param params
	 *            请求参数
	 * @return 缓存
	 */
	public String getCache(String urlAddr, HashMap<String, String> params) {
		return cache.queryContent(urlAddr, params);
	}

	/**
	 * 把获取json串缓存到数据库中
	 * 
	 * @param request
	 *            请求
	 * @param strCache
	 *            缓存对象
	 */
	public void putCache(Request request, String strCache) {
		cache.storeContent(request, strCache);
	}
	
	/**
	 * Drops and recreates the cache table, discarding every cached entry.
	 */
	public void upgrade(Context context){
		cache.upgrade(context);
	}

}
