/*
 * Finds child views by id and caches them in a SparseArray kept as the parent's tag; that tag must
 * be unset or hold this array.
 */
package com.braterex.service.util;

import android.util.SparseArray;
import android.view.View;

public class ViewFinder {
    public static <T extends View> T findViewCached(View parent, int id) {
        SparseArray<View> holder = (SparseArray<View>) parent.getTag();
        if (holder == null) {
            holder = new SparseArray<View>();
            parent.setTag(holder);
        }
        View result = holder.get(id);
        // A null result is stored but still counts as a miss, so it is looked up again.
        if (result == null) {
            result = parent.findViewById(id);
            holder.put(id, result);
        }
        return (T) result;
    }
}
