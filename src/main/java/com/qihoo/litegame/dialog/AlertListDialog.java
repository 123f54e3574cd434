/*
 * Wraps an AlertDialog that lists string items and passes the tapped index to the given listener;
 * each setItems call builds a new dialog.
 */
package com.qihoo.litegame.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Holds no dialog until setItems is called; show and dismiss do nothing until then.
 */
public class AlertListDialog {

    private AlertDialog dialog;

    public AlertListDialog(Context context){ }

    public AlertListDialog(Context context, String[] items, DialogInterface.OnClickListener listener){
        setItems(context, items, listener);
    }

    public void setItems(Context context, String[] items, DialogInterface.OnClickListener listener){
        // Closes any dialog built earlier so replacing it does not leave the old list on screen.
        dismiss();
        dialog = new AlertDialog.Builder(context).setItems(items, listener).create();
    }

    public void show(){
        if (dialog != null)
            dialog.show();
    }

    public void dismiss(){
        if (dialog != null)
            dialog.dismiss();
    }
}
