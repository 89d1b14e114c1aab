/*
 * String.compareTo compares UTF-16 code units, so uppercase sorts before lowercase ("Z" comes
 * before "a"), and null keys throw.
 */
package com.braterex.service.common.util;

import java.util.Comparator;

/**
 * Orders SignUtil's parameter names by their natural (case-sensitive) string order.
 */
class KeyComparator implements Comparator<String> {

    @Override
    public int compare(String a, String b) {
        return a.compareTo(b);
    }
}
