/*
 * Runs the app's startup: when online it first asks the server about the installed version, then
 * walks the user through runtime permissions, checks that a location provider is on, starts
 * location listeners, refreshes the local database from the server and finally opens the filter
 * screen or the sign-in screen. Control moves through callbacks rather than one call chain:
 * onPostExecution for the version check, onRequestPermissionsResult for each grant and a Volley
 * callback for the sync each start the next step. Without internet the version check and the sync
 * are skipped. Public static fields for preferences, the complaint request, sync data, location
 * and IMEI are filled here and live on as static state after this activity finishes. initalize()
 * must run first, since later steps read the preferences, request parameters, package info and
 * static activity it sets.
 */
package com.VALLETIA.citizenfeedback.viewControllers;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.VALLETIA.citizenfeedback.CustomLibraries.MyPermission;
import com.VALLETIA.citizenfeedback.CustomLibraries.Network;
import com.VALLETIA.citizenfeedback.Database.MyDataSource;
import com.VALLETIA.citizenfeedback.Interfaces.OnDialogButtonClickListener;
import com.VALLETIA.citizenfeedback.Interfaces.VolleyCallBack;
import com.VALLETIA.citizenfeedback.Model.AppVersionObject;
import com.VALLETIA.citizenfeedback.Model.CFMDetial;
import com.VALLETIA.citizenfeedback.Model.ComplaintRequest;
import com.VALLETIA.citizenfeedback.Model.ServerResponse;
import com.VALLETIA.citizenfeedback.Static.Constants;
import com.VALLETIA.citizenfeedback.Utils.Dialogs;
import com.VALLETIA.citizenfeedback.Utils.Methods;
import com.VALLETIA.citizenfeedback.communication.DoInBackground;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for the version-check result and for the dialog buttons, so both
 * answers come back into this activity.
 */
public class SplashScreen extends Activity implements OnDialogButtonClickListener, DoInBackground.OnPostExecutionListener {

    /**
     * Set in initalize(); the static helpers below read and edit it, so they need it set first.
     */
    public static SharedPreferences prefs=null;
    /**
     * A fresh request object is made on each onCreate, and readingFromPreferences() fills its name
     * and contact number.
     */
    public static ComplaintRequest COMPLAINT_REQUEST;
    /**
     * Replaced on every successful sync with the parsed server data, then written to the database.
     */
    public static CFMDetial CFM_SYNCH_DATA;

    /**
     * Stays null until one of the two location listeners gets a fix, and startup does not wait for
     * it.
     */
    public static Location myLocation = null;
    /**
     * Shared by both location listeners: the GPS listener stores a fix only while this is false,
     * and the network listener always sets it.
     */
    private static Boolean isLocationSet=false;

    /**
     * Defaults used on every density; initalizFonts() overrides all three only on HDPI and XHDPI.
     */
    public static float maxFontSize = 38;
    public static float mediamfontSize = 20;
    public static float minFontSize = 12;

    /**
     * Chooses which of the two sync URLs synchAll2 calls; at its default false the Urdu URL is
     * used.
     */
    public static Boolean IS_ENGLISH = false;
    public static String SIM_CARD_NO = "";
    /**
     * Filled by afterGrantingPermission() once the phone-state permission is granted, and it is
     * also built into both sync URLs.
     */
    public static String IMEI_NO = "";

    /**
     * Both URLs are built by makeURL() and are null until permissions have been granted.
     */
    private String URL_URDU;
    private String URL_ENGLISH;

    private int recCount = 0;

    /**
     * Read by synchAll() as the status code text at index 0 and the response body at index 1.
     */
    private String[] CFMDetailArray;
    private MyDataSource myDataSource;

    /**
     * Static copy of the current instance, so the static location methods can reach the system
     * location service.
     */
    private static Activity activity;
    /**
     * Set by callBaseOnRegistration() just before callThread(), which reads it to pick the next
     * screen.
     */
    private Boolean isRegister;
    private ServerResponse serverResponse;
    /**
     * Holds the Volley result so the runnable posted to the UI thread can read it.
     */
    private String responseByVolley = "";
    private TextView versionTxt;
    /**
     * Created by showLoading() and closed by hideLoading().
     */
    private ProgressDialog pDialogTh = null;
    /**
     * Filled in initalize() and later used for the version-check URL and the store page.
     */
    PackageInfo pInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        initalize();
        showVersionNo();

