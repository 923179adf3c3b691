// Stand-in for the Android data-binding runtime (android.databinding, not served by any registry):
// resolves a colour resource against the view's context.
package android.databinding;

import android.view.View;

public class DynamicUtil {

    public static int getColorFromResource(View root, int resourceId) {
        return root.getContext().getColor(resourceId);
    }
}
