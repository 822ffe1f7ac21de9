/*
 * Lets the user pick a district and then a hospital from local database lists, stores both ids on
 * the shared complaint requests and moves on to the department dashboard. Name arrays and the
 * matching Hospital rows are held in parallel fields, so a dialog index picks the same row from
 * the array and from the list. Picking a district reloads the hospital list and clears the
 * hospital label, which forces a fresh hospital choice before gotoNext will proceed. A background
 * task can also delete the app storage folder while a progress dialog is shown.
 */
package com.VALLETIA.citizenfeedback.viewControllers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.VALLETIA.citizenfeedback.CustomLibraries.DataHelper;
import com.VALLETIA.citizenfeedback.CustomLibraries.Network;
import com.VALLETIA.citizenfeedback.Database.MyDataSource;
import com.VALLETIA.citizenfeedback.Model.Hospital;
import com.VALLETIA.citizenfeedback.Static.Constants;
import com.VALLETIA.citizenfeedback.Utils.CheckUpdateInBackground;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class FilterViewController extends Activity {

	private TextView district, hospital, title;
	private ArrayList<Hospital> districtList, hospitalList;
	private String[] districtArray, hospitalsArray;
	private AlertDialog.Builder singlechoicedialog;
	private MyDataSource myDataSource;
	/**
	 * Set by districtSelection and hospitalSelection to say which list the shared dialog serves;
	 * the dialog itself reads the value passed to it.
	 */
	private Boolean forDistrict = false;
	private Hospital currentDistrict, currentHospital;
	private ProgressDialog pDialogTh = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hospital_selection);

		initUI();
		initilization();

		// District rows are Hospital objects, and the dialog names come from getDistrict_Name.
		districtList = getAllDistrict();
		districtArray = listToArrayForDistrict(districtList, true);
		// Filled from the district rows until a district is chosen. The hospital dialog only opens
		// once the district label has text, and the district dialog sets that text together with a
		// fresh hospital array.
		hospitalsArray = listToArrayForDistrict(districtList, false);
	}

	public void gotoRemoveAllData(View v) {
		// Runs as an AsyncTask so the recursive delete happens off the UI thread, with showLoading
		// before it and hideLoading after it.
		new DeleteFilesInBackground(this).execute();
	}

	/**
	 * Remove all the data inside application storage folder.
	 */
	private void removeAllData() {
		// Deletes only when the storage folder exists; finish closes this screen either way.
		if (DataHelper.getInstance().isFileExist(new File(Constants.APP_STORAGE))) {
			DataHelper.getInstance().deleteRecursive(new File(Constants.APP_STORAGE));
		}
		finish();
	}
	
	/**
	 * Checks for an application update in the background if internet is connected.
	 */
	private void checkApplicationUpdateAuto() {
		// for auto application update check
		if (Network.getInstance().isInternetConnected(this)) {
			new CheckUpdateInBackground(this).execute();
		}

	}

	private void initilization() {
		districtList = new ArrayList<>();
		hospitalList = new ArrayList<>();
		myDataSource = new MyDataSource(this);
	}

	private ArrayList<Hospital> getAllDistrict() {
		myDataSource.open();
		ArrayList<Hospital> districtList_ = myDataSource.getDistrictList();
		myDataSource.close();

		return districtList_;
	}

	/**
	 * Same open, query, close pattern as getAllDistrict, returning the hospitals whose district id
	 * matches.
	 */
	private ArrayList<Hospital> loadHospitalsByDistID(int districtId) {
		myDataSource.open();
		ArrayList<Hospital> hospitalList_ = myDataSource.getHospitalByDistrictID(districtId);
		myDataSource.close();

		return hospitalList_;
	}

	private void initUI() {
		district = (TextView) findViewById(R.id.district);
		hospital = (TextView) findViewById(R.id.hospital);
		title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.filters));
	}

	public void districtSelection(View v) {
		forDistrict = true;
		// The array is null after the delete task has run, and then the tap does nothing.
		if (districtArray != null)
			popUpforList(district, districtArray, getResources().getString(R.string.select_district), forDistrict);
	}

	public void hospitalSelection(View v) {
		forDistrict = false;
		// The district label stays empty until a district is picked in the dialog, so this gates
		// the hospital choice on a chosen district.
		if (district.getText().length() > 0) {
			if (hospitalsArray != null)
				popUpforList(hospital, hospitalsArray, getResources().getString(R.string.select_hospital), forDistrict);
		} else
			Toast.makeText(this, "Select district first", Toast.LENGTH_LONG).show();
	}

	private void popUpforList(final TextView tv, final String[] items, String title,
			final Boolean forDistrict) {
		singlechoicedialog = new AlertDialog.Builder(this);
		singlechoicedialog.setTitle(title);

		// -1 means no item starts checked. The which index is used both for items and for the
		// backing list, which holds because the array was built from that list in the same order.
		singlechoicedialog.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				tv.setText(items[which]);
				if (forDistrict) {
					currentDistrict = districtList.get(which);
					// Hospitals are reloaded for the new district. For example, choosing the third
					// district loads the hospitals with that district's id and rebuilds
					// hospitalsArray from them.
					hospitalList = loadHospitalsByDistID(currentDistrict.getDistrict_Id());

					hospitalsArray = listToArrayForDistrict(hospitalList, false);
					// Clearing the label makes gotoNext refuse to continue until a hospital is
					// picked again, so it cannot send a hospital from the earlier district.
					hospital.setText("");

				} else {

					currentHospital = hospitalList.get(which);
				}
				Log.v("Citizen Feedback", "Selected Item from List" + items[which]);
				// Closes the dialog as soon as one item is chosen.
				dialog.cancel();
			}
		});

		AlertDialog alert_dialog = singlechoicedialog.create();
		alert_dialog.show();

	}

	public void gotoNext(View v) {
		// Both labels are filled only through the dialogs, which also set currentDistrict and
		// currentHospital, so those are non-null here.
		if (district.getText().length() > 0 && hospital.getText().length() > 0) {
			// The district id is an int turned into a String by concatenation; for example, 5
			// becomes "5".
			SplashScreen.COMPLAINT_REQUEST.setDistrict_Id(""+currentDistrict.getDistrict_Id());
			SplashScreen.COMPLAINT_REQUEST.setHospital_Id(currentHospital.getHospital_Id());
			
			Constants.COMPLAINT_REQUEST_.setDistrict_Id(""+currentDistrict.getDistrict_Id());
			Constants.COMPLAINT_REQUEST_.setHospital_Id(currentHospital.getHospital_Id());
			
			Intent intent = new Intent(this, DashBoardController.class);
			startActivity(intent);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		} else
			Toast.makeText(getApplicationContext(), "Select filters", Toast.LENGTH_LONG).show();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Log.v("Citizen Feedback", "onBackPressed ");
		// finish follows super.onBackPressed so that the reverse slide animation can be applied
		// when the screen closes.
		finish();
		
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}
	
	private void synchAll(HashMap<String, String> param) {
	}

	/**
	 * Builds a name array in list order, where the flag picks district names or hospital names. An
	 * empty list gives an empty array.
	 */
	private String[] listToArrayForDistrict(ArrayList<Hospital> myList, Boolean forDistrict) {
		int c = 0;
		String[] array = new String[myList.size()];
		for (Hospital rec : myList) {
			array[c] = forDistrict ? rec.getDistrict_Name() : rec.getHospital_Name();
			c++;
		}
		return array;
	}

	public void showLoading() {
		// Posted to the UI thread because the dialog must be created there, whichever thread calls
		// this.
		runOnUiThread(new Runnable() {
			public void run() {
				// The dialog is built as cancelable and then set not cancelable, so the user
				// cannot dismiss it while the delete runs.
				pDialogTh = ProgressDialog.show(FilterViewController.this, "", "Loading...", true, true);
				pDialogTh.setCancelable(false);

				if (!pDialogTh.isShowing())
					pDialogTh.show();
			}
		});

	}

	public void hideLoading() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Cancels the dialog only if it is still on screen.
				if (pDialogTh.isShowing()) {
					pDialogTh.cancel();
				}

			}
		});
	}

	class DeleteFilesInBackground extends AsyncTask<Object, Integer, Integer> {
		Context myContext;

		public DeleteFilesInBackground(Context ctx) {
			this.myContext = ctx;
		}

		@Override
		protected Integer doInBackground(Object... params) {
			removeAllData();
			// Nulling both arrays makes districtSelection and hospitalSelection do nothing
			// afterwards.
			districtArray = null;
			hospitalsArray = null;
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoading();
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			hideLoading();
		}
	}
}
