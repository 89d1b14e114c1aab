/*
 * Handles a tap on a city row. It stores that city's name and code in the session and closes the
 * screen.
 */
package com.braterex.service.activity;

import android.view.View;
import android.widget.AdapterView;

import com.braterex.service.common.util.SessionManager;
import com.braterex.service.response.MainResponse.AllAreaCity;

/** 选择城市：保存城市名称和编码并返回. */
class AreaCityItemClickListener implements AdapterView.OnItemClickListener {
    final AreaCityActivity activity;

    AreaCityItemClickListener(AreaCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The pull-to-refresh header is row 0, so the city index is position - 1.
        if (position - 1 >= 0 && position - 1 < activity.areaCities.size()) {
            AllAreaCity city = activity.areaCities.get(position - 1);
            // Name and code are saved together, so later readers of the session see a matching
            // pair.
            SessionManager.setCityName(city.name);
            SessionManager.setCityCode(city.code);
            // Taps outside the city range, such as on the header, leave the session unchanged and
            // keep the screen open.
            activity.finish();
        }
    }
}
