/*
 * Shows past bookings as list rows inflated fresh for every position, each with the booking's date
 * after a "Date:- " prefix and its trip type below. getView indexes its own reference to the list
 * passed in, so that list has to be the same one the superclass counts over.
 */
package com.torritix.geteasydrive.adapters;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torritix.geteasydrive.R;
import com.torritix.geteasydrive.models.Preivous_model;

import java.util.ArrayList;

public class Preivous_adapter extends ArrayAdapter<Preivous_model> {

	Activity ctx;
	LayoutInflater inflater;
	ArrayList<Preivous_model> data;
	SharedPreferences mypef;

	public Preivous_adapter(Activity ctx, int resource, ArrayList<Preivous_model> list) {
		super(ctx, resource, list);
		this.ctx = ctx;
		inflater = LayoutInflater.from(ctx);
		data = list;
		mypef = PreferenceManager.getDefaultSharedPreferences(this.ctx);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		holder = new ViewHolder();
		convertView = inflater.inflate(R.layout.previous_booking_view, parent, false);

		holder.date = (TextView) convertView.findViewById(R.id.date);
		holder.type = (TextView) convertView.findViewById(R.id.type);

		convertView.setTag(holder);
		// A stored date string d is shown as "Date:- d"; a null date appears as "Date:- null"
		// through string concatenation.
		holder.date.setText("Date:- " +data.get(position).getDate());
		holder.type.setText(data.get(position).getTrip_type());

		return convertView;

	}

	public class ViewHolder {
		TextView date,type;
		ImageView image1;

	}

	/**
	 * Returns the size of the whole backing list, not a count of selected items.
	 */
	public int getSelectedCount() {
		return data.size();
	}
}
