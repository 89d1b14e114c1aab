/*
 * An ImageView that only stores a URL string and loads nothing from it.
 */
package com.soldaren.view;

import android.content.Context;
import android.widget.ImageView;

public class UrlImageView extends ImageView {

    private String url = "";

    public UrlImageView(Context context) {
        super(context);
    }

    public void setToUrl(String url) {
        // Null is ignored and the previous value kept, so getToUrl never returns null.
        if (url != null) {
            this.url = url;
        }
    }

    public String getToUrl() {
        return url;
    }

}
