/*
 * Builds the activity's collapsible menu tree from category rows fetched at startup. onCreate sets
 * up the layout and calls query(), which starts an async request. When that request finishes, the
 * task's onPostExecute parses the rows, folds each row whose id extends the id of the row kept
 * before it into that row's children, and turns the result into TreeElement nodes with click
 * listeners. It then attaches a new TreeViewAdapter to the list view. setMenuTree builds a fixed
 * four-root tree with the same id scheme.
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

public class FeiXueliActivity extends BaseActivity {

	private ListView menu_tree;

	/**
	 * Static, so every instance of this activity shares the tree and adapter, and the last
	 * finished task replaces them.
	 */
	static ArrayList<TreeElement> mRootList;
	static TreeViewAdapter treeViewAdapter;

	void setMenuTree() {

		mRootList = new ArrayList<TreeElement>();
		
		
		 TreeElement zstree = new TreeElement("cmstype005001", "发展中心",
		 "cmstype005001", true, false, null, 0);
		 zstree.addChild(new TreeElement("cmstype005001001", "中心简介",
		 "cmstype005001001", false, false,new MenuClickListener("cmstype005001001", "中心简介",
				 this)));
		 zstree.addChild(new TreeElement("cmstype005001002", "培训动态",
		 "cmstype005001002", false, false,new MenuClickListener("cmstype005001002", "培训动态",
				 this)));
		 mRootList.add(zstree);

		mRootList.add(new TreeElement("cmstype005002", "干部教育", "cmstype005002",
				false, false,
				new MenuClickListener("cmstype005002", "干部教育", this), 1));

		mRootList.add(new TreeElement("cmstype005003", "社区教育", "cmstype005003",
				false, false,
				new MenuClickListener("cmstype005003", "社区教育", this), 2));

		mRootList.add(new TreeElement("cmstype005004", "继续教育", "cmstype005004",
				false, false,
				new MenuClickListener("cmstype005004", "继续教育", this), 3));

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fei_xueli);
		setHeadTitle(getString(R.string.feixuelijiaoyu_label));
		setHoverButton(4);
		setButtomEvent();

		menu_tree = (ListView) findViewById(R.id.fei_menu_tree);

		query();

	}
	
	/**
	 * The SQL asks for ids that begin with cmstype005, leaves out the bare root id, and orders
	 * rows by id, so each child comes right after its parent, as the grouping loop needs.
	 */
	void query() {
		FeiXueliListAsyncTask alist = new FeiXueliListAsyncTask();
		alist.method = HttpRequest.HttpMethod.POST;
		alist.url = "appController.do?commonSql";
		alist.islist = true;
		alist.usesql = true;
		alist.sql = "  select id , typename as name ,value from t_s_type where id like 'cmstype005%' and id != 'cmstype005' order by id ";
		alist.execute();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.fei_xueli, menu);
		return true;
	}

	class FeiXueliListAsyncTask extends BaseAsyncTask {

		@Override
		protected void onPostExecute(String result) {
			super.onPreExecute();
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			// When the body is empty, nothing is built and the list view keeps whatever adapter it
			// already had.
			boolean isNotEmpty = StringUtils.isNotEmpty(bean.getBody());

			try {
				if (isNotEmpty) {
					GsonUtils<CmsBean> gsc = new GsonUtils<CmsBean>();
					List<CmsBean> cmslist = gsc.fromJsonToList(bean.getBody(), new TypeToken<List<CmsBean>>() {
					}.getType());

					// A fresh list, so rows from an earlier response are never mixed into the new
					// tree.
					mRootList = new ArrayList<TreeElement>();

					// 将以上一条id为前缀的子栏目归入上一条栏目
					String parentid;
					// Each row is compared with the row kept just before it. If the row's id
					// starts with that id, the row moves into its beanList and is removed, and
					// index steps back so the next row meets the same parent. For ids A, A001,
					// A002, B, the rows A001 and A002 go under A and B stays a root. A later
					// A001001 would also go under A, because A001 has already been removed. Row 0
					// is compared with itself, which the equals check skips.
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

					// Only root nodes take and advance a position, so positions run 0, 1, 2 over
					// the roots, whatever number of children they hold.
					int position = 0;
					for (CmsBean cms : cmslist) {

						boolean hasChild = false;

						if (cms.beanList.size() > 0) {
							hasChild = true;
						}
						MenuClickListener menuClickListener = new MenuClickListener(cms.id, cms.name, cms.value,
								FeiXueliActivity.this);

						// A parent node gets a null listener and only expands, while each child
						// gets its own listener built from that child's id, name and value.
						if (hasChild) {
							TreeElement tree = new TreeElement(cms.id, cms.name, cms.id, true, false, null, position);
							position++;
							for (int j = 0; j < cms.beanList.size(); j++) {
								CmsBean cmsChild = cms.beanList.get(j);
								menuClickListener = new MenuClickListener(cmsChild.id, cmsChild.name, cmsChild.value,
										FeiXueliActivity.this);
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
					// A new adapter is made for every response and is also stored in the static
					// field.
					treeViewAdapter = new TreeViewAdapter(FeiXueliActivity.this, R.layout.menu_tree, mRootList);
					menu_tree.setAdapter(treeViewAdapter);
					treeViewAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
