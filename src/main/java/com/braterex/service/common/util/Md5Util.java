/*
 * Computes MD5 digests of bytes or strings and renders them as lowercase hex through HexUtil.
 */
package com.braterex.service.common.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    private Md5Util() {
    }

    static MessageDigest getMessageDigest() {
        MessageDigest instance;

        try {
            // Each call creates its own MessageDigest, so concurrent callers never share digest
            // state; a missing MD5 provider becomes an unchecked RuntimeException.
            instance = MessageDigest.getInstance("MD5");
        }
        catch (NoSuchAlgorithmException ex) {
            throw new RuntimeException(ex);
        }

        return instance;
    }

    public static byte[] digest(final byte[] in) {
        return getMessageDigest().digest(in);
    }

    public static byte[] digestString(final String text) {
        // getBytes() uses the platform default charset, so non-ASCII text hashes to whatever bytes
        // that encoding produces.
        byte[] b = text.getBytes();
        return digest(b);
    }

    public static String md5Hex(final byte[] in) {
        return HexUtil.toHexString(digest(in));
    }

    public static String md5HexString(String str) {
        return HexUtil.toHexString(digestString(str));
    }
}
