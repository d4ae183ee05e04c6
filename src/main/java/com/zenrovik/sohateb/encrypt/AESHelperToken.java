/*
 * Like AESHelper, but the caller passes the password to each call, and the encrypted text is
 * returned exactly as Encryption2 gives it, line breaks included. Any exception is logged and an
 * empty string is returned.
 */
package com.zenrovik.sohateb.encrypt;

import android.util.Log;

import java.security.SecureRandom;

public class AESHelperToken
{
    private static final String IV_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * 16 characters, each picked at random from 36 lowercase letters and digits.
     */
    private static String newIv() {
        StringBuilder sb = new StringBuilder(16);
        for (int i = 0; i < 16; i++) {
            sb.append(IV_CHARS.charAt(RANDOM.nextInt(IV_CHARS.length())));
        }
        return sb.toString();
    }

    public static String encryption (String content,String password){
        String result="";
        try {
            String iv = newIv();

            result = Encryption2.encrypt(password, iv, content);

        }
        catch (Exception ex)
        {
            Log.d("Background Task","" + ex.toString());
        }
        return result;
    }


    public static String decryption (String content,String password){
        String result="";

        try {

        // Only the password and ciphertext go in; no IV is passed back.
        result = Encryption2.decrypt(password, content);

     }
        catch (Exception ex)
        {
            Log.d("Background Task","" + ex.toString());
        }
        return result;
    }

}
