/*
 * Formats text for Persian display with one static helper.
 */
package com.zenrovik.sohateb.view;

public class FormatHelper {

    /**
     * Replaces the ASCII digits 0-9 with the Persian digits ۰-۹; every other character stays.
     */
    public static String toPersianNumber(String text) {
        // Null passes through as null rather than throwing.
        if (text == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                // Adds the digit's offset to U+06F0, the Persian zero, so '7' becomes U+06F7.
                builder.append((char) ('\u06F0' + (c - '0')));
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }
}
