/*
 * Opens DrugstoreDetailActivity for the tapped list row and passes that drugstore's id and name as
 * the extras "drugstoreId" and "drugstoreName".
 */
package com.braterex.service.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;


class HospitalItemClickListener implements AdapterView.OnItemClickListener {
    final HospitalListActivity activity;

    HospitalItemClickListener(HospitalListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are one ahead of drugstores indexes, and row 0 has no entry, so it is
        // ignored; position 3 reads drugstores index 2.
        if (position - 1 >= 0) {
            Intent intent = new Intent(activity, DrugstoreDetailActivity.class);
            intent.putExtra("drugstoreId", activity.drugstores.get(position - 1).drugstoreId);
            intent.putExtra("drugstoreName", activity.drugstores.get(position - 1).drugstoreName);
            activity.startActivity(intent);
        }
    }
}
