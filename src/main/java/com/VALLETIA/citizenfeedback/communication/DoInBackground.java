/*
 * Runs one GET or POST through HttpURLConnection on a worker thread, with an optional progress
 * dialog on the main thread. onPreExecute shows the dialog. doInBackground opens the connection,
 * writes the JSON body for POST and reads the answer through Network.readBody. onPostExecute
 * closes the dialog and hands the body and the request code to the listener. Any IOException,
 * including an error status thrown while reading, becomes a null response, so listeners must
 * handle null.
 */
package com.VALLETIA.citizenfeedback.communication;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.VALLETIA.citizenfeedback.CustomLibraries.Network;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Makes one HTTP call off the main thread and hands the answer's body, or null when none or an
 * error answer came, with the request code to the listener.
 */
public class DoInBackground extends AsyncTask<Void, Void, String> {

    public enum MethodType {
        GET, POST
    }

    /**
     * The request code lets one listener tell apart the several tasks it started.
     */
    public interface OnPostExecutionListener {
        void onPostExecution(String response, int requestCode);
    }

    private final Context context;
    private final int requestCode;
    private final String url;
    private final MethodType methodType;
    private final JSONObject body;
    private final String loadingMessage;
    private final boolean showLoading;
    private final OnPostExecutionListener listener;
    private final boolean cancelable;
    /**
     * Set only when showLoading is true; otherwise it stays null, which onPostExecute checks.
     */
    private ProgressDialog progressDialog;

    /**
     * body is sent as JSON with POST; with showLoading a progress dialog with loadingMessage stays
     * up until the answer, cancelable or not.
     */
    public DoInBackground(Context context, int requestCode, String url, MethodType methodType, JSONObject body,
            String loadingMessage, boolean showLoading, OnPostExecutionListener listener, boolean cancelable) {
        this.context = context;
        this.requestCode = requestCode;
        this.url = url;
        this.methodType = methodType;
        this.body = body;
        this.loadingMessage = loadingMessage;
        this.showLoading = showLoading;
        this.listener = listener;
        this.cancelable = cancelable;
    }

    @Override
    protected void onPreExecute() {
        if (showLoading) {
            progressDialog = ProgressDialog.show(context, "", loadingMessage, true, cancelable);
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // The enum's name, GET or POST, is exactly the HTTP method string.
            connection.setRequestMethod(methodType.name());
            if (methodType == MethodType.POST) {
                // Output must be enabled before getOutputStream. The body is written before the
                // answer is read, because reading is what completes the request.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                // For POST, body must not be null; for GET it is never read.
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            // readBody disconnects the connection whether reading succeeds or throws.
            return Network.getInstance().readBody(connection);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String response) {
        // The check also covers a cancelable dialog the user already closed. The task keeps
        // running then, and the listener is still called.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Runs on the main thread, so the listener may update views directly.
        listener.onPostExecution(response, requestCode);
    }
}
