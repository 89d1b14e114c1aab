/*
 * Fills a product's price grid. Each cell shows a price name and its value after a currency sign,
 * and the name's background color cycles by position. Each getView call inflates a new cell rather
 * than reusing the recycled one.
 */
package com.braterex.service.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braterex.service.R;
import com.braterex.service.response.CarResponse;

import java.util.ArrayList;

public class PriceGridAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Public so callers can read it directly. A null list is allowed and yields an empty grid.
     */
    public ArrayList<CarResponse.PriceBean> prices;

    @Override
    public Object getItem(int position) {
        return getPrice(position);
    }

    public PriceGridAdapter(Activity activity, ArrayList<CarResponse.PriceBean> prices) {
        this.activity = activity;
        this.prices = prices;
    }

    @Override
    public int getCount() {
        return prices == null ? 0 : prices.size();
    }

    /**
     * Throws on a null list or an out-of-range position. The framework asks only for positions
     * below getCount.
     */
    public CarResponse.PriceBean getPrice(int position) {
        return prices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The view passed in is discarded, so nothing carries over from a previous cell.
        view = LayoutInflater.from(activity).inflate(R.layout.car_gridview_item, null, false);
        CarResponse.PriceBean productPrice = getPrice(position);
        ((TextView)view.findViewById(R.id.priceName)).setText(productPrice.name);
        ((TextView)view.findViewById(R.id.priceValue)).setText("￥" + productPrice.value);
        // Colors repeat every four cells: position 0 gets color_ff8080, 1 gets color_faaf64, 2
        // gets color_52cc52 and 3 gets color_3ad7c6. Position 4 starts over at color_ff8080.
        if (position%4==1){
            view.findViewById(R.id.priceName).setBackgroundResource(R.color.color_faaf64);
        }else if (position%4==2){
            view.findViewById(R.id.priceName).setBackgroundResource(R.color.color_52cc52);
        }else if (position%4==3){
            view.findViewById(R.id.priceName).setBackgroundResource(R.color.color_3ad7c6);
        }else if (position%4==0){
            view.findViewById(R.id.priceName).setBackgroundResource(R.color.color_ff8080);
        }
        return view;
    }

}
