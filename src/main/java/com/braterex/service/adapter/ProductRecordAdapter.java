/*
 * Fills item_product_details_record rows with an order record's id, quantity and creation date for
 * a product's details. List storage, context and getItem are inherited from BaseListAdapter.
 */
package com.braterex.service.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braterex.service.R;
import com.braterex.service.response.ProductDetailsResponse;
import com.braterex.service.util.ViewFinder;

/**
 * 商品详情 相关下单记录的适配器
 */
public class ProductRecordAdapter extends BaseListAdapter<ProductDetailsResponse.OrderVoRecord> {

    public ProductRecordAdapter(Context context) {
        super(context);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_product_details_record, null);
        }
        // The three text views are looked up through ViewFinder on every bind, whether the row was
        // just inflated or recycled.
        TextView recordIdText = (TextView) ViewFinder.findViewCached(convertView, R.id.tv_record_id);
        TextView recordNumberText = (TextView) ViewFinder.findViewCached(convertView, R.id.tv_record_number);
        TextView recordTimeText = (TextView) ViewFinder.findViewCached(convertView, R.id.tv_record_time);
        ProductDetailsResponse.OrderVoRecord record = getItem(position);

        recordIdText.setText(record.orderId);
        // The unit is appended with no space, so quantity 12 with drugUnit "box" shows "12box". A
        // null or empty unit shows just "12".
        if(!TextUtils.isEmpty(record.drugUnit)){
            recordNumberText.setText(String.valueOf(record.quantity) + record.drugUnit);
        }else{
            recordNumberText.setText(String.valueOf(record.quantity));
        }
        recordTimeText.setText(record.createDate);

        return convertView;
    }

}
