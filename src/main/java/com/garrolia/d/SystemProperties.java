/*
 * Reads an Android system property by running getprop and uses it to detect MIUI.
 */
package com.garrolia.d;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class SystemProperties {

    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        try {
            // Only the first output line is kept; an IOException gives null.
            java.lang.Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
        }
        return line;
    }

    public static boolean isMiuiRom(){
        boolean result = true ;
        String s = SystemProperties.getSystemProperty("ro.miui.ui.version.name");
        // MIUI is assumed only when the version-name property is non-empty; a null from a failed
        // read also counts as not MIUI.
        if (TextUtils.isEmpty(s)){
            result = false ;
        }
        return result ;
    }


}
