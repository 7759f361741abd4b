/*
 * Hex-encodes bytes and encrypts strings with AES/CBC/PKCS5Padding. a_5 encrypts a string's
 * default-charset bytes and returns upper-case hex, and b(String) hex-decodes and decrypts back.
 * Both rebuild the key from a() and the IV from b() on every call, so the two directions agree.
 * Errors are swallowed and returned as null.
 */
package com.ta.utdid2.a.a;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class a {

    public static void a(StringBuffer sb, byte b) {
        // Masking after the shift handles negative bytes: -1 (0xFF) gives "FF" and 10 gives "0A".
        sb.append("0123456789ABCDEF".charAt((b >> 4) & 0xF)).append("0123456789ABCDEF".charAt(b & 0xF));
    }

    public static String a(byte[] b) {
        if (b == null) {
            return "";
        }
        // Two hex characters per input byte.
        StringBuffer sb = new StringBuffer(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            a(sb, b[i]);
        }
        return sb.toString();
    }

    // Decrypts a hex string; null on any failure
    public static String b(String strToDecrypt) {
        String result = null;
        try {
            byte[] key = a();
            byte[] src = a(strToDecrypt);
            byte[] out = b(key, src);
            // Decodes with the platform default charset, matching getBytes in a_5.
            result = new String(out);
        } catch (Exception e) {
        }
        return result;
    }

    // Encrypts to an upper-case hex string; null on failure
    public static String a_5(String plainText) {
        byte[] b = null;
        try {
            // A null plainText throws inside the try and yields null.
            b = a(a(), plainText.getBytes());
        } catch (Exception ex) {
        }
        if (b != null) {
            return a(b);
        }
        return null;
    }

    public static byte[] a(String hexString) {
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++) {
            // Reads digit pairs, so a trailing odd character is dropped; "0AFF" gives {10, -1}
            // because byteValue wraps 255; a non-hex pair throws NumberFormatException.
            result[i] = Integer.valueOf(hexString.substring(i * 2, (2 * i) + 2), 16).byteValue();
        }
        return result;
    }

    public static byte[] b(byte[] rawKey, byte[] encrypted) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // init rejects the IV unless it is exactly 16 bytes, the AES block size.
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(b()));
        return cipher.doFinal(encrypted);
    }

    public static byte[] a(byte[] rawKey, byte[] clear) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(b()));
        return cipher.doFinal(clear);
    }

    // IV: base64-decoded, then passed through f.a; zero IV on failure
    public static byte[] b() {
        try {
            byte[] localKeys = "IUQSvE6r1TfFPdPEjfklLw==".getBytes("UTF-8");
            localKeys = b.decode(localKeys, 2);
            if (localKeys != null) {
                return f.a(localKeys);
            } else {
                return new byte[16];
            }
        } catch (Exception ex) {
        }
        // Fallback keeps the IV at the 16 bytes that CBC requires.
        return new byte[16];
    }

    public static byte[] a() {
        byte[] localKeys = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        // AES init fails with InvalidKeyException unless the returned array is 16, 24 or 32 bytes.
        localKeys = f.a(localKeys);
        return localKeys;
    }
}
