/*
 * Builds the work-menu list from MenuBean entries. Each cell shows the entry's icon and name, and
 * a click runs a MenuClickListener built from the entry's id, its name and the host activity.
 */
package com.lanmevan.activity.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmevan.R;
import com.lanmevan.activity.listener.MenuClickListener;
import com.lanmevan.bean.MenuBean;

import java.util.List;

/**
 * 移动办公菜单：图标与名称，点击打开对应页面
 */
public class WorkAdapter extends BaseAdapter {
	private Activity activity;
	private List<MenuBean> menuList;

	public WorkAdapter(Activity activity, List<MenuBean> menuList) {
		this.activity = activity;
		this.menuList = menuList;
	}

	@Override
	public int getCount() {
		return menuList.size();
	}

	@Override
	public Object getItem(int position) {
		return menuList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (vi == null) {
			// A recycled view is reused as it is. A new cell is inflated only when the list offers
			// none.
			vi = LayoutInflater.from(activity).inflate(R.layout.work_item, null);
		}
		MenuBean menu = menuList.get(position);
		((ImageView) vi.findViewById(R.id.work_ico)).setImageResource(menu.icon);
		((TextView) vi.findViewById(R.id.work_name)).setText(menu.menuname);
		// The listener is set on every call because a recycled view still carries the listener of
		// the position it showed before.
		vi.setOnClickListener(new MenuClickListener(menu.menuid, menu.menuname, activity));
		return vi;
	}
}
