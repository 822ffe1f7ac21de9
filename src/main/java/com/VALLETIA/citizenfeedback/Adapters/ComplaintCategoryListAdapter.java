/*
 * Shows complaint categories as numbered rows: each row is inflated from a layout and shows the
 * category name in a styled text view, with a 1-based position in a bullet view. getView reuses
 * recycled rows through a ViewHolder kept in the row's tag, so view lookups and font setup happen
 * only when a row is first created. getCount and getItem read the list passed to the constructor.
 */
package com.VALLETIA.citizenfeedback.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.VALLETIA.citizenfeedback.Model.ComplaintCategory;
import com.VALLETIA.citizenfeedback.Utils.ApplicationState;
import com.VALLETIA.citizenfeedback.viewControllers.R;
import com.VALLETIA.citizenfeedback.viewControllers.SplashScreen;

import java.util.List;

public class ComplaintCategoryListAdapter extends ArrayAdapter<ComplaintCategory>{
	/**
	 * Needed only to get the LayoutInflater when a new row must be created.
	 */
	Context context;
	/**
	 * getCount and getItem both read this public list, so code that changes it changes what the
	 * list reports.
	 */
	public List<ComplaintCategory> objects;

	public ComplaintCategoryListAdapter(Context context, int textViewResourceId,List<ComplaintCategory> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.objects = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		// A null convertView means no recycled row is available; inflating with attachToRoot false
		// leaves attaching the row to the parent ListView.
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.complaint_rec, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.textView1 = (TextView) convertView.findViewById(R.id.textView1);
			viewHolder.bullet = (TextView) convertView.findViewById(R.id.bullet);
			// Font and size are set only here, so recycled rows keep them without repeating the
			// work.
			viewHolder.textView1.setTypeface(ApplicationState.Fonts.steelfish);
			viewHolder.textView1.setTextSize(SplashScreen.mediamfontSize);
			// Storing the holder in the tag lets the else branch recover both views without
			// calling findViewById again.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ComplaintCategory currentRec = this.getItem(position);
		if (viewHolder.textView1 != null && currentRec != null) {
			viewHolder.textView1.setText(currentRec.getCat_name());
		}
		if (viewHolder.bullet != null && currentRec != null) {
			// position starts at 0, so the first row shows "1" and the fifth shows "5".
			viewHolder.bullet.setText(Integer.toString(position+1));
		}
		return convertView;
	}
	@Override
	public int getCount() {
		return this.objects.size();
	}
	@Override
	public ComplaintCategory getItem(int position) {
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
