/*
 * Shows city names in a list. The entry at selectedIndex is colored color_009c84 and every other
 * entry color_666666. The caller moves the highlight with setSelectedIndex, which triggers a
 * redraw.
 */
package com.braterex.service.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braterex.service.R;
import com.braterex.service.response.CityBean;

import java.util.List;

public class CityAdapter extends BaseAdapter {

    private Context context;
    private List<CityBean.City> cities;
    /**
     * Starts at 0, so the first city is highlighted until setSelectedIndex is called. A value
     * outside 0..size-1 highlights no row.
     */
    private int selectedIndex = 0;

    public CityAdapter(Context context, List<CityBean.City> cities) {
        this.context = context;
        this.cities = cities;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the city object's hashCode. Equal cities share an id, and distinct ones can
        // collide.
        return cities.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_type_name ,null, false);
            viewHolder = new CityViewHolder();
            viewHolder.nameText = (TextView)convertView.findViewById(R.id.text1);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (CityViewHolder) convertView.getTag();
        }
        // Both branches set the color, so a recycled row loses the highlight it had before.
        if(position == selectedIndex){
            viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.color_009c84));
        }else{
            viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.color_666666));
        }
        String name = cities.get(position).name;
        // A null or empty name clears the text, so a recycled row does not keep the previous
        // city's name.
        if(!TextUtils.isEmpty(name)){
            viewHolder.nameText.setText(name);
        }else{
            viewHolder.nameText.setText("");
        }
        return convertView;
    }
    
    /**
     * Any int is accepted. Redrawing makes every visible row re-check its color against the new
     * index.
     */
    public void setSelectedIndex(int selected){
        this.selectedIndex = selected;
        this.notifyDataSetChanged();
    }
    
    class CityViewHolder{
        TextView nameText;
    }
    
}
