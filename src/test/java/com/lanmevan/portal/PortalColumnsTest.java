/*
 * Tests of the public portal without login. They cover MainActivity's column tree, the bottom-bar
 * buttons that switch to the degree and non-degree trees, an article with picture and share, a
 * list paged by ten, and the route map. clickRow and home are shared with other test classes for
 * driving a tree by its visible text. Each screen is reached by a click followed by taking the
 * next started activity, so every step depends on the one before.
 */
package com.lanmevan.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.lanmevan.AppTestBase;
import com.lanmevan.R;
import com.lanmevan.activity.common.cms.DetailListActivity;
import com.lanmevan.activity.common.cms.NewDetailActivity;
import com.lanmevan.activity.common.map.MapActivity;
import com.lanmevan.activity.main.FeiXueliActivity;
import com.lanmevan.activity.main.MainActivity;
import com.lanmevan.activity.main.XueliActivity;
import com.lanmevan.communication.CommunicationUtil;

import org.junit.Test;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

/** The public portal's column trees, articles, article lists and route map. */
public class PortalColumnsTest extends AppTestBase {

	/** Waits for the list to show the row with the text, then clicks it. */
	public static void clickRow(ListView list, String text) {
		// Searches only the list's current children. If no child holds the text, the method
		// returns without clicking anything and raises no error.
		waitFor(() -> texts(list).contains(text));
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				list.getChildAt(i).performClick();
				return;
			}
		}
	}

	/**
	 * Launches the home screen and waits until the column tree has at least one row, so callers
	 * can click rows at once.
	 */
	static MainActivity home() {
		MainActivity main = launch(MainActivity.class);
		ListView tree = main.findViewById(R.id.menu_tree);
		waitFor(() -> tree.getChildCount() > 0);
		return main;
	}

	@Test
	public void bottomBarSwitchesTreesWhichOpenArticlesAndLists() {
		MainActivity main = home();
		main.findViewById(R.id.xuelijiaoyu_button).performClick();
		XueliActivity xueli = next(main, XueliActivity.class);
		ListView tree = xueli.findViewById(R.id.xueli_menu_tree);
		// The parent row is clicked first so that its child row can be found and opened.
		clickRow(tree, "招生专业");
		clickRow(tree, "本科专业");
		NewDetailActivity detail = next(xueli, NewDetailActivity.class);
		waitFor(() -> texts(detail).contains("2015-03-06"));

		// The bottom bar is also on the article screen, so trees can be switched from there.
		detail.findViewById(R.id.feixuelijiaoyu_button).performClick();
		FeiXueliActivity fei = next(detail, FeiXueliActivity.class);
		assertTrue(texts(fei).contains("非学历教育"));
		ListView feiTree = fei.findViewById(R.id.fei_menu_tree);
		clickRow(feiTree, "发展中心");
		clickRow(feiTree, "培训动态");
		DetailListActivity list = next(fei, DetailListActivity.class);
		ListView rows = list.findViewById(R.id.detail_list);
		// 培训动态 holds exactly two articles, with 社区讲座 first.
		waitFor(() -> rows.getChildCount() == 2);
		assertEquals("社区讲座", texts(rows.getChildAt(0)).get(0));
	}

	@Test
	public void articleShowsNewestEnabledWithPictureAndShareThenGoesBack() throws Exception {
		MainActivity main = home();
		clickRow(main.findViewById(R.id.menu_tree), "学校概况");
		NewDetailActivity detail = next(main, NewDetailActivity.class);
		View share = detail.findViewById(R.id.right_frist_button);
		waitFor(() -> share.getVisibility() == View.VISIBLE);
		assertTrue(texts(detail).contains("学校概况"));
		assertTrue(texts(detail).contains("2015-03-01"));
		// The picture path is joined to the server prefix. The HTML given to the WebView must hold
		// that full URL, and the running server must answer it with 200.
		String picture = CommunicationUtil.SUFFIX_URL + "uploadfile/portal/campus.png";
		assertTrue(shadowOf((WebView) detail.findViewById(R.id.detail_content)).getLastLoadDataWithBaseURL().data.contains(picture));
		assertEquals(200, ((HttpURLConnection) new URL(picture).openConnection()).getResponseCode());

		// Share starts a chooser. Its wrapped ACTION_SEND intent carries the article's view URL
		// built from the id pc001.
		share.performClick();
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(CommunicationUtil.SUFFIX_URL + "cmsContentController.do?viewContent&id=pc001",
				send.getStringExtra(Intent.EXTRA_TEXT));

		// return_text leads back to MainActivity.
		detail.findViewById(R.id.return_text).performClick();
		next(detail, MainActivity.class);
	}

	@Test
	public void articleListPagesByTenAndOpensArticleById() throws Exception {
		MainActivity main = home();
		clickRow(main.findViewById(R.id.menu_tree), "新闻动态");
		DetailListActivity list = next(main, DetailListActivity.class);
		ListView rows = list.findViewById(R.id.detail_list);
		waitFor(() -> rows.getChildCount() > 0);
		// The first page holds 10 of the 12 articles, newest first, so row 0 is the 12th.
		assertEquals(10, rows.getAdapter().getCount());
		assertEquals("新闻动态第12条", texts(rows.getChildAt(0)).get(0));

		// Scrolls to row 9, then sends an idle scroll state to the list's own listener, read by
		// reflection from AbsListView's private field. That loads the next page; afterwards the
		// adapter holds all 12 rows.
		rows.setSelection(9);
		waitFor(() -> rows.getLastVisiblePosition() == 9);
		Field field = AbsListView.class.getDeclaredField("mOnScrollListener");
		field.setAccessible(true);
		((AbsListView.OnScrollListener) field.get(rows)).onScrollStateChanged(rows,
				AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> rows.getAdapter().getCount() == 12);
		// Selecting row 11 brings the oldest article among the children, so clickRow can find it.
		rows.setSelection(11);
		clickRow(rows, "新闻动态第1条");
		NewDetailActivity detail = next(list, NewDetailActivity.class);
		waitFor(() -> texts(detail).contains("新闻动态第1条"));
		assertTrue(texts(detail).contains("2015-05-01"));
		detail.findViewById(R.id.return_text).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void routeOpensMapWithSchoolAndCloses() {
		MainActivity main = home();
		clickRow(main.findViewById(R.id.menu_tree), "来校路线");
		Activity map = next(main, MapActivity.class);
		assertTrue(texts(map).contains("来校路线"));
		FrameLayout content = map.findViewById(R.id.map_content);
		// The map's first child carries a content description that begins with the school's name.
		assertTrue(content.getChildAt(0).getContentDescription().toString().startsWith("移动电大"));
		map.findViewById(R.id.return_button).performClick();
		assertTrue(map.isFinishing());
	}
}
