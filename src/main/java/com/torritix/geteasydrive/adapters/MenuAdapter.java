/*
 * Binds a list of menu entries to list rows, each showing the entry's name above a divider image,
 * except the final row, which hides the divider. Every call inflates a fresh row, so convertView
 * is never reused and the holder is only attached as a tag.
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
import com.torritix.geteasydrive.models.menu_model;

import java.util.ArrayList;

public class MenuAdapter extends ArrayAdapter<menu_model> {

	Activity ctx;
	LayoutInflater inflater;
	ArrayList<menu_model> data;
	SharedPreferences mypef;

	public MenuAdapter(Activity ctx, int resource, ArrayList<menu_model> list) {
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
		// A fresh view each time means the GONE set on the last row cannot leak into other rows;
		// reusing convertView would need the visibility reset in the else branch too.
		convertView = inflater.inflate(R.layout.menu_layout, parent, false);

		holder.title = (TextView) convertView.findViewById(R.id.tittle);

		holder.image1 = (ImageView) convertView.findViewById(R.id.image1);

		convertView.setTag(holder);
		holder.title.setText(data.get(position).getName());

		// no divider after the last menu entry
		if (position == data.size() - 1) {

			holder.image1.setVisibility(View.GONE);

		} else {
			holder.image1.setBackgroundResource(R.drawable.divider_menu);
		}
		return convertView;

	}

	public class ViewHolder {
		TextView title;
		ImageView image1;

	}

	/**
	 * Returns the size of the whole backing list, not a count of selected items.
	 */
	public int getSelectedCount() {
		return data.size();
	}
}
