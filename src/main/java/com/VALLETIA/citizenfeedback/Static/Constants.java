package com.VALLETIA.citizenfeedback.Static;

import android.os.Environment;

import com.VALLETIA.citizenfeedback.Model.ComplaintRequest;

import java.util.HashMap;

/**
 * App-wide settings and the state that the screens share.
 */
public class Constants {

    /** The app's server: the one setting that every call below is built on. */
    public static final String SERVER_URL = "http://127.0.0.1:8089/";

    public static final String APP_VERSION = SERVER_URL + "api/app-version/";
    /**
     * URL_URDU and URL_ENGLISH are the same address. Every URL ending in "imei=" needs the device
     * id appended.
     */
    public static final String URL_URDU = SERVER_URL + "api/data?imei=";
    public static final String URL_ENGLISH = SERVER_URL + "api/data?imei=";
    public static final String COMPLAINT_URL = SERVER_URL + "api/complaint?imei=";

    /**
     * These go into PARAMETERS, and from there into each request's Authorization and X-ApiKey
     * headers.
     */
    public static final String USER_NAME = "cfm_app";
    public static final String PASSWORD = "cfm_app_pass";
    public static final String API_KEY = "cfm-android-key";

    /** Credentials and API key of every server request, filled by SplashScreen. */
    public static final HashMap<String, String> PARAMETERS = new HashMap<String, String>();

    /**
     * Starts and ends with a slash, because paths are built by plain concatenation.
     */
    public static final String APP_STORAGE_PATH = "/CitizenFeedback/";
    /**
     * Computed once, when the class loads.
     */
    public static final String APP_STORAGE = Environment.getExternalStorageDirectory() + APP_STORAGE_PATH;
    public static final String TEMP_IMAGE_FILE = "complaint_photo.jpg";
    /** Where the camera writes the complaint's photo; set by ComplaintSubmitViewController. */
    public static String TEMP_IMG_PATH;

    /** The complaint being put together, screen by screen. */
    public static ComplaintRequest COMPLAINT_REQUEST_ = new ComplaintRequest();

    /** Guards every database access. */
    public static final Object lock = new Object();
}
