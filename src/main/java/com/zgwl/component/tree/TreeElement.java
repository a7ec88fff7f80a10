/*
 * Holds one node of a tree list: its id and title, the click listener used for leaves, an expanded
 * flag, its depth and an optional JSON payload. addChild links a child one level deeper and marks
 * this node as a parent. TreeViewAdapter reads these fields to decide which rows are shown and how
 * each row behaves.
 */
package com.zgwl.component.tree;

import android.view.View.OnClickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 树节点：部门/栏目（有子节点）或人员/菜单项（叶子，点击执行其监听）
 */
public class TreeElement {

	private String id;
	private String title;
	private boolean hasChild;
	// 子节点是否已展开
	private boolean expanded;
	private OnClickListener listener;
	/**
	 * Depth from the top, 0 for a node never added as a child. Only addChild sets it, so a child
	 * must be attached before its own children are added. Otherwise a grandchild added first gets
	 * level 1 from the child's old level 0, and keeps it after the child moves to level 1.
	 */
	private int level;
	private List<TreeElement> childList = new ArrayList<TreeElement>();
	private JSONObject data;

	public TreeElement(String id, String title, String value, boolean hasChild, boolean expanded,
			OnClickListener listener) {
		this.id = id;
		this.title = title;
		this.hasChild = hasChild;
		this.expanded = expanded;
		this.listener = listener;
	}

	public TreeElement(String id, String title, String value, boolean hasChild, boolean expanded,
			OnClickListener listener, int position) {
		this(id, title, value, hasChild, expanded, listener);
	}

	public void addChild(TreeElement child) {
		child.level = level + 1;
		childList.add(child);
		// A node built with hasChild false still becomes a parent once a child is added.
		hasChild = true;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public boolean isHasChild() {
		return hasChild;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public OnClickListener getListener() {
		return listener;
	}

	public int getLevel() {
		return level;
	}

	public List<TreeElement> getChildList() {
		return childList;
	}

	public JSONObject getData() {
		return data;
	}

	public void setData(JSONObject data) {
		this.data = data;
	}
}
