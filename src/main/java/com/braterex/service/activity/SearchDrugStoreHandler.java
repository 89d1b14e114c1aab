/*
 * Handles message 1 on the drugstore search screen. It first runs a search with an empty keyword.
 * With no saved history it shows the result list; otherwise it joins the history and passes it to
 * the web view's initView script, escaped by toScriptString.
 */
package com.braterex.service.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

import com.braterex.service.db.SearchHistoryHelper;

class SearchDrugStoreHandler extends Handler
{
	final SearchDrugStoreActivity activity;

	SearchDrugStoreHandler(SearchDrugStoreActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch (msg.what){
			case 1:
				ArrayList<String> usedDrugStoreList = SearchHistoryHelper.getSearchHistory();
				activity.searchDrugStore("");
				/** 如果没有使用历史,就显示联想搜索页面 **/
				if(usedDrugStoreList.size() == 0 || usedDrugStoreList == null){
					activity.recentSearchLayout.setVisibility(View.GONE);
					activity.resultListView.setVisibility(View.VISIBLE);
				}else {
					/** 初始化历史搜索页面 **/
					String str = activity.joinHistory(usedDrugStoreList);
					try{
						Log.e("dev","search history try ==" + str);
						// The escaped text stays inside the single-quoted script argument.
						activity.historyWebView.loadUrl("javascript:initView('" + toScriptString(str) + "')");
					}catch(Exception e){
						e.printStackTrace();
						Log.e("dev","search history exception ==" + e.toString());
					}
				}
				break;
			default:
				break;
		}
	}

	private static String toScriptString(String value)
	{
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if (c < 0x20 || c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>'
					|| c == '&' || c == '%' || c == '\u2028' || c == '\u2029')
			{
				sb.append(String.format("\\u%04x", (int) c));
			}
			else
			{
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
