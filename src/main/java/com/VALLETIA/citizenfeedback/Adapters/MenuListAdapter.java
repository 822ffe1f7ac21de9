/*
 * Shows plain strings as numbered menu rows, reusing the complaint row layout: the text goes in
 * one view and a 1-based position in the bullet view. getView keeps a ViewHolder in each row's
 * tag, so recycled rows skip the lookups and font setup. getCount and getItem read the list passed
 * to the constructor.
 */
package com.VALLETIA.citizenfeedback.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.VALLETIA.citizenfeedback.Utils.ApplicationState;
import com.VALLETIA.citizenfeedback.viewControllers.R;
import com.VALLETIA.citizenfeedback.viewControllers.SplashScreen;

import java.util.List;

public class MenuListAdapter extends ArrayAdapter<String>{
	/**
	 * Used only to get the LayoutInflater for new rows.
	 */
	Context context;
	/**
	 * The list both getCount and getItem read; editing it changes what the adapter reports.
	 */
	public List<String> objects;

	public MenuListAdapter(Context context, int textViewResourceId,List<String> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.objects = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		// Rows are inflated only when nothing can be recycled; attachToRoot is false so the
		// ListView adds the row itself.
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.complaint_rec, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.catagoryName = (TextView) convertView.findViewById(R.id.textView1);
			viewHolder.bullet = (TextView) convertView.findViewById(R.id.bullet);
			// Font and size are applied once per created row and kept when the row is reused.
			viewHolder.catagoryName.setTypeface(ApplicationState.Fonts.steelfish);
			viewHolder.catagoryName.setTextSize(SplashScreen.mediamfontSize);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String currentRec = this.getItem(position);
		// A null string leaves both views as they were.
		if (viewHolder.catagoryName != null && currentRec != null) {
			viewHolder.catagoryName.setText(currentRec);
		}
		if (viewHolder.bullet != null && currentRec != null) {
			// position is 0-based, so the first entry is numbered "1".
			viewHolder.bullet.setText(Integer.toString(position+1));
		}
		return convertView;
	}
	@Override
	public int getCount() {
		return this.objects.size();
	}
	@Override
	public String getItem(int position) {
		Log.d("position",""+position);
		// Throws IndexOutOfBoundsException for a position outside 0 to size minus one.
		return this.objects.get(position);
	}

	/**
	 * View holder for the views we need access to
	 */
	static class ViewHolder {
		TextView catagoryName;
		TextView bullet;
	}
}
