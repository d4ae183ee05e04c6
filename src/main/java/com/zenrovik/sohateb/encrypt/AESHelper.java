/*
 * Wraps Encryption2 with a fixed password: encryption gets a fresh random IV on each call and
 * strips line breaks from the text returned, while decryption passes only the password and
 * ciphertext. Both log any exception and return an empty string, which is their only failure
 * signal.
 */
package com.zenrovik.sohateb.encrypt;

import android.util.Log;

import java.security.SecureRandom;

public class AESHelper
{
    private static final String IV_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Builds 16 characters, each drawn at random from the 36 lowercase letters and digits in
     * IV_CHARS.
     */
    private static String newIv() {
        StringBuilder sb = new StringBuilder(16);
        for (int i = 0; i < 16; i++) {
            sb.append(IV_CHARS.charAt(RANDOM.nextInt(IV_CHARS.length())));
        }
        return sb.toString();
    }

    public static String encryption (String content){
        String result="";
        try {
            String password = "AES_KEY_16_CHARS";
            String iv = newIv();

            String encrypted = Encryption2.encrypt(password, iv, content);
            // Both carriage return and newline are removed so the result is one unbroken line.
            encrypted   = encrypted.replace("\n","");
            encrypted   = encrypted.replace("\r","");

            result=encrypted;
        }
        catch (Exception ex)
        {
            Log.d("Background Task","" + ex.toString());
        }
        return result;
    }

    public static String decryption (String content){
        String result="";

        try {

        String password = "AES_KEY_16_CHARS";

        result = Encryption2.decrypt(password, content);

     }
        catch (Exception ex)
        {
            Log.d("Background Task","" + ex.toString());
        }
        return result;
    }

}
