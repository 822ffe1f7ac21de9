/*
 * Lists the complaint categories for the department already stored in
 * Constants.COMPLAINT_REQUEST_. When one is tapped, it records that category's id in both shared
 * request objects and opens ComplaintSubmitViewController. onCreate binds the views, creates the
 * data source and then loads the list with one query. The adapter and the click handler read the
 * same categoryList, so a tapped position maps straight to its row.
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

import com.VALLETIA.citizenfeedback.Adapters.ComplaintCategoryListAdapter;
import com.VALLETIA.citizenfeedback.Database.MyDataSource;
import com.VALLETIA.citizenfeedback.Model.ComplaintCategory;
import com.VALLETIA.citizenfeedback.Static.Constants;

import java.util.ArrayList;

public class CatagoryViewController extends Activity {

    private MyDataSource myDataSource;
    private ArrayList<ComplaintCategory> categoryList;
    private ListAdapter adapter;
    private ListView listView;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.catagory_list);
        initUI();
        initilization();

        // Replaces the empty list made in initilization; the department id must already be set by
        // an earlier screen.
        categoryList = getCategoryList();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both shared request objects get the id; the next screen reads department and
                // category from Constants.COMPLAINT_REQUEST_ to load subcategories.
                SplashScreen.COMPLAINT_REQUEST.setCategory_Id(categoryList.get(position).getCat_id());
                Constants.COMPLAINT_REQUEST_.setCategory_Id(categoryList.get(position).getCat_id());

                Intent intent = new Intent(getApplicationContext(), ComplaintSubmitViewController.class);
                // ComplaintSubmitViewController reads this as "selectedOption" and calls
                // getExtras(), so the extra must be present.
                intent.putExtra("selectedOption", position);
                startActivity(intent);
            }
        });
        // Assign adapter
        adapter = new ComplaintCategoryListAdapter(getApplicationContext(), R.layout.complaint_rec, categoryList);
        listView.setAdapter(adapter);
    }

    private void initUI() {
        listView = (ListView) findViewById(R.id.listView);
        title = (TextView) findViewById(R.id.title);
        title.setText(getResources().getString(R.string.select_categories));

    }

    private void initilization() {
        categoryList = new ArrayList<ComplaintCategory>();
        myDataSource = new MyDataSource(this);
    }

    private ArrayList<ComplaintCategory> getCategoryList() {
        // The data source is opened only for this single query and closed straight after it.
        myDataSource.open();
        ArrayList<ComplaintCategory> myList = myDataSource.getAllComplaintCatagories(Constants.COMPLAINT_REQUEST_.getDepartment_Id());
        myDataSource.close();

        return myList;
    }

}
