/*
 * Wraps an indeterminate ProgressDialog that the user can cancel with back, exposing only message,
 * show and dismiss.
 */
package com.qihoo.litegame.dialog;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog {

    private ProgressDialog progressDialog;

    public LoadingDialog(Context context){
        // Theme 0 leaves the choice to the platform's default dialog theme.
        this(context,0);
    }

    public LoadingDialog(Context context, int theme) {
        progressDialog = new ProgressDialog(context, theme);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
    }

    public void setMessage(String msg){
        if (progressDialog != null)
            progressDialog.setMessage(msg);
    }

    public void show(){
        if (progressDialog != null)
            progressDialog.show();
    }

    public void dismiss(){
        if (progressDialog != null)
            progressDialog.dismiss();
    }

}
