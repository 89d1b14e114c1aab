/*
 * Applies a choice from the sort popup to the product search. Tab 1 sets the order fields and tab
 * 2 sets the sale type. Paging then goes back to page 1 and products are reloaded.
 */
package com.braterex.service.activity;

import com.braterex.service.R;
import com.braterex.service.common.util.SessionManager;
import com.braterex.service.common.view.SortPopupWindow;
import com.braterex.service.request.SupportProductDiscountRequest;

class SearchProductFilterListener implements SortPopupWindow.SortCallback
{
	final SearchProductActivity activity;

	SearchProductFilterListener(SearchProductActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onSortSelected(int tabSign, int optionIndex)
	{
		// A null request is created fresh. An existing request only gets drugstoreId refreshed
		// from the session and keeps its other fields.
		if (activity.discountRequest == null)
		{
			activity.discountRequest = new SupportProductDiscountRequest();
		}
		else
		{
			activity.discountRequest.drugstoreId = SessionManager.getDrugstoreId();
		}

		if (1 == tabSign)
		{
			switch (optionIndex)
			{
				// Options 1 and 2 set the same fields, saleOrder "1" with priceOrder empty, and
				// differ only in the label. Options 3 and 4 clear saleOrder and set priceOrder to
				// "0" or "1".
				case 1:
					activity.salesSortView.setText("默认排序");
					activity.discountRequest.saleOrder = "1";
					activity.discountRequest.priceOrder = "";
					break;
				case 2:
					activity.salesSortView.setText("销量排序");
					activity.discountRequest.saleOrder = "1";
					activity.discountRequest.priceOrder = "";
					break;
				case 3:
					activity.salesSortView.setText("价格升序");
					activity.discountRequest.saleOrder = "";
					activity.discountRequest.priceOrder = "0";
					break;
				case 4:
					activity.salesSortView.setText("价格降序");
					activity.discountRequest.saleOrder = "";
					activity.discountRequest.priceOrder = "1";
					break;

				default:
					break;
			}
		}
		else if (2 == tabSign)
		{
			switch (optionIndex)
			{
				// Option 1 clears saleType, option 2 sets it to "2" and option 3 sets it to "1".
				case 1:
					activity.priceSortView.setText("全部类型");
					activity.discountRequest.saleType = "";
					break;
				case 2:
					activity.priceSortView.setText("流通类型");
					activity.discountRequest.saleType = "2";
					break;
				case 3:
					activity.priceSortView.setText("控销类型");
					activity.discountRequest.saleType = "1";
					break;

				default:
					break;
			}
		}
		// This runs for any tab and option, including unmatched ones. purchaseOrder is cleared,
		// and both the request's page index and the activity's page index return to 1 before the
		// reload.
		activity.discountRequest.purchaseOrder = "";
		activity.discountRequest.pageIndex = 1;

		activity.resetPaging = true;
		activity.pageIndex = 1;
		activity.loadProducts();
	}

	@Override
	public void onDismiss(int tabSign)
	{
		// Closing the popup only swaps that tab's icon back to sort_down.
		if (1 == tabSign)
		{
			activity.setSortIcon(R.drawable.sort_down, activity.salesSortView);
		}
		else if (2 == tabSign)
		{
			activity.setSortIcon(R.drawable.sort_down, activity.priceSortView);
		}
	}
}
