package com.VALLETIA.citizenfeedback.CustomLibraries;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.VALLETIA.citizenfeedback.Interfaces.VolleyCallBack;
import com.VALLETIA.citizenfeedback.Model.CFMDetial;
import com.VALLETIA.citizenfeedback.Model.ServerResponse;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Connectivity, the device id and the server calls: Volley requests that send the credentials of
 * a parameter map ("userName", "password", "X-ApiKey") and Gson parsing of the answers.
 */
public class Network {

    /**
     * One shared instance, created on the first getInstance call.
     */
    private static Network instance = null;
    /**
     * Created by the first request and kept, so every later request goes through the same queue.
     */
    private RequestQueue requestQueue;

    private Network() {
    }

    public static Network getInstance() {
        if (instance == null) {
            instance = new Network();
        }
        return instance;
    }

    public boolean isInternetConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        // With no active network this is null, which counts as offline.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public String getIMEI(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }

    public void volleyGETBasicAutho_(String url, HashMap<String, String> param, Context context, VolleyCallBack callBack) throws JSONException {
        send(Request.Method.GET, url, param, context, callBack);
    }

    /**
     * Posts every entry of param as a form field, the credentials included.
     */
    public void volleyPostBasicAutho(String url, HashMap<String, String> param, Context context, VolleyCallBack callBack) throws JSONException {
        send(Request.Method.POST, url, param, context, callBack);
    }

    /**
     * An error answer's body is handed on like any other, so its code and message can be shown;
     * null means no answer came.
     */
    private void send(int method, String url, final HashMap<String, String> param, Context context, final VolleyCallBack callBack) {
        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callBack.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley sets networkResponse only when the server answered, for example with a
                // 4xx or 5xx status; on a timeout or with no connection it is null.
                callBack.onSuccess(error.networkResponse == null ? null
                        : new String(error.networkResponse.data, StandardCharsets.UTF_8));
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // A missing "userName" or "password" entry turns into the text "null" here, not an
                // error.
                String credentials = param.get("userName") + ":" + param.get("password");
                // Basic auth takes the Base64 of "user:password", so "a:b" becomes "YTpi". NO_WRAP
                // is needed because the default flags end the output with a line break, which
                // would break the header.
                headers.put("Authorization", "Basic " + Base64.encodeToString(credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
                headers.put("X-ApiKey", param.get("X-ApiKey"));
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley sends these as a form body only for POST and PUT. A GET carries the
                // credentials in its headers alone.
                return param;
            }
        };
        // Without the cache, every call reaches the server instead of being answered from a stored
        // response.
        request.setShouldCache(false);
        if (requestQueue == null) {
            // The application context keeps the long-lived queue from holding on to an activity.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        requestQueue.add(request);
    }

    public CFMDetial parseJSONForAllData(String json) {
        // Malformed JSON throws JsonSyntaxException, while null or empty input gives null.
        return new Gson().fromJson(json, CFMDetial.class);
    }

    public ServerResponse parseJSONForServerResponse(String json) {
        return new Gson().fromJson(json, ServerResponse.class);
    }

    /**
     * Reads a whole page; throws when it cannot be had.
     */
    public String HTTPURLConnection(String url) throws IOException {
        return readBody((HttpURLConnection) new URL(url).openConnection());
    }

    /**
     * Reads the body of a connection's answer and closes it; throws on an error answer.
     */
    public String readBody(HttpURLConnection connection) throws IOException {
        try {
            // getInputStream throws IOException for a status of 400 or above, so an error body
            // never reaches the caller.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            // Decoding the whole buffer once keeps a multi-byte UTF-8 character whole even when it
            // was split across two reads.
            return out.toString("UTF-8");
        } finally {
            // Runs on success and on exceptions alike.
            connection.disconnect();
        }
    }

    /**
     * Compares dotted versions part by part as numbers: negative when version1 is older, positive
     * when newer, 0 when equal. A missing or empty version cannot be compared and gives 0.
     */
    public int versionCompare(String version1, String version2) {
        if (version1 == null || version2 == null || version1.isEmpty() || version2.isEmpty()) {
            return 0;
        }
        // Splitting on a literal dot compares each part as a number, so "1.10" is newer than "1.9"
        // (10 > 9).
        String[] parts1 = version1.trim().split("\\.");
        String[] parts2 = version2.trim().split("\\.");
        for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
            // A missing part counts as 0, so "1.2" equals "1.2.0". A part that is not a whole
            // number throws NumberFormatException.
            int part1 = i < parts1.length ? Integer.parseInt(parts1[i]) : 0;
            int part2 = i < parts2.length ? Integer.parseInt(parts2[i]) : 0;
            if (part1 != part2) {
                // Only the sign carries meaning: the result is always -1 or 1 here.
                return part1 < part2 ? -1 : 1;
            }
        }
        return 0;
    }
}
