/*
 * Each instance wraps the Context it was built with, which its dialogs and the system service
 * lookup use; showing a dialog needs an Activity context. setProgressDialog closes any earlier
 * dialog before opening its own, so at most one is up at a time.
 */
package com.raldalix.util;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.raldalix.R;

/**
 * Shared screen helpers: the progress dialog (one for the app, so any Common closes it), the
 * connectivity check and its dialog.
 */
public class Common {

    /**
     * Static, so one value is shared by every caller in the process.
     */
    public static boolean ProfileUpdateFlag = false;
    private static AlertDialog progressDialog;
    Context context;

    public Common(Context context) {
        this.context = context;
    }

    public void setProgressDialog() {
        cancellProgressDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(R.layout.progress_dialog_view);
        progressDialog = builder.create();
        // A transparent window background leaves only the layout's own drawing visible.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.show();
    }

    public void cancellProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when not showing, so a later call never dismisses a stale dialog.
        progressDialog = null;
    }

    public boolean isInternetAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives false instead of a null dereference.
        return networkInfo != null && networkInfo.isConnected();
    }

    public void showInternetDialog() {
        new AlertDialog.Builder(context)
                .setTitle("No Internet Connection")
                .setMessage("Check your connection and try again")
                .setPositiveButton("OK", null)
                .show();
    }
}
