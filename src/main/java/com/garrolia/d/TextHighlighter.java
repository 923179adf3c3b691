/*
 * Colors red each character of a keyword that is not an ASCII letter and also occurs in a package
 * name, comparing both case-insensitively for A to Z.
 */
package com.garrolia.d;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class TextHighlighter {

    public static Spanned highlightDiff(String keyword, String packageName) {
        String keyword_lower = toAsciiLower(keyword);
        String packageName_lower = toAsciiLower(packageName);
        SpannableStringBuilder builder = new SpannableStringBuilder(keyword);
        for (int i = 0 ; i < keyword_lower.length() ; i ++) {
            String element = String.valueOf(keyword_lower.charAt(i));
            if (!isAlphabetic(element) && packageName_lower.contains(element)) {
                ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
                // Indices line up with the original keyword because the lowercasing keeps the
                // length; e.g. "Ab1" against "com.x1" colors only the 1.
                builder.setSpan(span, i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    public static boolean isAlphabetic(String s) {
        // matches needs the whole string to fit, so an empty string also counts as alphabetic.
        return s.matches("^[a-zA-Z]*");
    }

    /**
     * AsciiLower(A-Z -> a-z)
     */
    public static String toAsciiLower(String text) {
        char [] chars = text.toCharArray();
        for(int i = 0; i < chars.length; i++) {
            final char c = chars[i];
            if((c <= 'Z') && (c >= 'A')) {
                chars[i] = (char) (c - 'A' + 'a');
            }
        }
        return String.valueOf(chars);
    }

}
