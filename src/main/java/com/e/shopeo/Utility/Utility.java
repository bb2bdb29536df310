package com.e.shopeo.Utility;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Small helpers shared by the screens.
 */
public class Utility {

    /**
     * Builds the "please wait" dialog a screen shows while a request runs. It is returned unshown:
     * callers show() it when a request starts and dismiss() it in every outcome branch. Back and
     * outside touches do not close it.
     */
    public static ProgressDialog progressDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        return progressDialog;
    }
}
