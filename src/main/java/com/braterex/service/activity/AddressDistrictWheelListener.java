/*
 * Handles the district wheel stopping. It copies the district at the wheel's index into the shared
 * selection and rewrites the area label.
 */
package com.braterex.service.activity;

import android.text.TextUtils;

import com.braterex.service.common.util.CommonUtils;
import com.braterex.service.common.view.WheelScrollListener;
import com.braterex.service.common.view.WheelView;

/**
 * Updates the selected district and area text when the district wheel stops.
 */
class AddressDistrictWheelListener implements WheelScrollListener {

    final AddressDetailActivity activity;

    AddressDistrictWheelListener(AddressDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        // The wheel index is used directly as an index into districts, so both must stay the same
        // length.
        int index = wheel.getCurrentItem();
        // Full-width spaces are stripped from the district name.
        activity.selected.district = activity.districts.get(index).name.replace("　", "");

        // An empty id leaves the previous selected.areaCode in place.
        if (!TextUtils.isEmpty(activity.districts.get(index).id)) {
            // Spaces inside the id are removed, e.g. "12 34" is stored as "1234".
            activity.selected.areaCode = activity.districts.get(index).id.replace(" ", "");
        }
        // Province, city and district are joined with all whitespace removed.
        activity.areaText.setText(CommonUtils.removeWhitespace(activity.selected.province + activity.selected.city +
            activity.selected.district));
    }
}
