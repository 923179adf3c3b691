package com.garrolia.util;

import android.text.Html;
import android.text.Spanned;

/**
 * Turns text with HTML markup (e.g. highlighted search matches) into a Spanned for a TextView.
 */
public class SpannedUtils {

    public static Spanned toSpanned(String html) {
        return Html.fromHtml(html == null ? "" : html);
    }
}
