/*
 * Lets the user pick a subcategory for the category already chosen, attach an optional camera
 * photo and type remarks, then posts the complaint as JSON to the server. onCreate loads the
 * subcategories from the local database for the department and category in
 * Constants.COMPLAINT_REQUEST_ and builds the picker rows from their names. Choosing a row writes
 * its id into both shared request objects. A photo is written by the camera to
 * Constants.TEMP_IMG_PATH, then decoded, rotated, compressed and kept as a Base64 string, which
 * makeJSON sends as the only attachment. gotoSubmit validates the input, posts it with the
 * credentials stored at start, and shows the server's answer in a dialog.
 */
package com.VALLETIA.citizenfeedback.viewControllers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.VALLETIA.citizenfeedback.CustomLibraries.Network;
import com.VALLETIA.citizenfeedback.CustomLibraries.UIHelper;
import com.VALLETIA.citizenfeedback.Database.MyDataSource;
import com.VALLETIA.citizenfeedback.Interfaces.VolleyCallBack;
import com.VALLETIA.citizenfeedback.Model.ServerResponse;
import com.VALLETIA.citizenfeedback.Model.SubCategory;
import com.VALLETIA.citizenfeedback.Static.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComplaintSubmitViewController extends Activity {

    private ArrayList<SubCategory> subCategoryList;
    private int selectedOption = -1;
    private MyDataSource myDataSource;
    private String[] selectOptions;
    private ServerResponse serverResponse;
    private HashMap<String, String> POST_PARAMETERS = new HashMap<String, String>();
    private ProgressDialog pDialogTh = null;
    private AlertDialog.Builder singlechoicedialog;
    private String responseByVolley;
    private ImageView picture;
    private TextView ComplaintTxt, title;
    private EditText etRemarks;
    private String imageIn64Bit;
    Bitmap bm;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.submit_complaint);

        // getExtras() must return a bundle, which CatagoryViewController supplies with the tapped
        // position.
        selectedOption = getIntent().getExtras().getInt("selectedOption");
        initUI();
        initilization();
        subCategoryList = getSubCategoryList();
        // With no subcategories, selectOptions stays null and gotoComplaintSelection does nothing.
        if (subCategoryList.size() > 0)
            selectOptions = listToArrayForSubCategory(subCategoryList);
    }

    private void initUI() {
        // The folder is created before the temp image path is built, so the camera has somewhere
        // to write the file.
        File appStorageDir = new File(Environment.getExternalStorageDirectory() + Constants.APP_STORAGE_PATH);
        if (!appStorageDir.exists()) {
            boolean directoryCreated = appStorageDir.mkdirs();
            Log.v("Citizen Feedback", "Directory Created =" + directoryCreated);
        }
        Constants.TEMP_IMG_PATH = UIHelper.getInstance().getAppStorageLocation(Constants.APP_STORAGE_PATH, Constants.TEMP_IMAGE_FILE);
        ComplaintTxt = (TextView) findViewById(R.id.ComplaintTxt);
        picture = (ImageView) findViewById(R.id.picture);
        title = (TextView) findViewById(R.id.title);
        etRemarks = (EditText) findViewById(R.id.etRemarks);

        title.setText(getResources().getString(R.string.submit_complaint));
    }

    public void gotoComplaintSelection(View v) {
        if (selectOptions != null)
            popUpforList(ComplaintTxt, selectOptions, getResources().getString(R.string.select_complaint));
    }

    public void gotoTakePicture(View v) {
        Intent cameraIntent = UIHelper.getInstance().getIntentToStoreFile(Constants.TEMP_IMG_PATH, this);
        // Request code 1 is matched in onActivityResult to show the preview.
        startActivityForResult(cameraIntent, 1);
    }

    private void initilization() {
        myDataSource = new MyDataSource(this);
        subCategoryList = new ArrayList<SubCategory>();
        serverResponse = new ServerResponse();

        // Credentials are stored once; gotoSubmit adds the "json" key later, replacing it on each
        // submit.
        POST_PARAMETERS.put("userName", Constants.USER_NAME);
        POST_PARAMETERS.put("password", Constants.PASSWORD);
        POST_PARAMETERS.put("X-ApiKey", Constants.API_KEY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On a cancelled capture, bm and imageIn64Bit keep their earlier values, so a previous
        // photo stays attached.
        if (resultCode == Activity.RESULT_OK) {

            // to save the image if camera button was pressed
            try {
                // Tries a full-size decode first; if memory runs out, it falls back to a
                // subsampled decode sized for 171x302 and turns a landscape result 90 degrees to
                // portrait.
                bm = UIHelper.getInstance().rotateImageByfindingAngle(BitmapFactory.decodeFile(Constants.TEMP_IMG_PATH), Constants.TEMP_IMG_PATH);
            } catch (OutOfMemoryError e) {
                File file = new File(Constants.TEMP_IMG_PATH);
                bm = decodeFile(file, 171, 302);
                if (bm.getWidth() > bm.getHeight())
                    bm = UIHelper.rotateImage(bm, 90.0F);
            }

            // Both decode paths meet here; the Base64 string is made whatever the request code,
            // and only the preview depends on it.
            bm = UIHelper.getInstance().compressBitmap(getResources(), bm, 171, 302);
            imageIn64Bit = UIHelper.getInstance().encodeTobase64(bm);

            if (requestCode == 1) {
                picture.setImageBitmap(bm);
            }
        }
    }


    /**
     * Decodes in two passes: first only the bounds, then with a power-of-two sample size. The
     * scale doubles while halving keeps both sides at or above the required size. For a 4000x3000
     * file and 171x302, the loop tries 2, 4 and 8, stops because 3000/8/2 = 187 is below 302, and
     * decodes at 1/8, giving 500x375. An IOException returns null.
     */
    public static Bitmap decodeFile(File f, int requiredWidth, int requiredHeight) {
        Bitmap bitmap = null;
        try {
            // Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            FileInputStream in = new FileInputStream(f);
            BitmapFactory.decodeStream(in, null, o);
            in.close();

            // Find the correct scale value. It should be the power of 2.
            int scale = 1;
            while (o.outWidth / scale / 2 >= requiredWidth && o.outHeight / scale / 2 >= requiredHeight)
                scale *= 2;

            // Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            in = new FileInputStream(f);
            bitmap = BitmapFactory.decodeStream(in, null, o2);
            in.close();

        } catch (IOException e) {
        }
        return bitmap;
    }

    /**
     * The index `which` is used both for items and for subCategoryList; items holds a row for each
     * subcategory, so the two line up.
     */
    private void popUpforList(final TextView tv, final String[] items, String Title) {
        // The builder field is rebuilt on each call, so each tap opens a fresh list.
        singlechoicedialog = new AlertDialog.Builder(this);
        singlechoicedialog.setTitle(Title);
        // -1 means no row starts checked; tapping a row applies it and closes the list at once,
        // with no confirm button.
        singlechoicedialog.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                tv.setText(items[which]);
                Log.v("Citizen Feedback", "Selected Item from List" + items[which]);
                SplashScreen.COMPLAINT_REQUEST.setSubCategory_Id(subCategoryList.get(which).getSubcat_id());
                Constants.COMPLAINT_REQUEST_.setSubCategory_Id(subCategoryList.get(which).getSubcat_id());

                dialog.cancel();
            }
        });
        AlertDialog alert_dialog = singlechoicedialog.create();
        alert_dialog.show();
    }

    private ArrayList<SubCategory> getSubCategoryList() {
        myDataSource.open();
        ArrayList<SubCategory> myList = myDataSource.getAllSubCatagories(Constants.COMPLAINT_REQUEST_.getDepartment_Id(), Constants.COMPLAINT_REQUEST_.getCategory_Id());
        myDataSource.close();

        return myList;
    }

    /**
     * Returns null when no subcategory has a name, even if the list is not empty, which leaves the
     * picker disabled. For names null and "Water" it returns "", "Water"; if every name is null it
     * returns null.
     */
    private String[] listToArrayForSubCategory(ArrayList<SubCategory> myList) {
        List<String> notNullNames = getAllSubCatHavingNotNull(myList);
        int c = 0;

        String[] names;

        // A row for each subcategory, an empty one where the name is null, so that the rows stay
        // in step with subCategoryList.
        if (notNullNames.size() > 0) {
            names = new String[myList.size()];
            for (SubCategory rec : myList) {
                names[c] = rec.getSubcat_name() != null ? rec.getSubcat_name() : "";
                c++;
            }
        } else {
            names = null;
        }

        return names;
    }

    /**
     * The caller uses only the size of this list.
     */
    private List<String> getAllSubCatHavingNotNull(ArrayList<SubCategory> myList) {
        List<String> notNullNames = new ArrayList<String>();
        for (SubCategory rec : myList) {
            if (rec.getSubcat_name() != null) {
                notNullNames.add(rec.getSubcat_name());
            }
        }
        return notNullNames;
    }

    /**
     * Checks run in this order: a subcategory is shown, SplashScreen.myLocation is set, and
     * remarks are not empty. The first check that fails shows a toast and stops.
     */
    public void gotoSubmit(View v) throws JSONException {
        if (ComplaintTxt.getText().length() == 0) {
            Toast.makeText(this, "Select Complaint first", Toast.LENGTH_LONG).show();
        } else if (SplashScreen.myLocation == null) {
            Toast.makeText(this, "Location is not captured", Toast.LENGTH_LONG).show();
        } else if (etRemarks.getText().length() == 0) {
            Toast.makeText(this, "Enter Remarks", Toast.LENGTH_LONG).show();
        } else {
            POST_PARAMETERS.put("json", makeJSON());
            Log.v("Citizen Feedback", "JSON = " + POST_PARAMETERS.get("json"));
            // When offline, the dialog is shown with completed true, so OK closes only the dialog
            // and the user stays on this screen.
            if (Network.getInstance().isInternetConnected(this))
                complaintPost_(POST_PARAMETERS);
            else
                dialogBoxInUIthread(getResources().getString(R.string.alert), getResources().getString(R.string.no_internet_connection), getApplicationContext(), true);
        }

    }

    private String makeJSON() throws JSONException {
        JSONObject json = new JSONObject();
        JSONObject locationJson = new JSONObject();
        Calendar cal = Calendar.getInstance();
        json.put("District_Id", Constants.COMPLAINT_REQUEST_.getDistrict_Id());
        json.put("Department_Id", Constants.COMPLAINT_REQUEST_.getDepartment_Id());
        json.put("Hospital_Id", Constants.COMPLAINT_REQUEST_.getHospital_Id());
        json.put("Person_Name", Constants.COMPLAINT_REQUEST_.getPerson_Name());
        json.put("Category_Id", Constants.COMPLAINT_REQUEST_.getCategory_Id());
        json.put("Contact_No", Constants.COMPLAINT_REQUEST_.getContact_No());
        // The incident date is the time of submitting, converted by UIHelper.
        json.put("Incident_Date", UIHelper.getInstance().dateToUnixTimeStemp(cal.getTime()));
        json.put("SubCategory_Id", Constants.COMPLAINT_REQUEST_.getSubCategory_Id());
        json.put("Description", etRemarks.getText().toString());

        // gotoSubmit already rejects a null location, so coming from there this takes the first
        // branch.
        if (SplashScreen.myLocation != null) {
            locationJson.put("latitude", SplashScreen.myLocation.getLatitude());
            locationJson.put("longitude", SplashScreen.myLocation.getLongitude());
        } else {
            locationJson.put("latitude", "");
            locationJson.put("longitude", "");
        }

        json.put("Location", locationJson);
        Log.v("Citizen Feedback", "JSON = " + json.toString());

        // AttachmentsList always holds exactly one entry, an empty string when no photo was taken.
        ArrayList<String> list = new ArrayList<>();
        list.add((imageIn64Bit != null) ? imageIn64Bit : "");

        json.put("AttachmentsList", new JSONArray(list));
        return json.toString();
    }


    /**
     * Posts to COMPLAINT_URL with SplashScreen.IMEI_NO appended. Only the success callback is
     * handled. Every reply is shown with completed false, so OK then finishes the activity. A 200
     * code adds the complaint number to the message, and a null reply shows "Connectivity issue".
     */
    private void complaintPost_(HashMap<String, String> param) {
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.show();

        try {
            Network.getInstance().volleyPostBasicAutho(Constants.COMPLAINT_URL + SplashScreen.IMEI_NO, param, this, new VolleyCallBack() {

                @Override
                public void onSuccess(String result) {
                    responseByVolley = result;
                    pDialog.dismiss();
                    if (responseByVolley != null) {
                        Log.v("Citizen Feedback", "Server Response is = " + responseByVolley);
                        serverResponse = Network.getInstance().parseJSONForServerResponse(responseByVolley);
                        if (serverResponse.getCode() == 200) {
                            dialogBoxInUIthread(getResources().getString(R.string.alert), serverResponse.getMessage() + "\n Your Complaint no is = " + serverResponse.getComplain_id(), getApplicationContext(), false);
                        } else {
                            dialogBoxInUIthread(getResources().getString(R.string.alert), serverResponse.getMessage(), getApplicationContext(), false);
                        }
                    } else {
                        dialogBoxInUIthread(getResources().getString(R.string.alert), "Connectivity issue", getApplicationContext(), false);
                    }
                }
            });
        } catch (JSONException e1) {
            // A JSONException from building the request is only logged.
            e1.printStackTrace();
        }
    }

    public void showLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pDialogTh = ProgressDialog.show(ComplaintSubmitViewController.this, "", "Loading...", true, true);
                pDialogTh.setCancelable(false);
                if (!pDialogTh.isShowing())
                    pDialogTh.show();
            }
        });
    }

    /**
     * pDialogTh starts null and is assigned only by showLoading, so showLoading must have run
     * first.
     */
    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (pDialogTh.isShowing())
                    pDialogTh.cancel();
            }
        });
    }

    /**
     * The context argument is not used; the builder uses this activity. With completed false, OK
     * finishes the activity; with completed true, OK only closes the dialog.
     */
    private void dialogBoxInUIthread(final String title, final String msg, final Context context, final boolean completed) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                AlertDialog.Builder alertbox = new AlertDialog.Builder(ComplaintSubmitViewController.this);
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


}
