package com.braterex.service.common.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SignUtil {
    /**
     * Builds the signature as the uppercase hex MD5 of decryptionKey + sorted key/value string +
     * encryptionKey.
     */
    public static String sign(Map<String, String> parameters,
            String decryptionKey, String encryptionKey) {
        String str = buildSignString(parameters);
        Log.i("mafg","str=============="+str);
        String signStr = decryptionKey + str + encryptionKey;
        String sig = Md5Util.md5HexString(signStr).toUpperCase();

        return sig;
    }

    /**
     * Any key equal to "sign", in any case, is left out so that an existing signature is never
     * signed. Keys and values are joined with no separator. If KeyComparator puts a before b,
     * {a=1, b=2} gives "a1b2". A null value appends "null".
     */
    private static String buildSignString(Map<String, String> parameters) {
        Set<String> keys = parameters.keySet();
        List<String> keyList = new ArrayList<String>();
        Iterator<String> for0 = keys.iterator();
        while(for0.hasNext()){
            String temp = for0.next();
            if ("sign".equalsIgnoreCase(temp)){
                continue;
            }
            keyList.add(temp);
        }
        Collections.sort(keyList, new KeyComparator());
        StringBuffer sb = new StringBuffer();
        Iterator<String> for1 = keyList.iterator();
        while(for1.hasNext()) {
            String temp = for1.next();
            sb.append(temp);
            sb.append(parameters.get(temp));
        }
        System.out.println("sb " + sb.toString());
        return sb.toString();
    }

}
