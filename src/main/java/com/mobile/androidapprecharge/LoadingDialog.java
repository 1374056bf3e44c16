/*
 * getInstance creates the single instance on first use, and show closes any dialog still open
 * before it opens a new indeterminate one reading "Please wait...".
 */
package com.mobile.androidapprecharge;

import android.app.ProgressDialog;
import android.content.Context;

// The app's one progress dialog.
public class LoadingDialog {

    private static LoadingDialog instance;
    private ProgressDialog dialog;

    public static LoadingDialog getInstance() {
        if (instance == null) {
            instance = new LoadingDialog();
        }
        return instance;
    }

    public void show(Context context, String title, boolean cancelable) {
        dismiss();
        dialog = ProgressDialog.show(context, title, "Please wait...", true, cancelable);
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog wasn't showing, so a second dismiss does nothing.
        dialog = null;
    }
}
