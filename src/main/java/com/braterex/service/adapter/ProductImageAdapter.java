/*
 * Shows a list of image URLs as ImageView rows, loading each image through Universal Image
 * Loader's shared ImageLoader. The URL list is replaced as a whole by setUrls, which also
 * refreshes the list. Until setUrls is called, the adapter reports no items.
 */
package com.braterex.service.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.braterex.service.R;

import java.util.ArrayList;

public class ProductImageAdapter extends BaseAdapter{

    private Context context;
    private ArrayList<String> imageUrls;

    public ProductImageAdapter(Context context){
        this.context =context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before setUrls is called.
        return imageUrls == null?0:imageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return getUrl(position);
    }

    /**
     * There is no bounds or null check, so callers must pass a position below getCount.
     */
    public String getUrl(int position) {
        return imageUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder = null;
        if(convertView == null){
            convertView = View.inflate(context, R.layout.item_product_details_image, null);
            holder = new ImageViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_product_detail);
            convertView.setTag(holder);
        }else{
            holder = (ImageViewHolder) convertView.getTag();
        }
        String imageUrl = getUrl(position);
        //异步加载图片
        if(holder.imageView != null && (holder.imageView.getTag() == null || !holder.imageView.getTag().equals(imageUrl))){
            holder.imageView.setTag(imageUrl);
            ImageLoader.getInstance().displayImage(imageUrl, holder.imageView);
        }
        return convertView;
    }

    class ImageViewHolder{
        ImageView imageView;
    }

    public void setUrls(ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
        notifyDataSetChanged();
    }
}
