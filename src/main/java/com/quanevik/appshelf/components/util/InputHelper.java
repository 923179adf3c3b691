/*
 * Hides the soft keyboard by handing the EditText's window token to the InputMethodManager, with
 * no extra flags.
 */
package com.quanevik.appshelf.components.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class InputHelper {
    public static void hideKeyboard(EditText editText, Context context) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
