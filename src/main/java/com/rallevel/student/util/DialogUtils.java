/*
 * Shows at most one app-wide loading dialog: showLoading dismisses any earlier one before showing
 * a new one, and hideLoading dismisses it and clears the static reference.
 */
package com.rallevel.student.util;

import android.app.Activity;
import android.app.ProgressDialog;

public class DialogUtils {
    private static ProgressDialog loading;

    public static void showLoading(Activity activity) {
        hideLoading(activity);
        loading = ProgressDialog.show(activity, null, "加载中...");
    }

    public static void hideLoading(Activity activity) {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }
}
