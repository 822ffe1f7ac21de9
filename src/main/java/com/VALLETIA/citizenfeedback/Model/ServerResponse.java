/*
 * Gson fills code, message and complain_id through Network.parseJSONForServerResponse; there are
 * no setters.
 */
package com.VALLETIA.citizenfeedback.Model;

/**
 * The server's answer to a posted complaint.
 */
public class ServerResponse {

    private int code;
    private String message;
    private String complain_id;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getComplain_id() {
        return complain_id;
    }
}
