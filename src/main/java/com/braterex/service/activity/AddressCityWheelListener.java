/*
 * Handles the city wheel stopping in the address picker. It reloads the districts for the chosen
 * city, rebuilds the district wheel at its first entry, and shows the combined province, city and
 * district in the area label.
 */
package com.braterex.service.activity;

import com.braterex.service.common.util.CommonUtils;
import com.braterex.service.common.view.WheelScrollListener;
import com.braterex.service.common.view.WheelView;

class AddressCityWheelListener implements WheelScrollListener {

	final AddressDetailActivity activity;

	AddressCityWheelListener(AddressDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		int index = wheel.getCurrentItem();
		// A wheel index past the end of cities is ignored.
		if (activity.cities.size() > index) {
			// Districts load first because the district wheel is rebuilt from them and reset to
			// entry 0.
			activity.loadDistricts(activity.cities.get(index).id);

			// Only selected.city is updated here. selected.district and selected.areaCode stay as
			// they were until the district wheel itself is scrolled.
			activity.selected.city = activity.cities.get(index).name;
			activity.buildDistrictLabels();
			// A new adapter is built over the fresh districtLabels, so the wheel never shows the
			// previous city's districts.
			activity.districtWheel.setAdapter(new ArrayWheelAdapter<String>(
					activity.districtLabels));
			activity.districtWheel.setCurrentItem(0);

			if (activity.districts.size() > 0) {
				// The label joins province, city and first district. Ideographic spaces (U+3000)
				// are removed, then whitespace.
				activity.areaText.setText(CommonUtils
						.removeWhitespace(activity.selected.province
								+ activity.selected.city
								+ activity.districts.get(0).name.replace("\u3000",
										"")));
			}
		}
	}

}
