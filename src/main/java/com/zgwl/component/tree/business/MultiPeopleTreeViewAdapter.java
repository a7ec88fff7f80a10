/*
 * Adds a check box to each tree row. Its image shows whether SessionApp.containMultiPeople holds
 * the element's id. Tapping it runs a new parent listener on parent rows, or the element's own
 * listener on leaf rows, and both listeners are handed this adapter.
 */
package com.zgwl.component.tree.business;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lanmevan.R;
import com.lanmevan.activity.listener.MultiPeopleTreeClickListener;
import com.lanmevan.activity.listener.MultiPeopleTreeParentClickListener;
import com.lanmevan.session.SessionApp;
import com.zgwl.component.tree.TreeElement;
import com.zgwl.component.tree.TreeViewAdapter;

import java.util.List;

/**
 * 多人选择树：部门行点击展开/收起，其勾选框选中/取消整个部门；人员行点击选中/取消该人员
 */
public class MultiPeopleTreeViewAdapter extends TreeViewAdapter {

	public MultiPeopleTreeViewAdapter(Context context, int layoutResId, List<TreeElement> elements) {
		super(context, layoutResId, elements);
	}

	@Override
	protected void bindView(View row, TreeElement element) {
		super.bindView(row, element);
		ImageView check = (ImageView) row.findViewById(R.id.checkedImageView);
		View.OnClickListener listener;
		if (element.isHasChild()) {
			// Parent rows get a new listener on every bind, carrying the node's id and title.
			MultiPeopleTreeParentClickListener parentListener = new MultiPeopleTreeParentClickListener(
					element.getId(), element.getTitle());
			parentListener.treeViewAdapter = this;
			listener = parentListener;
		} else {
			// Leaf elements must have been built with a MultiPeopleTreeClickListener, or this cast
			// throws.
			MultiPeopleTreeClickListener peopleListener = (MultiPeopleTreeClickListener) element.getListener();
			peopleListener.treeViewAdapter = this;
			listener = peopleListener;
		}
		check.setOnClickListener(listener);
		// The image is set on every bind because rows are recycled.
		check.setImageResource(SessionApp.containMultiPeople(element.getId()) ? R.drawable.checkbox_full
				: R.drawable.checkbox_empty);
	}
}
