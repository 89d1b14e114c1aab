/*
 * Loads the bundled cityJson.json asset as UTF-8 text and parses it into a CityBean. readCityJson
 * yields an empty string when the asset cannot be read, and loadCityBean turns that into null.
 */
package com.braterex.service.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.braterex.service.response.CityBean;
import com.soldaren.commons.exception.CommonsException;
import com.soldaren.commons.json.TextHolder;
import com.soldaren.commons.util.JsonUtils;

import java.io.IOException;
import java.io.InputStream;

public class CityLoader {

    public Context context;

    public CityLoader(Context context) {
        this.context = context;
    }

    public String readCityJson() {
        String inOutStr = "";
        try {
            InputStream is = context.getAssets().open("cityJson.json");
            // The buffer is sized from available() and filled by a single read call.
            int size = is.available();
            byte[] buffer = new byte[size];
            // 读取文本文件
            is.read(buffer);
            // 关闭流
            is.close();
            // 将文本文件转换为字符形式的
            inOutStr = new String(buffer, "UTF-8");
            Log.i("TAG", "text---" + inOutStr);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("TAG", "e--" + e);
        }
        // Empty on failure, since the initial value is then never replaced.
        return inOutStr;
    }

    private CityBean cityBean;

    public CityBean loadCityBean() {
        String cityJson = readCityJson();
        CityBean result;
        if (TextUtils.isEmpty(cityJson)) {
            result = null;
        } else {
            try {
                // On a parse failure the field keeps its earlier value, null on the first call,
                // and that value is returned.
                cityBean = JsonUtils.fromJson(new TextHolder(cityJson).toString(), CityBean.class);
            } catch (CommonsException e) {
                e.printStackTrace();
                Log.i("TAG", "e1" + e);
            }
            result = cityBean;
        }
        return result;
    }
}
