/*
 * Builds the main menu tree from server categories whose ids begin with cmstype001. onCreate sets
 * up the layout and calls query(). The async task's onPostExecute parses the returned rows, folds
 * each child row into the row before it by id prefix, turns the rows into TreeElement roots with
 * MenuClickListener actions, and sets a new TreeViewAdapter on the list view. setMenuTree builds a
 * fixed tree of eight leaf roots plus one expandable root holding three children.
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

public class MainActivity extends BaseActivity {

	private ListView menu_tree;

	/**
	 * Instance fields here, so each MainActivity keeps its own tree and adapter.
	 */
	ArrayList<TreeElement> mRootList;
	TreeViewAdapter treeViewAdapter;

	void setMenuTree() {

		mRootList = new ArrayList<TreeElement>();
		mRootList.add(new TreeElement("cmstype001001", "学校概况", "cmstype001001", false, false,
				new MenuClickListener("cmstype001001", "学校概况", this), 0));

		mRootList.add(new TreeElement("cmstype001002", "机构设置", "cmstype001002", false, false,
				new MenuClickListener("cmstype001002", "机构设置", this), 1));

		mRootList.add(new TreeElement("cmstype001003", "师资队伍", "cmstype001003", false, false,
				new MenuClickListener("cmstype001003", "师资队伍", this), 2));

		mRootList.add(new TreeElement("cmstype001004", "名师风采", "cmstype001004", false, false,
				new MenuClickListener("cmstype001004", "名师风采", this), 3));
		mRootList.add(new TreeElement("cmstype001005", "新闻动态", "cmstype001005", false, false,
				new MenuClickListener("cmstype001005", "新闻动态", this), 4));

		mRootList.add(new TreeElement("cmstype001006", "成果荟萃", "cmstype001006", false, false,
				new MenuClickListener("cmstype001006", "成果荟萃", this), 5));

		mRootList.add(new TreeElement("cmstype001007", "校园文化", "cmstype001007", false, false,
				new MenuClickListener("cmstype001007", "校园文化", this), 6));
		
		mRootList.add(new TreeElement("laixiaoluxian", "来校路线", "laixiaoluxian", false, false,
				new MenuClickListener("laixiaoluxian", "来校路线", this), 7));
		
		// This root is expandable and gets a null listener, and its children are built without a
		// position argument, so only roots carry positions 0 to 8.
		TreeElement zstree = new TreeElement("cmstype001008", "招生报名", "cmstype001008", true, false,
		 null, 8);
		 zstree.addChild(new TreeElement("cmstype001008001", "校园文化",
		 "cmstype001008001", false, false,
				 new MenuClickListener("cmstype001008001", "校园文化", this)));
		 zstree.addChild(new TreeElement("cmstype001008002", "招生简章",
		 "cmstype001008002", false, false,
				 new MenuClickListener("cmstype001008002", "招生简章", this)));
		 zstree.addChild(new TreeElement("cmstype001008003", "我要报名",
		 "cmstype001008003", false, false,
				 new MenuClickListener("cmstype001008003", "我要报名", this)));
		 mRootList.add(zstree);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		setHeadTitle(getString(R.string.zoujindianda_label));
		setHoverButton(0);
		setButtomEvent();

		// 栏目从服务器获取
		menu_tree = (ListView) findViewById(R.id.menu_tree);

		// The list view stays without an adapter until the async task succeeds with a non-empty
		// body.
		query();
	}

	void query() {
		MainListAsyncTask alist = new MainListAsyncTask();
		alist.method = HttpRequest.HttpMethod.POST;
		alist.url = "appController.do?commonSql";
		alist.islist = true;
		alist.usesql = true;
		// Ordering by id places every child directly after its parent, which the prefix-grouping
		// loop below depends on.
		alist.sql = "  select id , typename as name ,value from t_s_type where id like 'cmstype001%' and id != 'cmstype001' order by id ";
		alist.execute();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	class MainListAsyncTask extends BaseAsyncTask {
		
		@Override
		protected void onPostExecute(String result) {
			super.onPreExecute();
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			// The rest of the work runs only when the body is non-empty, and any parse or build
			// exception is printed and the view is left unchanged.
			boolean isNotEmpty = StringUtils.isNotEmpty(bean.getBody());

			try {
				if (isNotEmpty) {
					GsonUtils<CmsBean> gsc = new GsonUtils<CmsBean>();
					List<CmsBean> cmslist = gsc.fromJsonToList(bean.getBody(), new TypeToken<List<CmsBean>>() {
					}.getType());

					mRootList = new ArrayList<TreeElement>();

					// 将以上一条id为前缀的子栏目归入上一条栏目
					String parentid;
					// A row whose id starts with the id of the row kept before it is moved into
					// that row's beanList and then removed. Stepping index back keeps the same
					// parent in place for the next row. With cmstype001008, cmstype001008001 and
					// cmstype001008002, both longer ids end up under cmstype001008. Deeper ids
					// flatten into the same parent.
					for (int index = 0; index < cmslist.size(); index++) {
						if (index == 0) {
							parentid = cmslist.get(index).id;
						} else {
							parentid = cmslist.get(index - 1).id;
						}
						if (!parentid.equals(cmslist.get(index).id)) {

							if (cmslist.get(index).id.startsWith(parentid)) {
								cmslist.get(index - 1).beanList.add(cmslist.get(index));
								cmslist.remove(index);
								index--;
							}
						}
					}
					
					// Position counts roots only, in the order they are added, starting at 0.
					int position = 0;
					for (CmsBean cms : cmslist) {

						boolean hasChild = false;

						if (cms.beanList.size() > 0) {
							hasChild = true;
						}
						// This listener is used only for leaf roots, because a root with children
						// gets null and the loop builds a fresh listener for each child.
						MenuClickListener menuClickListener = new MenuClickListener(cms.id, cms.name, cms.value,
								MainActivity.this);

						if (hasChild) {
							TreeElement tree = new TreeElement(cms.id, cms.name, cms.id, true, false, null, position);
							position++;
							for (int j = 0; j < cms.beanList.size(); j++) {
								CmsBean cmsChild = cms.beanList.get(j);
								menuClickListener = new MenuClickListener(cmsChild.id, cmsChild.name, cmsChild.value,
										MainActivity.this);
								tree.addChild(
										new TreeElement(cmsChild.id, cmsChild.name, cmsChild.id, false, false, menuClickListener));
							}
							mRootList.add(tree);
						} else {
							mRootList
									.add(new TreeElement(cms.id, cms.name, cms.id, false, false, menuClickListener, position));
							position++;
						}
					}
					// Replacing the adapter, rather than updating the old one, drops any expand
					// state from an earlier tree.
					treeViewAdapter = new TreeViewAdapter(MainActivity.this, R.layout.menu_tree, mRootList);
					menu_tree.setAdapter(treeViewAdapter);
					treeViewAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
