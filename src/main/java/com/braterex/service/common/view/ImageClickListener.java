package com.braterex.service.common.view;

import android.view.View;

import com.braterex.service.response.ProductDetailsResponse;

class ImageClickListener implements View.OnClickListener {
	final ImageCycleView.ImagePagerAdapter holder;
	final int position;
	
	ImageClickListener(final ImageCycleView.ImagePagerAdapter holder, final int position) {
		this.holder = holder;
		this.position = position;
	}
	
	/**
	 * Each image entry is cast to ProductImages, and listener must be set.
	 */
	@Override
	public void onClick(View v) {
		holder.listener.onImageClick(
				((ProductDetailsResponse.ProductImages) holder.images.get(position)).imgUrl, position, v);
	}
}
