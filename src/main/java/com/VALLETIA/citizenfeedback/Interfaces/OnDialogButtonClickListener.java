package com.VALLETIA.citizenfeedback.Interfaces;

/**
 * Hears the buttons of an alert from Utils.Dialogs, with the request code the alert was shown with.
 */
public interface OnDialogButtonClickListener {

    /**
     * requestCode tells one listener apart which of several alerts was tapped.
     */
    void onDialogPositiveButtonClick(int requestCode);

    void onDialogNegativeButtonClick(int requestCode);
}
