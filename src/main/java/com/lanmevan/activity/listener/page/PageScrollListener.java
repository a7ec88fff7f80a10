/*
 * Loads more rows when a list comes to rest at its last item, using the shared paging counters in
 * SessionApp to decide whether a further page exists and which row it starts at. Only the idle
 * scroll state is acted on, and onScroll does nothing.
 */
package com.lanmevan.activity.listener.page;

import android.widget.AbsListView;
import android.widget.ListView;

import com.lanmevan.activity.BaseActivity;
import com.lanmevan.session.SessionApp;

public class PageScrollListener implements AbsListView.OnScrollListener {

	BaseActivity activity;
	ListView listView;

	public PageScrollListener(BaseActivity activity, ListView listView) {
		this.activity = activity;
		this.listView = listView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// 当不滚动时
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// 判断滚动到底部
			if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
				// Pages only while the next start row stays below maxrow: with startrow 0, pagenum
				// 10 and maxrow 25, the calls are query(10,10), then query(20,10), and then they
				// stop because 30 is not below 25.
				if (SessionApp.startrow + SessionApp.pagenum < SessionApp.maxrow) {
					SessionApp.startrow = SessionApp.startrow + SessionApp.pagenum;
					activity.query(SessionApp.startrow, SessionApp.pagenum);
				}
			}

			// 判断滚动到顶部
			if (listView.getFirstVisiblePosition() == 0) {

			}

			break;
		}
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

}
