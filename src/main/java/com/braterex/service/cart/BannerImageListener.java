/*
 * Connects the product banner carousel to the Universal Image Loader, which loads each slot's
 * image from its URL; taps on banner images do nothing.
 */
package com.braterex.service.cart;

import android.view.View;
import android.widget.ImageView;

import com.braterex.service.common.view.ImageCycleView;
import com.nostra13.universalimageloader.core.ImageLoader;

class BannerImageListener implements ImageCycleView.ImageCycleViewListener {

  final ProductInfoFragment fragment;

  BannerImageListener(ProductInfoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void loadImage(final String url, final ImageView imageView) {
    ImageLoader.getInstance().displayImage(url, imageView);
  }

  @Override
  public void onImageClick(String url, int position, View imageView) {

  }
}
