/*
 * Backs a grid of numbered question cells whose count is fixed at construction. It holds no data
 * of its own. At bind time it colours each cell by finding its zero-based position in the static
 * errorlist and rightlist of SelectItemActivity, so only cells rebound after those lists change
 * show the new colour.
 */
package com.lanmevan.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanmevan.R;
import com.lanmevan.activity.student.exam.SelectItemActivity;

public class QuestionItemAdapter extends BaseAdapter {

	private Activity activity;
	int itemnum;
	private static LayoutInflater inflater = null;

	public QuestionItemAdapter(Activity activity, int itemnum) {
		this.activity = activity;
		this.itemnum = itemnum;
		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return itemnum;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null)
			vi = inflater.inflate(R.layout.question_item, null);

		TextView tx = (TextView) vi.findViewById(R.id.item_text);
		tx.setText((position + 1) + "");
		// errorlist is checked first, so a position in both lists takes the error colour; the
		// position is autoboxed to Integer for contains.
		if(SelectItemActivity.errorlist.contains(position)) {
			vi.setBackgroundColor(Color.parseColor("#FFC0CB"));
		} else if(SelectItemActivity.rightlist.contains(position)) {
			vi.setBackgroundColor(Color.parseColor("#90EE90"));
		} else {
			vi.setBackgroundColor(Color.parseColor("#FFFFFF"));
		}
		return vi;
	}
}
