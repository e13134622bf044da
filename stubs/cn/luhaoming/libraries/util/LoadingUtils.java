// Stand-in for the outside library cn.luhaoming.libraries, which no registry serves: only the
// members that this project calls.
package cn.luhaoming.libraries.util;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/** One loading indicator at a time, shown over an activity. */
public class LoadingUtils {
    private static Dialog dialog;

    public static void show(Activity activity) {
        dismiss();
        dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.setContentView(new ProgressBar(activity));
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
