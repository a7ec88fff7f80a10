/*
 * Shows a flat, fixed menu of eight entries. onCreate fills the static root list through
 * setMenuTree, then wraps it in a TreeViewAdapter on the list view. Each entry has its own
 * MenuClickListener keyed by its id and label. Nothing is fetched, so the menu is the same on
 * every launch.
 */
package com.lanmevan.activity.main;

import android.os.Bundle;
import android.view.Menu;
import android.widget.ListView;

import com.lanmevan.R;
import com.lanmevan.activity.BaseActivity;
import com.lanmevan.activity.listener.MenuClickListener;
import com.zgwl.component.tree.TreeElement;
import com.zgwl.component.tree.TreeViewAdapter;

import java.util.ArrayList;

public class JiaoxueActivity extends BaseActivity {

	private ListView menu_tree;

	/**
	 * Static fields, shared by all instances and rebuilt each time onCreate runs.
	 */
	static ArrayList<TreeElement> mRootList;
	static TreeViewAdapter treeViewAdapter;

	void setMenuTree() {

		// Every entry is a leaf with no children, and each is built with position 0, unlike the
		// other menus, whose positions count upward.
		mRootList = new ArrayList<TreeElement>();
		mRootList.add(new TreeElement("cmstype002001", "成绩查询", "cmstype002001", false, false,
				new MenuClickListener("cmstype002001", "成绩查询", this), 0));

		mRootList.add(new TreeElement("cmstype002002", "考场查询", "cmstype002002", false, false,
				new MenuClickListener("cmstype002002", "考场查询", this), 0));

		mRootList.add(new TreeElement("cmstype002003", "课表查询", "cmstype002003", false, false,
				new MenuClickListener("cmstype002003", "课表查询", this), 0));

		mRootList.add(new TreeElement("cmstype002004", "移动课堂", "cmstype002004", false, false,
				new MenuClickListener("cmstype002004", "移动课堂", this), 0));
		mRootList.add(new TreeElement("cmstype002005", "消息中心", "cmstype002005", false, false,
				new MenuClickListener("cmstype002005", "消息中心", this), 0));

		mRootList.add(new TreeElement("cmstype002006", "图书资料", "cmstype002006", false, false,
				new MenuClickListener("cmstype002006", "图书资料", this), 0));

		mRootList.add(new TreeElement("cmstype002007", "导学约课", "cmstype002007", false, false,
				new MenuClickListener("cmstype002007", "导学约课", this), 0));
		mRootList.add(new TreeElement("cmstype002008", "师生交流", "cmstype002008", false, false,
				new MenuClickListener("cmstype002008", "师生交流", this), 0));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jiaoxue);
		setButtomEvent();
		setHeadTitle(getString(R.string.jiaoxuejiaowu_label));
		setHoverButton(1);

		menu_tree = (ListView) findViewById(R.id.jiaoxue_menu_tree);
		// This must run before the adapter is built, because the adapter is given mRootList, which
		// is only set here.
		setMenuTree();
		treeViewAdapter = new TreeViewAdapter(this, R.layout.menu_tree, mRootList);
		menu_tree.setAdapter(treeViewAdapter);
		treeViewAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.jiaoxue, menu);
		return true;
	}

}
