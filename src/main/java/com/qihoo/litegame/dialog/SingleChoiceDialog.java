/*
 * Wraps a titled AlertDialog showing radio-style items with one preselected; setChoices rebuilds
 * it after closing any earlier dialog.
 */
package com.qihoo.litegame.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class SingleChoiceDialog {

    private AlertDialog dialog;

    public SingleChoiceDialog(Context context, String title, String[] items, int checkedItem, DialogInterface.OnClickListener listener){
        setChoices(context, title, items, checkedItem, listener);
    }

    public void setChoices(Context context, String title, String[] items, int checkedItem, DialogInterface.OnClickListener listener){
        dismiss();
        // The listener receives the tapped index; a checkedItem of -1 marks nothing, and tapping
        // an item does not by itself close the dialog.
        dialog = new AlertDialog.Builder(context).setTitle(title).setSingleChoiceItems(items, checkedItem, listener).create();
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
