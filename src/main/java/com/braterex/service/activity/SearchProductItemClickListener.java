package com.braterex.service.activity;

import android.view.View;
import android.widget.AdapterView;


/*
* 商品列表点击事件监听器
* */
class SearchProductItemClickListener implements AdapterView.OnItemClickListener
{
	final SearchProductActivity activity;

	SearchProductItemClickListener(SearchProductActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// position - 1 indexes productList (the pull-to-refresh header is row 0). The constant "1"
		// is forwarded unchanged.
		ProductDetailActivity.launchWithSupportProduct(activity, activity.productList.get(position - 1), "1");
	}
}
