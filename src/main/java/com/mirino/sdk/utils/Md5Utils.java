/*
 * Computes MD5 digests as hex text for strings, for files given by path and for File objects. The
 * three forms differ in case and in how they fail: md5 and md5OfPath give uppercase text and "" on
 * error, while md5OfFile gives lowercase text and null on error.
 */
package com.mirino.sdk.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Md5帮助
 */
public class Md5Utils {

    /**
     * Uppercase table used by toHex, indexed by a nibble value from 0 to 15.
     */
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Prints the uppercase digest of /init.rc, or an empty line when it cannot be read.
     */
    public static void printInitRcMd5(String[] args) {
        String path = "/init.rc";
        System.out.println(md5OfPath(path));
    }

    /**
     * Hashes the file in 1024-byte chunks. Any failure, such as a missing file, prints "error" and
     * returns "".
     */
    public static String md5OfPath(String fp) {
        String result = "";
        try {
            FileInputStream fis = new FileInputStream(fp);
            MessageDigest md = MessageDigest.getInstance("MD5");
            int numRead = 0;
            byte[] buffer = new byte[1024];
            while ((numRead = fis.read(buffer)) > 0) {
                md.update(buffer, 0, numRead);
            }
            fis.close();
            result = toHex(md.digest());
            result = TextUtils.isEmpty(result) ? "" : result;
        } catch (Exception e) {
            System.out.println("error");
        }
        return result;
    }

    /**
     * 转换字节数组为16进制字串
     *
     * @param b 字节数组
     * @return 16进制字串
     */
    public static String toHex(byte[] b) {

        // Each byte becomes exactly two characters, so a 16-byte digest gives 32 characters.
        StringBuilder sb = new StringBuilder(b.length * 2);

        for (int i = 0; i < b.length; i++) {

            // Masking before the shift avoids sign extension: byte 0xA7 (-89) gives 0xA0 >>> 4 =
            // 10, so 'A', then 0x07 gives '7', making "A7".
            sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
            sb.append(HEX_DIGITS[b[i] & 0x0f]);
        }

        return sb.toString();

    }

    /**
     * md5加密(无法解密)
     */
    public static String md5(String str) {

        // Empty input skips hashing and comes back as "".
        if (!TextUtils.isEmpty(str)) {

            try {
                MessageDigest algorithm = MessageDigest.getInstance("MD5");
                // The table is lowercase, but the result is uppercased at the end; "abc" gives
                // "900150983CD24FB0D6963F7D28E17F72".
                char[] hex = new char[16];
                hex[0x0] = '0';
                hex[0x01] = '1';
                hex[0x02] = '2';
                hex[0x03] = '3';
                hex[0x04] = '4';
                hex[0x05] = '5';
                hex[0x06] = '6';
                hex[0x07] = '7';
                hex[0x08] = '8';
                hex[0x09] = '9';
                hex[0x0a] = 'a';
                hex[0x0B] = 'b';
                hex[0x0C] = 'c';
                hex[0x0D] = 'd';
                hex[0x0E] = 'e';
                hex[0x0F] = 'f';
                // Hashing the UTF-8 bytes makes the digest independent of the platform charset.
                byte[] digestBytes = algorithm.digest(str.getBytes("UTF8"));
                StringBuffer result = new StringBuffer();
                for (int i = 0; i < digestBytes.length; i++) {
                    // "& 0xFF" maps the signed byte to 0..255, then "/ 16" picks the high nibble
                    // and "% 16" the low nibble.
                    result.append(hex[(digestBytes[i] & 0xFF) / 16]);
                    result.append(hex[(digestBytes[i] & 0xFF) % 16]);
                }
                str = result.toString();
            } catch (Exception e) {
                return "";
            }
        }
        return str.toUpperCase();
    }


    public static String md5OfFile(File file) // 对文件进行md5加密
    {
        // Directories and missing paths give null before anything is opened.
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (NoSuchAlgorithmException e) {
            LogUtils.error("MD5", e.getMessage().toString());
            return null;
        } catch (IOException e) {
            LogUtils.error("MD5", e.getMessage().toString());
            return null;
        }
        // 32 lowercase hex characters, leading zeros kept; the case differs from md5OfPath.
        BigInteger bigInt = new BigInteger(1, digest.digest());
        // Padding to 32 characters keeps the leading zeros that BigInteger would otherwise drop.
        return String.format("%032x", bigInt);
    }


}
