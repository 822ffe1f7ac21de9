/*
 * Lists departments by name: each row is inflated from a layout and shows the department name in a
 * text view with a shared font and size. A ViewHolder stored in each row's tag lets recycled rows
 * skip the view lookups and font setup. getCount and getItem read the list passed to the
 * constructor.
 */
package com.VALLETIA.citizenfeedback.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.VALLETIA.citizenfeedback.Model.DepartmentInfo;
import com.VALLETIA.citizenfeedback.Utils.ApplicationState;
import com.VALLETIA.citizenfeedback.viewControllers.R;
import com.VALLETIA.citizenfeedback.viewControllers.SplashScreen;

import java.util.List;

public class DashboardListAdapter extends ArrayAdapter<DepartmentInfo>{
	/**
	 * Used only to get the LayoutInflater when no recycled row exists.
	 */
	Context context;
	/**
	 * Read by getCount and getItem, so changes to this list change the row count and contents.
	 */
	public List<DepartmentInfo> objects;

	public DashboardListAdapter(Context context, int textViewResourceId,List<DepartmentInfo> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.objects = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		// A new row is built only when the ListView has none to recycle; attachToRoot is false
		// because the ListView attaches it.
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.dashboard_rec, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.textView1 = (TextView) convertView.findViewById(R.id.textView1);
			viewHolder.bullet = (TextView) convertView.findViewById(R.id.bullet);
			// Typeface and size are set once per inflated row and carry over when the row is
			// recycled.
			viewHolder.textView1.setTypeface(ApplicationState.Fonts.steelfish);
			viewHolder.textView1.setTextSize(SplashScreen.mediamfontSize);
			// The tag carries the holder so the else branch gets the views without searching the
			// tree again.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		DepartmentInfo currentRec = this.getItem(position);
		// Only the name is written; the bullet view is found but its text stays as the layout
		// defines it.
		if (viewHolder.textView1 != null && currentRec != null) {
			viewHolder.textView1.setText(currentRec.getDept_name());
		}
		return convertView;
	}
	@Override
	public int getCount() {
		return this.objects.size();
	}
	@Override
	public DepartmentInfo getItem(int position) {
		Log.d("position",""+position);
		// Throws IndexOutOfBoundsException for a position outside 0 to size minus one.
		return this.objects.get(position);
	}

	/**
	 * View holder for the views we need access to
	 */
	static class ViewHolder {
		TextView textView1;
		TextView bullet;
	}
}
