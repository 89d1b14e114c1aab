/*
 * Builds request URLs from a base URL, a signature and encoded field values joined by "_" and
 * ending with an extension. getSign gathers every public field, named by its SerializedName value
 * or field name, and passes them with the "method" value to RequestSigner.sign. obtainUrlAddr
 * appends that signature and then the value of each field named in collations. obtainUrlAddr4Cache
 * builds the same URL without the signature and the "t" field, so requests that differ only in
 * those give one cache address.
 */
package com.soldaren.commons.net;

import android.text.TextUtils;

import com.RequestSigner;
import com.google.gson.annotations.SerializedName;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.HashMap;

public class SignedUrlBuilder extends Request {

    private String url;
    private String extName = ".html";
    private String flag = "_";

    /**
     * Order of the field names whose values are appended; names with no matching field or no value
     * are skipped.
     */
    private String[] collations = new String[]{"v", "t", "method", "shopId", "userId", "productId", "skuId"};

    @Override
    public HashMap<String, String> obtainPostData() {
        return new HashMap<String, String>();
    }

    public SignedUrlBuilder(String url) {
        super(url);
        this.url = url;
    }

    @Override
    public String obtainUrlAddr() {

        // A null base URL gives a null address.
        if (url == null) {
            return null;
        }

        StringBuilder result = new StringBuilder(url);

        result.append(getSign());

        for (String variable : collations) {
            Field field = null;
            try {
                // Looks on this class first, then on the class two levels up; a field found in
                // neither is skipped.
                field = getClass().getDeclaredField(variable);
            } catch (NoSuchFieldException e) {
                try {
                    field = getClass().getSuperclass().getSuperclass().getDeclaredField(variable);
                } catch (NoSuchFieldException e1) {
                }
            }
            if (field == null) {
                continue;
            }
            Object value = null;
            try {
                // A field that cannot be read is skipped rather than failing the whole URL.
                value = field.get(this);
            } catch (IllegalAccessException e) {
                continue;
            }
            if (value != null && !TextUtils.isEmpty(value.toString())) {
                String data = null;
                try {
                    data = URLEncoder.encode(value
                            .toString(), "UTF-8");
                    if (data == null) {
                        continue;
                    }
                    // Spaces become %20 and colons stay literal, so "a b:c" encodes to "a+b%3Ac"
                    // and ends as "a%20b:c".
                    data = data.replace("+", "%20");
                    data = data.replace("%3A", ":");
                } catch (UnsupportedEncodingException e) {
                    continue;
                }
                result.append(flag).append(data);
            }
        }

        // Example: base "base/item" with v "1" and method "get" gives "base/item" + signature +
        // "_1_get.html".
        return result.append(extName).toString();
    }

    public void setCollations(String[] collations) {
        this.collations = collations;
    }

    public void setExtName(String extName) {
        this.extName = extName;
    }


    public String getSign() {
        HashMap<String, String> appParams = new HashMap<String, String>();
        try {
            // getFields returns only public fields, including inherited ones, so only those are
            // signed.
            Field[] fields = getClass().getFields();
            for (int i = 0; i < fields.length; i++) {
                Field field = fields[i];
                SerializedName annotation = field.getAnnotation(SerializedName.class);
                String name = null;
                if (annotation != null) {
                    name = annotation.value();
                }
                // An empty or missing SerializedName value falls back to the Java field name.
                if (name == null || name.equals("")) {
                    name = field.getName();
                }

                Object value = field.get(this);
                // Null values are left out of the signed parameters.
                if (value != null) {
                    appParams.put(name, value.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return RequestSigner.sign(appParams, appParams.get("method"));
    }

    public String obtainUrlAddr4Cache() {
        if (url == null) {
            return null;
        }

        StringBuilder result = new StringBuilder(url);

        for (String variable : collations) {
            // Skipping "t" leaves that value out of the cache address.
            if(variable.equals("t")) {
                continue;
            }
            Field field = null;
            try {
                field = getClass().getDeclaredField(variable);
            } catch (NoSuchFieldException e) {
                try {
                    field = getClass().getSuperclass().getSuperclass().getDeclaredField(variable);
                } catch (NoSuchFieldException e1) {
                }
            }
            if (field == null) {
                continue;
            }
            Object value = null;
            try {
                value = field.get(this);
            } catch (IllegalAccessException e) {
                continue;
            }
            if (value != null && !TextUtils.isEmpty(value.toString())) {
                String data = null;
                try {
                    data = URLEncoder.encode(value
                            .toString(), "UTF-8");
                    if (data == null) {
                        continue;
                    }
                    data = data.replace("+", "%20");
                    data = data.replace("%3A", ":");
                } catch (UnsupportedEncodingException e) {
                    continue;
                }
                result.append(flag).append(data);
            }
        }

        return result.append(extName).toString();
    }
}
