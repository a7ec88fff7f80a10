/*
 * Shows a grid of work shortcuts from a fixed list of menu beans, each with an id, a label and a
 * drawable. onCreate sets up the header and bottom bar, adds the user-info button, and binds the
 * static list to the grid through WorkAdapter.
 */
package com.lanmevan.activity.main;

import android.os.Bundle;
import android.view.Menu;
import android.widget.GridView;

import com.lanmevan.R;
import com.lanmevan.activity.BaseActivity;
import com.lanmevan.activity.adapter.WorkAdapter;
import com.lanmevan.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

public class WorkActivity extends BaseActivity {

	/**
	 * Filled once in the static initializer when the class loads, and shared by every instance, so
	 * adding entries elsewhere would change them all.
	 */
	static List<MenuBean> menuList = new ArrayList<MenuBean>();

	static {
		menuList.add(new MenuBean("oa001", "电子邮件", R.drawable.pic1_1));
		// The ids mix cmstype and oa prefixes, and WorkAdapter receives them unchanged.
		menuList.add(new MenuBean("cmstype003002", "公告通知", R.drawable.pic1_2));
		menuList.add(new MenuBean("cmstype003003", "内部公告", R.drawable.pic1_3));
		menuList.add(new MenuBean("oa004", "通讯名录", R.drawable.pic1_4));
		menuList.add(new MenuBean("oa005", "工资查询", R.drawable.pic1_5));
		menuList.add(new MenuBean("oa006", "公文流转", R.drawable.pic2_1));
		menuList.add(new MenuBean("oa071", "我的申请", R.drawable.pic1_6));
		menuList.add(new MenuBean("oa007", "事务审批", R.drawable.pic2_2));

		menuList.add(new MenuBean("oa008", "短信群发", R.drawable.pic1_7));
		menuList.add(new MenuBean("oa011", "消息中心", R.drawable.pic1_10));
		menuList.add(new MenuBean("oa009", "会议服务", R.drawable.pic1_8));
		menuList.add(new MenuBean("oa010", "每日签到", R.drawable.pic1_9));
		menuList.add(new MenuBean("cmstype003001001", "教工活动", R.drawable.pic2_3));
		menuList.add(new MenuBean("cmstype003001002", "安保值班", R.drawable.pic3_1));
		menuList.add(new MenuBean("cmstype003001003", "今日菜谱", R.drawable.pic3_2));

	}

	WorkAdapter workAdapter;
	private GridView gridview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work);
		setHeadTitle(getString(R.string.yidongbangong_label));
		setHoverButton(2);
		setButtomEvent();
		// Of the activities in this group, only this one adds the user-info button.
		setUserInfoButton();

		gridview = (GridView) findViewById(R.id.word_grid);
		// The adapter gets the shared static list itself, so the grid shows entries in the order
		// they were added above.
		workAdapter = new WorkAdapter(this, menuList);
		gridview.setAdapter(workAdapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.work, menu);
		return true;
	}

}
