/*
 * Adds role and phone text to tree rows, taken from each element's JSON data. Rows without data
 * hide both fields.
 */
package com.zgwl.component.tree.business;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanmevan.R;
import com.zgwl.component.tree.TreeElement;
import com.zgwl.component.tree.TreeViewAdapter;

import java.util.List;

import org.json.JSONObject;

/**
 * 通讯录树：部门行展开/收起，人员行显示姓名、身份和电话，点击查看个人信息
 */
public class ContactPeopleTreeViewAdapter extends TreeViewAdapter {

	public ContactPeopleTreeViewAdapter(Context context, int layoutResId, List<TreeElement> elements) {
		super(context, layoutResId, elements);
	}

	@Override
	protected void bindView(View row, TreeElement element) {
		super.bindView(row, element);
		TextView roleText = (TextView) row.findViewById(R.id.role_text);
		TextView telText = (TextView) row.findViewById(R.id.tel_text);
		JSONObject data = element.getData();
		// Visibility is set in both branches because recycled rows move between elements with and
		// without data.
		if (data == null) {
			roleText.setVisibility(View.GONE);
			telText.setVisibility(View.GONE);
			return;
		}
		roleText.setVisibility(View.VISIBLE);
		telText.setVisibility(View.VISIBLE);
		// isNull covers a missing key and an explicit JSON null alike, and both show as an empty
		// string.
		roleText.setText(data.isNull("role") ? "" : data.optString("role"));
		telText.setText(data.isNull("phone") ? "" : data.optString("phone"));
	}
}
