package com.VALLETIA.citizenfeedback.Model;

/**
 * The server's answer to the version check.
 */
public class AppVersionObject {

    /**
     * Gson fills fields by exact name, so this must stay response_code to match the JSON key.
     */
    private String response_code;

    public String getResponse_code() {
        return response_code;
    }
}
