/*
 * Puts a check mark on leaf rows, visible only on the row whose id equals SessionApp.selectid.
 * Each mark is handed to the element's SinglePeopleTreeClickListener and collected in the static
 * leafViewList.
 */
package com.zgwl.component.tree.business;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lanmevan.R;
import com.lanmevan.activity.listener.SinglePeopleTreeClickListener;
import com.lanmevan.session.SessionApp;
import com.zgwl.component.tree.TreeElement;
import com.zgwl.component.tree.TreeViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 单人选择树：每个人员行有一个勾选标记，只显示当前选中人员的标记
 */
public class SinglePeopleTreeViewAdapter extends TreeViewAdapter {

	// 所有人员行的勾选标记
	public static List<ImageView> leafViewList = new ArrayList<ImageView>();

	public SinglePeopleTreeViewAdapter(Context context, int layoutResId, List<TreeElement> elements) {
		super(context, layoutResId, elements);
		// A new adapter starts an empty list, which drops the marks of any earlier adapter.
		leafViewList = new ArrayList<ImageView>();
	}

	@Override
	protected void bindView(View row, TreeElement element) {
		super.bindView(row, element);
		ImageView check = (ImageView) row.findViewById(R.id.checkedImageView);
		if (element.isHasChild()) {
			check.setVisibility(View.GONE);
			return;
		}
		// Leaf elements must carry a SinglePeopleTreeClickListener, or the cast below throws.
		check.setImageResource(R.drawable.checkbox_full);
		((SinglePeopleTreeClickListener) element.getListener()).iv = check;
		// A recycled row brings back the same ImageView, so the contains check keeps duplicates
		// out of the list.
		if (!leafViewList.contains(check)) {
			leafViewList.add(check);
		}
		// INVISIBLE rather than GONE keeps the mark's space on unselected rows.
		check.setVisibility(element.getId().equals(SessionApp.selectid) ? View.VISIBLE : View.INVISIBLE);
	}
}
