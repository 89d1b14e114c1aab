/*
 * Handles a tap on a drugstore row. It marks that store as selected and clears every other store,
 * saves the store's name and id into the session, adds it to search history and refreshes the
 * adapter.
 */
package com.braterex.service.activity;

import android.view.View;
import android.widget.AdapterView;

import com.braterex.service.common.util.SessionManager;
import com.braterex.service.db.SearchHistoryHelper;

/*
* 药店列表点击事件监听器
* */
class SearchDrugStoreItemClickListener implements AdapterView.OnItemClickListener
{
	final SearchDrugStoreActivity activity;

	SearchDrugStoreItemClickListener(SearchDrugStoreActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Afterwards exactly one store has isSelected 1, the clicked one (position - 1: the
		// pull-to-refresh header is row 0). All others are set to 0.
		for (int i = 0; i < activity.drugStores.size(); i++)
		{
			// A tap on the header row (position 0) matches no index, so every store is cleared and
			// the session is left unchanged.
			if (i != position - 1)
			{
				activity.drugStores.get(i).isSelected = 0;
			}
			else
			{
				activity.drugStores.get(i).isSelected = 1;
				/** 将选择的药店名称和药店id放在session里边 **/
				SessionManager.setDrugstoreName(activity.drugStores.get(i).drugstoreName);
				SessionManager.setDrugstoreId(activity.drugStores.get(i).drugstoreId);
				// History is added on every tap, including a repeat tap on the store that is
				// already selected.
				SearchHistoryHelper.addSearchHistory(activity.drugStores.get(i).drugstoreName, activity.drugStores.get(i).drugstoreId);
			}
		}
		activity.drugStoreAdapter.notifyDataSetChanged();
	}
}