         // Online, the permission flow starts only after the version check answers in
         // onPostExecution; offline it starts at once.
         if(Network.getInstance().isInternetConnected(this)) {
             checkApplicationUpdateAuto();
            } else {
             // Without internet Connection
             checkPermissions();
            }

    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkPermissions() {
        // Below Marshmallow permissions are granted at install time, so startup goes straight on.
        if(isMarshmallow()) {
        if(canReadIMEI() && canWritrOnDevice() && canAccessFineLocationMy()) {
            afterGrantingPermission();
        } else {
            // Only the first missing permission is asked for, in its own request with its own code
            // (6, 5, 4): Android takes one request at a time, and each grant comes back here.
            if(!canReadIMEI()){
                requestPermissions(MyPermission.READ_PHONE_STATE_PERMS,6);
            } else if(!canWritrOnDevice()){
                requestPermissions(MyPermission.WRITE_EXTERNAL_STORAGE_PERMS,5);
            } else if(!canAccessFineLocationMy()){
                requestPermissions(MyPermission.LOCATION_PERMS,4);
            }

        }
        } else {
            afterGrantingPermission();
        }

    }

    /**
     * Runs only once every permission is held; the IMEI must be read before makeURL() builds the
     * sync URLs from it.
     */
    private void afterGrantingPermission() {
        IMEI_NO = getImei();
        makeURL(IMEI_NO);
        checkLocationSetting();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.v("Citizen Feedback","on Request Permission Result");
        // Each granted result calls checkPermissions() again, which asks for the next missing
        // permission or moves on. For example, once phone state is granted and storage is missing,
        // the call asks with code 5. Any denied result closes the splash.
        for(int i=0; i < permissions.length; i++)
        {
            int result = grantResults[i];
            if(result == PackageManager.PERMISSION_GRANTED)
            {
                checkPermissions();
            } else {
                finish();
            }
        }
    }

    // Is its Marshmallow or Above?
    private Boolean isMarshmallow(){
        return MyPermission.getInstance().isMarshMallow();
    }

    // Check permission to read IMEI
    private Boolean canReadIMEI(){
        return MyPermission.getInstance().canReadIMEI(this);
    }

    // Check permission to write on external Storage
    private Boolean canWritrOnDevice(){
        return MyPermission.getInstance().canWriteExternalStorage(this);
    }

    // Check permission to access fine location
    private Boolean canAccessFineLocationMy(){
        return MyPermission.getInstance().canAccessFineLocation(this);
    }

    // Read IMEI no
    private String getImei(){
        return Network.getInstance().getIMEI(this);
    }

    /**
     * The data source is created here because the sync callback and the offline path both use it
     * later.
     */
    public void loadDatainDB(){
        myDataSource = new MyDataSource(this);

        if (Network.getInstance().isInternetConnected(this)) {
            synchAll2(Constants.PARAMETERS);
        } else {
            callBaseOnRegistration();
        }
    }

    private void callBaseOnRegistration() {

       // Both keys must exist for the user to count as registered; with only one, the user is sent
       // to sign-in.
       if(SplashScreen.prefs.contains("username") && SplashScreen.prefs.contains("phoneNo")) {
            readingFromPreferences();
            isRegister = true;
            callThread();

       } else {
           isRegister = false;
           callThread();
       }
    }

    /**
     * The IMEI is joined straight after the base URL, before the version and language parameters.
     * For example, IMEI "123" gives the Urdu base followed by "123&version=1.0&lang=ur".
     */
    private void makeURL(String imei) {
        URL_URDU = Constants.URL_URDU + imei + "&version=1.0&lang=ur";
        URL_ENGLISH = Constants.URL_ENGLISH + imei + "&version=1.0&lang=en";
    }

