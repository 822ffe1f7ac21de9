/*
 * Checks in the background whether the installed version name differs from the one read off the
 * app's Google Play page and, if so, shows a blocking alert whose OK button opens that page and
 * finishes the activity. onPreExecute shows a progress dialog, doInBackground fetches and
 * compares, and onPostExecute hides the dialog and shows the alert when the result is 0. The
 * context given to the constructor must be an Activity, since every UI step casts it. pInfo is
 * filled in by the background step and read later by the alert's click handler.
 */
package com.VALLETIA.citizenfeedback.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.VALLETIA.citizenfeedback.CustomLibraries.Network;

public class CheckUpdateInBackground extends AsyncTask<Object, Integer, Integer> {
    private Context myContext;
    private ProgressDialog pDialogTh = null;


    private Boolean onServer;
    private PackageInfo pInfo;
    private String onlineAppVersionName_;

    public CheckUpdateInBackground(Context cntx) {
        this.myContext = cntx;
    }

    @Override
    protected Integer doInBackground(Object... params) {

        // 0 means the versions differ and the alert is needed; -1 means they match.
        if (checkApplicationUpdate_()) {
            return 0;
        } else
            return -1;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        showLoading();
    }

    @Override
    protected void onPostExecute(Integer result) {
        hideLoading();
        if (result == 0)
            dialogBoxUpdateApp("Alert", "Application Update Required", myContext, true);

    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    public void showLoading() {
        ((Activity) myContext).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // show is called with cancelable true, so the setCancelable(false) right after it
                // is what keeps the back key from closing the dialog; show already displays it, so
                // the isShowing branch normally does nothing.
                pDialogTh = ProgressDialog.show(myContext, "", "Loading...", true, true);
                pDialogTh.setCancelable(false);
                if (!pDialogTh.isShowing())
                    pDialogTh.show();
            }
        });
    }

    public void hideLoading() {
        ((Activity) myContext).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // pDialogTh is only assigned in showLoading, so this relies on onPreExecute having
                // run first.
                if (pDialogTh.isShowing())
                    pDialogTh.cancel();
            }
        });
    }


    private void dialogBoxUpdateApp(final String title, final String msg, final Context context, final boolean completed) {
        ((Activity) myContext).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                AlertDialog.Builder alertbox = new AlertDialog.Builder(myContext);
                alertbox.setTitle(title);
                alertbox.setMessage(msg);
                // Not cancelable, so OK is the only way out; with completed true it opens the
                // store page for pInfo.packageName and finishes the host activity.
                alertbox.setCancelable(false);
                alertbox.setNeutralButton(myContext.getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        if (completed) {
                            Log.v("Citizen Feedback", "https://play.google.com/store/apps/details?id=" + pInfo.packageName);
                            myContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pInfo.packageName)));
                            ((Activity) myContext).finish();
                        }

                    }
                });

                alertbox.show();

            }
        });
    }


    private Boolean checkApplicationUpdate_() {
        // connect to internet and parse the the value from
        // google play

        try {
            pInfo = myContext.getPackageManager().getPackageInfo(myContext.getPackageName(), 0);


            String response = Network.getInstance().HTTPURLConnection("https://play.google.com/store/apps/details?id=" + pInfo.packageName);
            onlineAppVersionName_ = getVersionNo(response);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Any exception above is logged and swallowed, and the comparison still runs with whatever
        // onlineAppVersionName_ holds.
        Log.v("Citizen Feedback", "Current Verss = " + pInfo.versionName + " Store App version = " + onlineAppVersionName_ + " Difference is = "
                + Network.getInstance().versionCompare(pInfo.versionName, onlineAppVersionName_));

        // A versionCompare result of 0 counts as equal; any other result means an update is
        // reported.
        return Network.getInstance().versionCompare(pInfo.versionName, onlineAppVersionName_) != 0;
    }

    /**
     * Splits the page on "div" and takes the first piece containing "softwareVersion". For
     * example, the piece `itemprop="softwareVersion"> 1.2.3 </` splits on ">" into the tag and "
     * 1.2.3 </"; splitting that on spaces gives "", "1.2.3", "</", so word 1 is "1.2.3". A null or
     * empty response returns "".
     */
    private String getVersionNo(String responseString) {
        // to parse to google play version number from the source code
        String versionNo = "";

        if (responseString != null && responseString.length() != 0) {
            String[] parts = responseString.split("div");

            String[] extractVersionNumberPart = null;
            boolean VersionTagFound = false;
            int counter = 0;


            // The loop ends only through the break; VersionTagFound is never set.
            while (!VersionTagFound) {
                if (parts[counter] != null && parts[counter].contains("softwareVersion")) {
                    extractVersionNumberPart = parts[counter].split(">");
                    break;
                }
                counter += 1;
            }


            String[] versionWords = extractVersionNumberPart[1].split(" ");
            versionNo = versionWords[1];
        }

        return versionNo;
    }
}
