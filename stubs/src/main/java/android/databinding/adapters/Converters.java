// Stand-in for the Android data-binding runtime (android.databinding, not served by any registry):
// turns a colour int into a drawable.
package android.databinding.adapters;

import android.graphics.drawable.ColorDrawable;

public class Converters {

    public static ColorDrawable convertColorToDrawable(int color) {
        return new ColorDrawable(color);
    }
}