    private void initalize() {
        // Stored in a static field so readingFromPreferences() and removePreferences() can work
        // without an instance.
        SplashScreen.prefs = getSharedPreferences("com.VALLETIA.CFM", MODE_PRIVATE);
        SplashScreen.CFM_SYNCH_DATA = new CFMDetial();
        SplashScreen.COMPLAINT_REQUEST = new ComplaintRequest();
        // put() replaces existing keys, so the shared parameter map keeps one entry per key when
        // the activity is created again.
        Constants.PARAMETERS.put("userName", Constants.USER_NAME);
        Constants.PARAMETERS.put("password", Constants.PASSWORD);
        Constants.PARAMETERS.put("X-ApiKey", Constants.API_KEY);
        activity = this;
        try {
            // If the lookup fails, pInfo stays null.
            pInfo= getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void showVersionNo() {
        versionTxt = (TextView) findViewById(R.id.versionTxt);

        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // Appends the version name to whatever label text the layout already shows.
            versionTxt.setText(versionTxt.getText().toString() + packageInfo.versionName);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void callThread() {
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                if (isRegister) {
                    startFilterViewController();
                } else {
                    startSignInViewController();
                }
            }
        };
        // The Timer fires on a background thread after a 1000 ms delay. The start methods it
        // reaches call startActivity and finish from that thread; the task ends the timer's thread.
        timer.schedule(task, 1000);
    }

    /**
     * Copies the saved name and phone number into both complaint request objects, using an empty
     * string when a key is missing.
     */
    public static void readingFromPreferences() {
        SplashScreen.COMPLAINT_REQUEST.setPerson_Name(SplashScreen.prefs.getString("username", new String()));
        SplashScreen.COMPLAINT_REQUEST.setContact_No(SplashScreen.prefs.getString("phoneNo", new String()));
        Constants.COMPLAINT_REQUEST_.setPerson_Name(SplashScreen.prefs.getString("username", new String()));
        Constants.COMPLAINT_REQUEST_.setContact_No(SplashScreen.prefs.getString("phoneNo", new String()));
    }

    /**
     * Each key is removed in its own synchronous commit; afterwards callBaseOnRegistration()
     * treats the user as not registered.
     */
    public static void removePreferences() {
        SplashScreen.prefs.edit().remove("username").commit();
        SplashScreen.prefs.edit().remove("phoneNo").commit();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the reverse slide animation replaces the normal
        // transition.
        super.onBackPressed();
        Log.v("Citizen Feedback","onBackPressed ");
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    /**
     * Other densities keep the static defaults; the chosen sizes are the given dp values converted
     * to pixels for this screen.
     */
    private void initalizFonts() {
        DisplayMetrics dispMatric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dispMatric);

        switch (dispMatric.densityDpi) {
            case DisplayMetrics.DENSITY_HIGH: // HDPI 240
                Log.v("Citizen Feedback","Density HDPI = 240");
                this.maxFontSize = Methods.dpToPx(9,getApplicationContext());
                this.mediamfontSize =  Methods.dpToPx(8,getApplicationContext());
                this.minFontSize =  Methods.dpToPx(6.5f,getApplicationContext());
                break;
            case DisplayMetrics.DENSITY_XHIGH: // XHDPI 320
                Log.v("Citizen Feedback","Density XHDPI  = 320");
                this.maxFontSize =  Methods.dpToPx(11,getApplicationContext());
                this.mediamfontSize = Methods.dpToPx(10,getApplicationContext());
                this.minFontSize =  Methods.dpToPx(9,getApplicationContext());
                break;
        }
    }

    /**
     * Posts to the UI thread, so it may be called from a background thread. The OK button closes
     * the splash only when completed is false.
     */
    private void dialogBoxInUIthread(final String title, final String msg, final Context context, final boolean completed) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder alertbox = new AlertDialog.Builder(SplashScreen.this);
                alertbox.setTitle(title);
                alertbox.setMessage(msg);
                alertbox.setNeutralButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (!completed) {
                            finish();
                        }
                    }
                });
                alertbox.show();
            }
        });
    }

    /**
     * Uses the status code in CFMDetailArray[0]: only 200 parses and saves the data, without
     * clearing old records first, and then opens sign-in. A null array or any other code does
     * nothing.
     */
    private void synchAll() {
        Thread syncThread = new Thread() {
            @Override
            public void run() {

                showLoading();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Log.v("Citizen Feedback","Server Response is = "+CFMDetailArray);

                        if(CFMDetailArray != null) {
                            if (Integer.parseInt(CFMDetailArray[0]) == 200) {
                                CFM_SYNCH_DATA = Network.getInstance().parseJSONForAllData(CFMDetailArray[1]);
                                Log.v("Citizen Feedback", "CFM featched Detail = " + CFM_SYNCH_DATA.getMessage());
                                myDataSource.open();
                                try {
                                    myDataSource.saveRecords(CFM_SYNCH_DATA, 0);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                myDataSource.close();
                                startSignInViewController();
                            }
                        }
                    }
                });
                hideLoading();
            }
        };
        syncThread.start();
    }

    private void synchAll2(HashMap<String, String> param) {
        // The dialog is shown before the request is sent, and each exit path below dismisses it.
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.show();

        try {
            // The shared parameter map built in initalize() goes with the request, and the answer
            // arrives in onSuccess.
            Network.getInstance().volleyGETBasicAutho_(IS_ENGLISH ? URL_ENGLISH : URL_URDU, param, this, new VolleyCallBack() {
                @Override
                public void onSuccess(final String result) {
                    // Kept in a field, then handled on the UI thread, because the database work
                    // and the dialogs below touch the UI.
                    responseByVolley = result;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (responseByVolley != null) {
                                CFM_SYNCH_DATA = Network.getInstance().parseJSONForAllData(responseByVolley);
                                // Any code other than 200 leaves the old database untouched and
                                // the splash open with only a toast.
                                if (CFM_SYNCH_DATA.getCode() == 200) {
                                    Log.v("Citizen Feedback", "CFM featched Detail = " + CFM_SYNCH_DATA.getMessage());
                                    myDataSource.open();
                                    try {
                                        // Old records are deleted before saving, so afterwards the
                                        // tables hold only this response's data. A JSONException
                                        // while saving is logged, and startup still carries on.
                                        myDataSource.deleteAllRecords();
                                        myDataSource.saveRecords(CFM_SYNCH_DATA, 0);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    myDataSource.close();
                                    pDialog.dismiss();
                                    callBaseOnRegistration();
                                } else {
                                    pDialog.dismiss();
                                    Toast.makeText(SplashScreen.this, "Data issues..", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                pDialog.dismiss();
                                Toast.makeText(SplashScreen.this, "Data issues..", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });
        } catch (JSONException e) {
            // If the request cannot be built, only the dialog closes and the splash stays on
            // screen.
            pDialog.dismiss();
            e.printStackTrace();
        }
    }

    private void startFilterViewController() {
        // finish() after starting the next screen takes the splash off the back stack, so Back
        // does not return here.
        Intent intent = new Intent(getApplicationContext(), FilterViewController.class);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
        finish();
    }

    private void startSignInViewController() {
        startActivity(new Intent(this, SignInViewController.class));
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
        finish();
    }

    /**
     * Opens the data source, stores the count in recCount and closes it again before returning.
     */
    private int getRecCountFromDB() {
        myDataSource.open();
        recCount = myDataSource.recCount();
        myDataSource.close();
        return recCount;
    }

    public void showLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is created cancelable, then set to non-cancelable, so Back cannot
                // dismiss it.
                pDialogTh = ProgressDialog.show(SplashScreen.this, "", "Loading...", true, true);
                pDialogTh.setCancelable(false);
                if (!pDialogTh.isShowing()) pDialogTh.show();
            }
        });
    }

    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cancels the dialog only while it is still showing.
                if (pDialogTh.isShowing()) {
                    pDialogTh.cancel();
                }
            }
        });
    }


    /**
     * Static, and reads the static activity, so initalize() must have run first. Every network fix
     * is accepted.
     */
    public static void getCellulerNetworkLoc() {

        final LocationManager locationManagerNetwork = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        LocationListener locationListenerNetwork = new LocationListener() {
            @Override
            public void onLocationChanged(Location l) {
                if (l != null) {
                    Log.v("Citizen Feedback","Loncation Set By Celluler Network with Lat = " + l.getLatitude() + " Longitude = " + l.getLongitude());
                    // The network fix is stored whatever the flag says, and marks the location
                    // as set; the listener stops after it.
                    isLocationSet = true;
                    myLocation = l;
                    locationManagerNetwork.removeUpdates(this);
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onProviderDisabled(String provider) {

            }
        };
        locationManagerNetwork.requestLocationUpdates(
                LocationManager.NETWORK_PROVIDER, 0, 0,
                locationListenerNetwork);
    }


    /**
     * Like the network listener, but a GPS fix is kept only if no location has been set yet.
     */
    public static void getGPSLocation() {

        final LocationManager locationManagerGPS = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        LocationListener locationListenerGPS = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // The GPS listener only stores a fix while the flag is false, then flips it to
                // true; it stops after its first fix.
                if (location != null && !isLocationSet) {
                    Log.v("Citizen Feedback","Loncation Set in GPS Listner with Lat = " + location.getLatitude() + " Longitude = " + location.getLongitude());
                    isLocationSet = true;
                    myLocation = location;
                }
                // Unregisters after the first callback even when that fix was ignored.
                locationManagerGPS.removeUpdates(this);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onProviderDisabled(String provider) {

            }
        };
        locationManagerGPS.requestLocationUpdates(
                LocationManager.GPS_PROVIDER, 0, 0,
                locationListenerGPS);

    }


    private void checkLocationSetting(){

        LocationManager lm = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled=false,network_enabled=false;
        // Any exception from a provider check is treated as that provider being off.
        try{
            gps_enabled=lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }catch(Exception ex){}
        try{
            network_enabled=lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }catch(Exception ex){}

        // One enabled provider is enough to go on; the dialog appears only when both are off.
        if(!gps_enabled && !network_enabled){
            dialogBoxLocation("Alert","Your GPS is disabled Please enable before starting",this,true);
        } else {
            // Both listeners are registered with 0 ms and 0 m thresholds, and each unregisters
            // itself after its first fix.
            getCellulerNetworkLoc();
            getGPSLocation();
            // The database load starts right away, without waiting for either listener to get a
            // fix.
            loadDatainDB();
        }
    }

    /**
     * Both buttons close the splash, so startup does not go on here after the settings screen; the
     * app must be launched again.
     */
    private void dialogBoxLocation(final String title, final String msg, final Context context, final boolean completed) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(title);
        dialog.setMessage(msg);
        dialog.setPositiveButton(context.getResources().getString(R.string.open_location_setting), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
                finish();
            }
        });
        dialog.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                finish();
            }
        });
        dialog.show();
    }

    private void checkApplicationUpdateAuto() {
        // The installed version name is sent, so the server's verdict follows the installed
        // build. pInfo comes from initalize(), which must run before this.
        callGetMethod(Constants.APP_VERSION+ pInfo.packageName+"/"+ pInfo.versionName,201);
    }

    public void callGetMethod (String url,int requestCode){
        // Passes this activity as the listener, so the response comes back to onPostExecution with
        // the same request code.
        DoInBackground doInBackground = new DoInBackground(this,requestCode,url, DoInBackground.MethodType.GET,new JSONObject(),"",false,this,true);
        doInBackground.execute();
    }

    @Override
    public void onPostExecution(String response, int requestCode) {
        // Only the version check, code 201, is handled here; any other request code is ignored.
        if(requestCode == 201){
            AppVersionObject appVersionObject = null;
            try {
                appVersionObject = new Gson().fromJson(response, AppVersionObject.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            // No answer, an answer that is not JSON, or a missing or empty response_code goes on
            // as offline does, into the permission flow.
            if( appVersionObject != null && appVersionObject.getResponse_code() != null && appVersionObject.getResponse_code().length() > 0){

                // "100", "101" and "102" continue into the permission flow. "103" shows the
                // mismatch dialog and stops startup. Any other code goes on too.
                switch (appVersionObject.getResponse_code()){
                    case "100":
                        checkPermissions();
                        break;
                    case "101":
                        // Code "101" shows a toast with the app name before going on.
                        Toast.makeText(this,R.string.app_name,Toast.LENGTH_LONG).show();
                        checkPermissions();
                        break;
                    case "102":
                        Toast.makeText(this,R.string.issue_with_autoupdate,Toast.LENGTH_LONG).show();
                        checkPermissions();
                        break;
                    case "103":
                        Dialogs.showPositiveAlert(this, getResources().getString(R.string.version_miss_match), getString(R.string.ok), this, 1, getString(R.string.app_name));
                        break;
                    default:
                        checkPermissions();
                }

            } else {
                checkPermissions();
            }
        }
    }

    /**
     * The dialog raised for code "103" lands here whatever request code it carries. It opens the
     * store page for this package and closes the splash.
     */
    @Override
    public void onDialogPositiveButtonClick(int requestCode) {
        String GOOGLE_PLAY_APP_URL = "https://play.google.com/store/apps/details?id=";
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GOOGLE_PLAY_APP_URL+ pInfo.packageName)));
        finish();
    }

    /**
     * No action is taken here, so startup stays stopped on the splash.
     */
    @Override
    public void onDialogNegativeButtonClick(int requestCode) {

    }
}
