/*
 * Shows the departments read from the local database in a list, and when one is tapped, records
 * its id on both shared complaint requests before opening the category screen. onCreate finds the
 * views, creates the data source, loads the departments and binds them through the adapter, in
 * that order. Loading needs the data source, and binding needs the list view.
 */
package com.VALLETIA.citizenfeedback.viewControllers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.VALLETIA.citizenfeedback.Adapters.DashboardListAdapter;
import com.VALLETIA.citizenfeedback.Database.MyDataSource;
import com.VALLETIA.citizenfeedback.Model.DepartmentInfo;
import com.VALLETIA.citizenfeedback.Static.Constants;

import java.util.ArrayList;

public class DashBoardController extends Activity {

	private ListView listView;
	private ArrayList<DepartmentInfo> departmentList;

	private ListAdapter adapter;
	private TextView title;
	private MyDataSource myDataSource;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard);

		featchUI();
		initialization();

		// Replaces the empty list made in initialization with the one read from the database. The
		// click listener reads this same list, so a tapped row's position picks the matching
		// department.
		departmentList = getDepartmentInfo();
		loadDepartmentInList(departmentList);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View item, int position, long id) {

				// Both SplashScreen.COMPLAINT_REQUEST and Constants.COMPLAINT_REQUEST_ get the id,
				// so later screens see it through either one.
				SplashScreen.COMPLAINT_REQUEST.setDepartment_Id(departmentList.get(position).getDept_id());
				Constants.COMPLAINT_REQUEST_.setDepartment_Id(departmentList.get(position).getDept_id());
				Intent intent = new Intent(getApplicationContext(), CatagoryViewController.class);
				startActivity(intent);
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}
		});

	}

	/**
	 * Opens the category screen without touching the department id, so the requests keep whatever
	 * id they already held.
	 */
	public void gotoOPD(View v) {
		startActivity(new Intent(getApplicationContext(), CatagoryViewController.class));
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	private void featchUI() {
		listView = (ListView) findViewById(R.id.listView);
		title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.departments));
	}

	private void initialization() {
		departmentList = new ArrayList<>();
		myDataSource = new MyDataSource(this);
	}

	private ArrayList<DepartmentInfo> getDepartmentInfo() {
		// The data source is opened for just this query and closed before the list is returned.
		myDataSource.open();
		ArrayList<DepartmentInfo> departmentList_ = myDataSource.getAllDepartments();
		myDataSource.close();

		return departmentList_;
	}

	private void loadDepartmentInList(ArrayList<DepartmentInfo> records) {
		adapter = new DashboardListAdapter(getApplicationContext(), R.layout.dashboard_rec, records);
		listView.setAdapter(adapter);
	}

}
