/*
 * Encrypts and decrypts strings with AES-128 in CBC mode. The key is derived from a password,
 * encrypt Base64-encodes the IV followed by the cipher text, and decrypt splits that same layout
 * back apart.
 */
package com.zenrovik.sohateb.encrypt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Encryption2 {

    // AES/CBC; the 16-character iv is put in front of the cipher text, so decrypt needs only the password.
    public static String encrypt(String password, String iv, String text) throws Exception {
        // The IV must encode to exactly 16 UTF-8 bytes, or cipher.init throws. Non-ASCII
        // characters take more than one byte each.
        byte[] ivBytes = iv.getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key(password), new IvParameterSpec(ivBytes));
        byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        // For example, the text "abc" pads to one 16-byte block, so out holds 16 + 16 = 32 bytes
        // and the Base64 result is 44 characters.
        byte[] out = new byte[ivBytes.length + encrypted.length];
        System.arraycopy(ivBytes, 0, out, 0, ivBytes.length);
        System.arraycopy(encrypted, 0, out, ivBytes.length, encrypted.length);
        return Base64.getEncoder().encodeToString(out);
    }

    public static String decrypt(String password, String text) throws Exception {
        // The MIME decoder tolerates line breaks in the input, which the plain decoder would
        // reject.
        byte[] in = Base64.getMimeDecoder().decode(text);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key(password), new IvParameterSpec(Arrays.copyOfRange(in, 0, 16)));
        return new String(cipher.doFinal(Arrays.copyOfRange(in, 16, in.length)), StandardCharsets.UTF_8);
    }

    // passwords are 16 characters (AESHelper) or 8 (the token key): the AES key is their SHA-256
    private static SecretKeySpec key(String password) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
        // Keeps the first 16 of the 32 digest bytes, giving an AES-128 key; the same password
        // always yields the same key.
        return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }
}
