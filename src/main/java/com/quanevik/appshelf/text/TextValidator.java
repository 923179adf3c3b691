package com.quanevik.appshelf.text;

import java.util.regex.Pattern;

public final class TextValidator {

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    private TextValidator() {
    }

    /**
     * An 11-digit mobile number starting with 1.
     */
    public static boolean matchesPrimaryFormat(String text) {
        return text != null && MOBILE.matcher(text).matches();
    }

    /**
     * An e-mail address.
     */
    public static boolean matchesSecondaryFormat(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }
}
