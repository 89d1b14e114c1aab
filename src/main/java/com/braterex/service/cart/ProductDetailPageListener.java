/*
 * Passes page swipes in the product detail pager on to the fragment's selectTab, so the tab header
 * follows the visible page. Scroll progress and scroll state changes are ignored.
 */
package com.braterex.service.cart;

import android.support.v4.view.ViewPager;

class ProductDetailPageListener implements ViewPager.OnPageChangeListener {

	final ProductDetailFragment owner;

	ProductDetailPageListener(ProductDetailFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int index) {
		// Only the three page indexes are handled. Any other index leaves the header unchanged.
		switch (index) {
		case 0:
			owner.selectTab(0);
			break;
		case 1:
			owner.selectTab(1);
			break;
		case 2:
			owner.selectTab(2);
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
