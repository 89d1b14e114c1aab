package com.braterex.service.activity;

import com.braterex.service.address.City;
import com.braterex.service.address.District;
import com.braterex.service.address.Province;
import com.braterex.service.address.WheelAdapter;
import com.braterex.service.common.util.CommonUtils;
import com.braterex.service.common.view.WheelChangeListener;
import com.braterex.service.common.view.WheelView;

/**
 * Reacts to the province wheel; the city and district wheels follow its selection.
 */
class AddressWheelListener implements WheelChangeListener {
    final AddressDetailActivity activity;

    AddressWheelListener(AddressDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        activity.loadCities(((Province) activity.provinces.get(wheel
                .getCurrentItem())).name);
        activity.selected.provinceCode = ((Province) activity.provinces
                .get(wheel.getCurrentItem())).code;

        // With no cities, the wheels, codes and area text keep their previous values.
        if (activity.cities.size() > 0) {
            activity.loadDistricts(((City) activity.cities.get(0)).name);
            activity.buildCityLabels();
            activity.buildDistrictLabels();
            activity.cityWheel.setAdapter(new WheelAdapter<>(
                    activity.cityLabels));
            activity.districtWheel.setAdapter(new WheelAdapter<>(
                    activity.districtLabels));

            activity.cityWheel.setCurrentItem(0);
            activity.selected.cityCode = ((City) activity.cities.get(0)).code;
            activity.districtWheel.setCurrentItem(0);
            // With no districts, districtCode keeps its previous value.
            if (activity.districts.size() > 0) {
                activity.selected.districtCode = ((District) activity.districts.get(0)).code;
            }
            // Province plus city is shown first, then replaced by province, city and district when
            // districts exist.
            activity.areaText.setText(CommonUtils
                    .removeWhitespace(activity.selected.provinceCode
                            + activity.selected.cityCode));

            if (activity.districts.size() > 0) {
                activity.areaText.setText(CommonUtils
                        .removeWhitespace(activity.selected.provinceCode
                                + activity.selected.cityCode
                                + activity.selected.districtCode));
            }
        }

    }
}
