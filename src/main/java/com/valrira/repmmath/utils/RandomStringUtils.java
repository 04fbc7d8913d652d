/*
 * Builds a string of the given length, drawing each character uniformly from 62 ASCII letters and
 * digits; length 0 yields an empty string.
 */
package com.valrira.repmmath.utils;

import java.util.Random;

public class RandomStringUtils {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    public static String getRandomString(int length) {
        Random random = new Random();
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return builder.toString();
    }
}
