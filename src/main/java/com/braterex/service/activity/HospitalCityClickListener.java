/*
 * Handles a tap on a city row in the popup: it stores the position as cityIndex, shows that city's
 * name on the area button, highlights the row in the adapter, closes the popup, saves the city's
 * cityId as addressCode, sets keywordSearch and reloads drugstores.
 */
package com.braterex.service.activity;

import android.view.View;
import android.widget.AdapterView;

import com.braterex.service.response.CityBean;

class HospitalCityClickListener implements AdapterView.OnItemClickListener {

	final HospitalListActivity activity;

	HospitalCityClickListener(HospitalListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.cityIndex = position;

		activity.areaButton.setText(activity.cities.get(position).name);
		activity.cityAdapter.setSelectedIndex(position);
		activity.cityPopup.dismiss();

		activity.addressCode = activity.cities.get(position).cityId;

		activity.keywordSearch = true;

		activity.loadDrugstores();
	}

}
