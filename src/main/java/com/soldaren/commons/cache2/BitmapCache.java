/*
 * Contract for a bitmap store that saves and returns images by string key.
 */
package com.soldaren.commons.cache2;

import android.graphics.Bitmap;

public interface BitmapCache {

    public boolean put(String key, Bitmap image);

    public Bitmap get(String key);

}
