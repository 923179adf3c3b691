/*
 * Throws NullPointerException for a null or empty string, with or without a message; a string of
 * spaces such as " " passes.
 */
package com.dl.statisticalanalysis.util;

public class Preconditions {

    public static void checkNotEmpty(String string) {
        if (string == null||"".equals(string)) {
            throw new NullPointerException();
        }
    }

    public static void checkNotEmpty(String string,String msg) {
        if (string == null||"".equals(string)) {
            throw new NullPointerException(msg);
        }
    }

}
