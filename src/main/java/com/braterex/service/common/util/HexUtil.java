/*
 * Converts between byte arrays and lowercase hexadecimal text, two characters per byte, high
 * nibble first.
 */
package com.braterex.service.common.util;

public class HexUtil {

    private final static String HEX_CHARS = "0123456789abcdef";

    private HexUtil() {

    }

    public static String toHexString(final byte[] b) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            // The mask after >>> removes sign extension, so byte -1 becomes "ff" instead of
            // producing an index out of range.
            sb.append(HEX_CHARS.charAt((b[i] >>> 4) & 0x0F));
            sb.append(HEX_CHARS.charAt(b[i] & 0x0F));
        }

        return sb.toString();
    }

    public static byte[] fromHexString(final String s) {
        // Input of odd length ignores its last character; "0aff" gives the bytes 0x0a and 0xff.
        byte[] array = new byte[s.length() / 2];
        int j = 0;

        for (int i = 0; i < array.length; i++) {
            int x;
            x = ((Character.digit(s.charAt(j++), 16) << 4) | Character.digit(s.charAt(j++), 16));
            array[i] = (byte) x;
        }

        return array;
    }
}
