package com.VALLETIA.citizenfeedback.Interfaces;

/**
 * Gets the body of a Volley request's answer, or null when the server gave none.
 */
public interface VolleyCallBack {

    /**
     * Error answers arrive here as well, so result may hold an error body rather than data.
     */
    void onSuccess(String result);
}
