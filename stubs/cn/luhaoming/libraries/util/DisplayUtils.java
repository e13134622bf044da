// Stand-in for the outside library cn.luhaoming.libraries, which no registry serves: only the
// members that this project calls.
package cn.luhaoming.libraries.util;

import android.content.res.Resources;
import android.graphics.PointF;

public class DisplayUtils {

    public static int dp2px(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** The system's status_bar_height dimension, or 0 where the system has none. */
    public static int getStatusBarHeight(Resources res) {
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static float distance(PointF a, PointF b) {
        return PointF.length(a.x - b.x, a.y - b.y);
    }
}
