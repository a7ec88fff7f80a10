/*
 * Drives the teaching menu as a student. It checks the screen title and that the menu list's
 * adapter gives eight rows in a fixed order, each of which starts one particular screen when
 * clicked. It then follows the library row into the article screen and waits for the loaded
 * article. Each test launches its own menu, so no state passes between them. Row index 5 in the
 * second test is the library entry in the first test's ordering.
 */
package com.lanmevan.teaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmevan.AppTestBase;
import com.lanmevan.R;
import com.lanmevan.activity.common.bbs.BbsListActivity;
import com.lanmevan.activity.common.cms.NewDetailActivity;
import com.lanmevan.activity.common.yueke.BbsYuekeListActivity;
import com.lanmevan.activity.main.JiaoxueActivity;
import com.lanmevan.activity.student.kbcx.KbcxQueryActivity;
import com.lanmevan.activity.student.lesson.LessonAllActivity;
import com.lanmevan.activity.student.score.PlaceQueryActivity;
import com.lanmevan.activity.student.score.ScoreQueryActivity;
import com.lanmevan.activity.teacher.message.MessageActivity;

import org.junit.Test;

public class TeachingMenuTest extends AppTestBase {

	@Test
	public void menuShowsEightEntriesAndEachOpensItsScreen() {
		asStudent();
		JiaoxueActivity menu = launch(JiaoxueActivity.class);
		assertEquals("教学教务", ((TextView) menu.findViewById(R.id.app_title)).getText().toString());
		ListView tree = menu.findViewById(R.id.jiaoxue_menu_tree);
		ListAdapter adapter = tree.getAdapter();
		String[] titles = { "成绩查询", "考场查询", "课表查询", "移动课堂", "消息中心", "图书资料", "导学约课", "师生交流" };
		// screens[i] belongs to titles[i], and the loop compares them by index, so a change to the
		// menu order must reorder both arrays together.
		Class<?>[] screens = { ScoreQueryActivity.class, PlaceQueryActivity.class, KbcxQueryActivity.class,
				LessonAllActivity.class, MessageActivity.class, NewDetailActivity.class, BbsYuekeListActivity.class,
				BbsListActivity.class };
		assertEquals(titles.length, adapter.getCount());
		for (int i = 0; i < titles.length; i++) {
			// The row is built directly from the adapter with a null convertView, so the test does
			// not depend on the ListView having laid out its children.
			View row = adapter.getView(i, null, tree);
			assertEquals(titles[i], texts(row).get(0));
			row.performClick();
			// The title is passed as the assertion message, so a failure names the menu entry
			// whose screen was wrong.
			assertEquals(titles[i], screens[i].getName(),
					shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void libraryOpensItsArticle() {
		asStudent();
		JiaoxueActivity menu = launch(JiaoxueActivity.class);
		ListView tree = menu.findViewById(R.id.jiaoxue_menu_tree);
		tree.getAdapter().getView(5, null, tree).performClick();
		NewDetailActivity detail = next(menu, NewDetailActivity.class);
		// The article text appears only some time after the screen starts, so the test waits for
		// it before checking the title and the date text.
		waitFor(() -> texts(detail).contains("图书馆开放时间"));
		assertEquals("图书资料", ((TextView) detail.findViewById(R.id.app_title)).getText().toString());
		assertTrue(texts(detail).contains("2015-03-13"));
	}
}
