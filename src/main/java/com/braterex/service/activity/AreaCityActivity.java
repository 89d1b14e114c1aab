/*
 * Shows the cities passed in the "allAreaCities" extra as a pull-to-refresh list titled with the
 * session's city name. Row taps go to AreaCityItemClickListener.
 */
package com.braterex.service.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.braterex.service.R;
import com.braterex.service.common.util.SessionManager;
import com.braterex.service.common.view.BaseActivity;
import com.braterex.service.response.MainResponse.AllAreaCity;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 选择城市
 */
public class AreaCityActivity extends BaseActivity {

    private PullToRefreshListView pullListView;
    private ListView listView;
    private AreaCityAdapter adapter;
    ArrayList<AllAreaCity> areaCities;


    @Override
    public View initContentView() {
        return getLayoutInflater().inflate(R.layout.activity_areacity, null);
        
    }

    @Override
    public void handleCreate() {
        // The default title stays when no city name is stored.
        if(!TextUtils.isEmpty(SessionManager.getCityName())){
            setTitleContent(SessionManager.getCityName());
        }
        areaCities = (ArrayList<AllAreaCity>) getIntent().getSerializableExtra("allAreaCities");
        
        pullListView = (PullToRefreshListView) findViewById(R.id.lv_area_city);
        // Mode.BOTH allows pulling from both the top and the bottom edge.
        pullListView.setMode(Mode.BOTH);
        listView = pullListView.getRefreshableView();
        adapter = new AreaCityAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AreaCityItemClickListener(this));
    }
    class AreaCityAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A missing extra leaves areaCities null, which gives an empty list instead of an
            // exception.
            return areaCities == null ? 0 : areaCities.size();
        }

        @Override
        public Object getItem(int position) {
            return areaCities.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are the list positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row that shows only the city name.
            convertView = getLayoutInflater().inflate(R.layout.item_search_drugstore, null);
            ((TextView) convertView.findViewById(R.id.item_drugstore_text)).setText(areaCities.get(position).name);
            return convertView;
        }

    }
}
