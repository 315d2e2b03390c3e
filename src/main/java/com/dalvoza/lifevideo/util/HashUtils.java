/*
 * Hex-encodes the MD5 digest of a string's UTF-8 bytes; hash delegates to md5, so both give the
 * same id.
 */
package com.dalvoza.lifevideo.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要工具：游客 id 由设备 id 的 MD5 生成
 */
public class HashUtils {

    /**
     * 32 位小写十六进制的 MD5
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The mask stops a negative byte from printing as ffffff.., and %02x keeps leading
                // zeros, so the result is always 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Every Java platform must provide MD5 and UTF-8, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 与 md5 相同，两处游客 id 必须一致
     */
    public static String hash(String text) {
        return md5(text);
    }
}
