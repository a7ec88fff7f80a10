/*
 * Shows a two-level menu built from server rows of one type group. onCreate binds the layout and
 * the ListView, then query() sends a POST to the commonSql endpoint with SQL that returns every id
 * starting with 'cmstype004', except that id itself, sorted by id. When the response arrives,
 * XueliListAsyncTask turns the JSON body into CmsBean rows and folds each row into the row before
 * it when its id extends that row's id. It then turns the top-level rows into TreeElements and
 * binds a fresh TreeViewAdapter to menu_tree.
 */
package com.lanmevan.activity.main;

import android.os.Bundle;
import android.view.Menu;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.lanmevan.R;
import com.lanmevan.activity.BaseActivity;
import com.lanmevan.activity.listener.MenuClickListener;
import com.lanmevan.bean.CmsBean;
import com.lanmevan.communication.CommunBean;
import com.lanmevan.util.BaseAsyncTask;
import com.lanmevan.util.GsonUtils;
import com.lanmevan.util.StringUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zgwl.component.tree.TreeElement;
import com.zgwl.component.tree.TreeViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class XueliActivity extends BaseActivity {

	private ListView menu_tree;

	/**
	 * Static, so they are shared by every instance of this activity; each successful response
	 * replaces both.
	 */
	static TreeViewAdapter treeViewAdapter;
	static ArrayList<TreeElement> mRootList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xueli);
		setHeadTitle(getString(R.string.xuelijiaoyu_label));
		setHoverButton(3);
		setButtomEvent();

		menu_tree = (ListView) findViewById(R.id.xueli_menu_tree);

		query();
	}

	void query() {
		XueliListAsyncTask alist = new XueliListAsyncTask();
		alist.method = HttpRequest.HttpMethod.POST;
		alist.url = "appController.do?commonSql";
		alist.islist = true;
		alist.usesql = true;
		// Sorting by id is required: the grouping loop only compares each row with the row just
		// before it, so a child must follow its parent directly.
		alist.sql = "  select id , typename as name ,value from t_s_type where id like 'cmstype004%' and id != 'cmstype004' order by id ";
		alist.execute();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.xueli, menu);
		return true;
	}

	class XueliListAsyncTask extends BaseAsyncTask {
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			// An empty body skips the whole rebuild, so whatever adapter was bound before stays on
			// screen.
			boolean notEmpty = StringUtils.isNotEmpty(bean.getBody());
			try {
				if (notEmpty) {
					GsonUtils<CmsBean> gsc = new GsonUtils<CmsBean>();
					List<CmsBean> cmslist = gsc.fromJsonToList(bean.getBody(),
							new TypeToken<List<CmsBean>>() {
							}.getType());
					mRootList = new ArrayList<>();
					String parentid;
					// Move each entry whose id extends the previous id into that entry's children
					for (int i = 0; i < cmslist.size(); i++) {
						// The first row is compared with its own id, so the equals check below
						// always keeps it at the top level.
						if (i == 0) {
							parentid = cmslist.get(i).id;
						} else {
							parentid = cmslist.get(i - 1).id;
						}
						if (!parentid.equals(cmslist.get(i).id)) {
							if (cmslist.get(i).id.startsWith(parentid)) {
								cmslist.get(i - 1).beanList
										.add(cmslist.get(i));
								// After a row is moved, removing it and stepping i back makes the
								// next row be compared with the same parent; with ids A, A1, A2,
								// A1 goes into A, then A2 is compared with A and also goes into A.
								// A deeper id such as A11 is also compared with A, so every
								// descendant lands one level down.
								cmslist.remove(i);
								i--;
							}
						}
					}
					int pos = 0;
					for (CmsBean cms : cmslist) {
						// Only top-level rows get a position from pos, so with rows [A(2
						// children), B] A gets 0 and B gets 1.
						boolean hasChild = cms.beanList.size() > 0 ? true
								: false;
						MenuClickListener menuClickListener = new MenuClickListener(
								cms.id, cms.name, cms.value, XueliActivity.this);
						if (hasChild) {
							// A parent node is built with a null listener, and each child below
							// gets its own listener from its own id, name and value.
							TreeElement tree = new TreeElement(cms.id, cms.name,
									cms.id, true, false, null, pos++);
							for (int i = 0; i < cms.beanList.size(); i++) {
								CmsBean cmsChild = cms.beanList.get(i);
								menuClickListener = new MenuClickListener(
										cmsChild.id, cmsChild.name,
										cmsChild.value, XueliActivity.this);
								TreeElement e = new TreeElement(cmsChild.id,
										cmsChild.name, cmsChild.id, false,
										false, menuClickListener);
								tree.addChild(e);
							}
							mRootList.add(tree);
						} else {
							TreeElement tree = new TreeElement(cms.id, cms.name,
									cms.id, false, false, menuClickListener,
									pos++);
							mRootList.add(tree);
						}
					}
					// A new adapter is built on every response instead of updating the old one.
					treeViewAdapter = new TreeViewAdapter(XueliActivity.this,
							R.layout.menu_tree, mRootList);
					menu_tree.setAdapter(treeViewAdapter);
					treeViewAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
