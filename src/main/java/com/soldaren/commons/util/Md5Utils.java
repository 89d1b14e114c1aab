/*
 * Computes MD5 digests of bytes or strings and returns them raw or as hex through HexUtil. Each
 * call takes a new MessageDigest, so calls share no state.
 */
package com.soldaren.commons.util;

import com.braterex.service.common.util.HexUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    private Md5Utils() {
    }

    static MessageDigest md5Instance() {
        try {
            // Every Java platform must provide MD5, so the wrapped exception is not expected in
            // practice.
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    public static byte[] md5(byte[] input) {
        return md5Instance().digest(input);
    }

    public static byte[] md5(String input) {
        // getBytes uses the platform default charset, so the same text can give a different digest
        // under another default.
        return md5(input.getBytes());
    }

    public static String md5Hex(byte[] input) {
        return HexUtil.toHexString(md5(input));
    }

    public static String md5Hex(String input) {
        return HexUtil.toHexString(md5(input));
    }
}
