/*
 * Builds a request signature. Every parameter key except sign is sorted and joined with its value,
 * the result is wrapped in the two keys, and that text is MD5-hashed into uppercase hex.
 */
package com.braterex.service.common.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SignUtil {
    public static String sign(Map<String, String> parameters,
            String decryptionKey, String encryptionKey) {
        String str = buildSignString(parameters);
        Log.i("mafg","str=============="+str);
        // For {a=1, b=2, sign=x}, with a sorted before b, the hashed text is decryptionKey +
        // "a1b2" + encryptionKey.
        String signStr = decryptionKey + str + encryptionKey;
        return Md5Util.md5HexString(signStr).toUpperCase();
    }

    private static String buildSignString(Map<String, String> parameters) {
        Set<String> keys = parameters.keySet();
        List<String> keyList = new ArrayList<String>();
        Iterator<String> keyIterator = keys.iterator();
        while(keyIterator.hasNext()){
            String key = keyIterator.next();
            // A key equal to sign in any letter case is left out, so an existing signature never
            // goes into its own hash.
            if ("sign".equalsIgnoreCase(key)){
                continue;
            }
            keyList.add(key);
        }
        Collections.sort(keyList, new KeyComparator());
        StringBuffer sb = new StringBuffer();
        Iterator<String> sortedKeyIterator = keyList.iterator();
        while(sortedKeyIterator.hasNext()) {
            String key = sortedKeyIterator.next();
            sb.append(key);
            // A null value is appended as the text null.
            sb.append(parameters.get(key));
        }
        System.out.println("sb " + sb.toString());
        return sb.toString();
    }

}
