package com.seltelor.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one modal "please wait" dialog of the app. A new show replaces the dialog still showing;
 * hiding may be called from any thread (Dialog posts the dismiss to its own thread).
 */
public class Progress {

    private static ProgressDialog dialog;

    public static void showProgress(Context context, String message) {
        hideDialog();
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void hideDialog() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog = null;
        }
    }

    public static void hideProgress() {
        hideDialog();
    }
}
