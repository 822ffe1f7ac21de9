/*
 * Builds and shows alerts whose button taps go back to an OnDialogButtonClickListener. Each tap
 * carries the request code the caller gave, so one listener can tell several alerts apart.
 */
package com.VALLETIA.citizenfeedback.Utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.VALLETIA.citizenfeedback.Interfaces.OnDialogButtonClickListener;

public class Dialogs {

    /**
     * An alert with one button; a tap hands requestCode to the listener's positive callback.
     */
    public static void showPositiveAlert(Context context, String message, String buttonText,
            final OnDialogButtonClickListener listener, final int requestCode, String title) {
        // With setCancelable(false), the back key or a tap outside cannot close the alert, so the
        // button, and with it the listener call, is the only way out.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onDialogPositiveButtonClick(requestCode);
                    }
                })
                .show();
    }
}
