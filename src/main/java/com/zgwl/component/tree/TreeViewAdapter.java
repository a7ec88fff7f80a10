/*
 * Turns a tree of TreeElement into list rows. showList holds every top node plus the descendants
 * of expanded nodes, in depth-first order. getView binds each row through bindView, which
 * subclasses extend. Clicking a parent row calls toggle, which splices that node's children into
 * or out of showList right after it and then notifies the list.
 */
package com.zgwl.component.tree;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmevan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 树形列表：显示顶层节点，点击父节点展开/收起其子节点，点击叶子执行其监听
 */
public class TreeViewAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private int layoutResId;
	// 当前显示的节点（顶层节点及已展开的子节点）
	private List<TreeElement> showList = new ArrayList<TreeElement>();
	private int indent;

	public TreeViewAdapter(Context context, int layoutResId, List<TreeElement> elements) {
		this.layoutResId = layoutResId;
		inflater = LayoutInflater.from(context);
		// Each level indents by 20 dp, converted to pixels.
		indent = (int) (20 * context.getResources().getDisplayMetrics().density);
		for (TreeElement element : elements) {
			addShown(showList, element);
		}
	}

	/**
	 * Depth-first order puts each node directly before its shown subtree. toggle relies on this to
	 * find a node's descendants as the run of deeper rows after it.
	 */
	private static void addShown(List<TreeElement> list, TreeElement element) {
		list.add(element);
		if (element.isExpanded()) {
			for (TreeElement child : element.getChildList()) {
				addShown(list, child);
			}
		}
	}

	@Override
	public int getCount() {
		return showList.size();
	}

	@Override
	public TreeElement getItem(int position) {
		return showList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids shift whenever toggle inserts or removes rows.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			// Rows are recycled, so bindView must set every view state and listener again for each
			// element.
			row = inflater.inflate(layoutResId, parent, false);
		}
		bindView(row, showList.get(position));
		return row;
	}

	/**
	 * 显示节点名称、展开图标和缩进，父节点点击展开/收起，叶子点击执行其监听
	 */
	protected void bindView(View row, final TreeElement element) {
		// Left padding grows with depth: level 0 gets one indent, and level 2 gets three.
		row.setPadding(indent * (element.getLevel() + 1), row.getPaddingTop(), row.getPaddingRight(),
				row.getPaddingBottom());
		TextView title = (TextView) row.findViewById(R.id.textview_title);
		title.setText(element.getTitle());
		ImageView icon = (ImageView) row.findViewById(R.id.menu_frist_ico);
		if (element.isHasChild()) {
			icon.setVisibility(View.VISIBLE);
			icon.setImageResource(element.isExpanded() ? R.drawable.tree_space_y : R.drawable.tree_space_n);
			row.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					toggle(element);
				}
			});
		} else {
			icon.setVisibility(View.INVISIBLE);
			row.setOnClickListener(element.getListener());
		}
	}

	/**
	 * 展开或收起节点
	 */
	public void toggle(TreeElement element) {
		int index = showList.indexOf(element);
		// Leaves and nodes that are not currently shown are ignored.
		if (index < 0 || !element.isHasChild()) {
			return;
		}
		if (element.isExpanded()) {
			element.setExpanded(false);
			// 移除其下所有显示的子孙节点
			while (index + 1 < showList.size() && showList.get(index + 1).getLevel() > element.getLevel()) {
				showList.remove(index + 1).setExpanded(false);
			}
		} else {
			element.setExpanded(true);
			// Only direct children are inserted, right after the parent.
			showList.addAll(index + 1, element.getChildList());
		}
		notifyDataSetChanged();
	}

	/**
	 * 展开/收起 elements 中第 position 个节点
	 */
	public static class TreeElementIconClickListener implements OnClickListener {

		private List<TreeElement> elements;
		private TreeViewAdapter adapter;
		private int position;

		public TreeElementIconClickListener(Activity activity, List<TreeElement> elements, TreeViewAdapter adapter,
				int position) {
			this.elements = elements;
			this.adapter = adapter;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// position indexes the given elements list, not showList, so it stays valid when
			// toggle inserts rows.
			adapter.toggle(elements.get(position));
		}
	}
}
