/*
 * Checks the all-courses page and the left sliding menu it carries. It covers the first page of
 * ten courses, loading the next page when the list is scrolled to its end, the student header in
 * the menu, and opening and closing the menu. It also checks the screen and mode flag that each
 * menu entry starts. slide lets the menu's smooth scroll run out before its position is read.
 */
package com.lanmevan.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.lanmevan.AppTestBase;
import com.lanmevan.R;
import com.lanmevan.activity.student.cert.StudentCertActivity;
import com.lanmevan.activity.student.credit.CreditExchangeActivity;
import com.lanmevan.activity.student.credit.StudentCreditActivity;
import com.lanmevan.activity.student.exam.JobListActivity;
import com.lanmevan.activity.student.lesson.LessonActivity;
import com.lanmevan.activity.student.lesson.LessonAllActivity;
import com.lanmevan.menu.SlidingMenu;
import com.lanmevan.session.SessionApp;

import java.time.Duration;

import org.junit.Test;

public class LessonAllTest extends AppTestBase {

	@Test
	public void allCoursesPageAndLeftMenuOpensEachEntry() {
		asStudent();
		SessionApp.studentPhoto = "uploadfile/photo/s001.png";
		SessionApp.menuname = "移动课堂";
		LessonAllActivity all = launch(LessonAllActivity.class);
		ListView list = all.findViewById(R.id.lesson_all_list);
		waitFor(() -> list.getChildCount() > 0);
		// The first page holds ten rows, and maxrow, the total count, is larger, so another page
		// exists.
		assertEquals(10, list.getAdapter().getCount());
		assertTrue(SessionApp.maxrow > 10);
		boolean shown = false;
		for (int i = 0; i < 10; i++) {
			// Rows are built straight from the adapter, because only some of the ten may be laid
			// out.
			shown |= texts(list.getAdapter().getView(i, null, list)).equals(java.util.Arrays.asList("会计基础", "36小时", "3学分"));
		}
		assertTrue(shown);
		// 滑到底部时取下一页
		int total = SessionApp.maxrow;
		// Selecting the last loaded row and then reporting an idle scroll state is what loads the
		// next page. The count then grows to twenty, or to the total when fewer remain; a total of
		// 14 gives 14.
		list.setSelection(9);
		waitFor(() -> list.getLastVisiblePosition() == 9);
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> list.getAdapter().getCount() == Math.min(20, total));

		// 左侧菜单：学生姓名、班级、照片，列表按钮滑入滑出
		assertTrue(texts(all).containsAll(java.util.Arrays.asList("张三", "2014秋工商管理本科班", "移动课堂")));
		ImageView photo = all.findViewById(R.id.iv_tx);
		// The photo leaves the default icon once the picture at SessionApp.studentPhoto has
		// loaded.
		waitFor(() -> shadowOf(photo.getDrawable()).getCreatedFromResId() != R.drawable.icon_touxiang);
		SlidingMenu menu = all.findViewById(R.id.id_menu);
		// The closed menu sits at a positive scroll offset. Opening it brings the offset to zero,
		// and a second tap returns it to the same closed offset.
		int closed = menu.getScrollX();
		assertTrue(closed > 0);
		all.findViewById(R.id.right_sec_button).performClick();
		slide(menu);
		assertEquals(0, menu.getScrollX());
		all.findViewById(R.id.right_sec_button).performClick();
		slide(menu);
		assertEquals(closed, menu.getScrollX());

		int[] entries = { R.id.rl_quanbukecheng, R.id.rl_wodekecheng, R.id.rl_ketangwenda, R.id.rl_wodezuoye,
				R.id.rl_wodekaoshi, R.id.wodexuefen, R.id.rl_xuefenduihuan, R.id.rl_wodezhangshu };
		Class<?>[] screens = { LessonAllActivity.class, LessonActivity.class, LessonActivity.class, JobListActivity.class,
				JobListActivity.class, StudentCreditActivity.class, CreditExchangeActivity.class, StudentCertActivity.class };
		// Modes are checked only for the two course entries, which set lessonType, and the two
		// score entries, which set jobtype. Null marks the entries that set neither.
		String[] modes = { null, "1", "2", "2", "1", null, null, null };
		for (int i = 0; i < entries.length; i++) {
			all.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(all).getNextStartedActivity().getComponent().getClassName());
			if (i == 1 || i == 2) {
				assertEquals(modes[i], SessionApp.lessonType);
			} else if (i == 3 || i == 4) {
				assertEquals(modes[i], SessionApp.jobtype);
			}
		}
	}

	/** Lets the smooth scroll run out: time passes and the frame that draws the menu takes its scroll. */
	static void slide(SlidingMenu menu) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		menu.computeScroll();
	}
}
