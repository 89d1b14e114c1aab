/*
 * Cascades a province change through the address picker. It loads the cities of the chosen
 * province and the districts of that province's first city, rebuilds both lower wheels at entry 0,
 * records the new names in the shared selection, and refreshes the area label. The order matters:
 * cities must load before the size check, and districts before their labels are built.
 */
package com.braterex.service.activity;

import com.braterex.service.common.util.CommonUtils;
import com.braterex.service.common.view.WheelScrollListener;
import com.braterex.service.common.view.WheelView;

/**
 * Reacts to the province wheel; the city and district wheels follow its selection.
 */
class AddressProvinceWheelListener implements WheelScrollListener {
    final AddressDetailActivity activity;

    AddressProvinceWheelListener(AddressDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        // loadCities replaces activity.cities, which every line below reads.
        activity.loadCities(activity.provinces.get(wheel
                .getCurrentItem()).id);
        // The province name is stored even when the new province has no cities.
        activity.selected.province = activity.provinces
                .get(wheel.getCurrentItem()).name;

        // With no cities, the wheels, names and area text keep their previous values.
        if (activity.cities.size() > 0) {
            // The city wheel is reset to entry 0 below, so the districts shown belong to the first
            // city.
            activity.loadDistricts(activity.cities.get(0).id);
            activity.buildCityLabels();
            activity.buildDistrictLabels();
            // New adapters are built from labels regenerated just above, so neither wheel keeps
            // entries from the previous province.
            activity.cityWheel.setAdapter(new ArrayWheelAdapter<>(
                    activity.cityLabels));
            activity.districtWheel.setAdapter(new ArrayWheelAdapter<>(
                    activity.districtLabels));

            activity.cityWheel.setCurrentItem(0);
            activity.selected.city = activity.cities.get(0).name;
            activity.districtWheel.setCurrentItem(0);
            // With no districts, the district keeps its previous value.
            if (activity.districts.size() > 0) {
                activity.selected.district = activity.districts.get(0).name;
            }
            // Province plus city is shown first, then replaced by province, city and district when
            // districts exist.
            activity.areaText.setText(CommonUtils
                    .removeWhitespace(activity.selected.province
                            + activity.selected.city));

            if (activity.districts.size() > 0) {
                activity.areaText.setText(CommonUtils
                        .removeWhitespace(activity.selected.province
                                + activity.selected.city
                                + activity.selected.district));
            }
        }

    }
}
