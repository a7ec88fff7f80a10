/*
 * Tests of the appointment board for both user types. A teacher lists only their own posts, and a
 * logged-in teacher reaches the same list through the degree tree after opening its query and
 * forum entries. A student lists the class's posts, opens one and books it through the reply form.
 * listed launches the list against the session set by asTeacher or asStudent; text and button are
 * small view helpers.
 */
package com.lanmevan.teaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmevan.AppTestBase;
import com.lanmevan.R;
import com.lanmevan.activity.common.bbs.BbsListActivity;
import com.lanmevan.activity.common.yueke.BbsYuekeActivity;
import com.lanmevan.activity.common.yueke.BbsYuekeListActivity;
import com.lanmevan.activity.common.yueke.BbsYuekeReplyActivity;
import com.lanmevan.activity.main.MainActivity;
import com.lanmevan.activity.main.XueliActivity;
import com.lanmevan.activity.student.kbcx.KbcxQueryActivity;
import com.lanmevan.activity.student.score.PlaceQueryActivity;
import com.lanmevan.portal.LoginPersonTest;
import com.lanmevan.portal.PortalColumnsTest;
import com.lanmevan.session.SessionApp;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** 导学约课: a teacher's own posts, a student's class posts, a post's bookings and a new booking. */
public class AppointmentTest extends AppTestBase {

	/**
	 * Launches the list screen and returns all its row texts once at least one row is laid out.
	 */
	static List<String> listed() {
		BbsYuekeListActivity screen = launch(BbsYuekeListActivity.class);
		ListView list = screen.findViewById(R.id.yueke_list);
		waitFor(() -> list.getChildCount() > 0);
		return texts(list);
	}

	@Test
	public void teacherSeesOwnPosts() {
		asTeacher();
		List<String> rows = listed();
		// A teacher's row texts include course and class, while a student's include poster and
		// course.
		assertTrue(rows.containsAll(List.of("管理学基础面授辅导", "会计基础答疑", "经济数学辅导",
				"课程：经济数学    班级：2015春会计专科班")));
		// This post is missing for the teacher but listed for the student in
		// studentBooksAPostOfTheClass, so the two lists are filtered differently.
		assertFalse(rows.contains("管理学基础案例讨论"));
	}

	@Test
	public void loggedInTeacherReachesOwnPostsFromXueli() {
		MainActivity home = LoginPersonTest.login(LoginPersonTest.loginScreen(), "10001", "123456");
		home.findViewById(R.id.xuelijiaoyu_button).performClick();
		XueliActivity xueli = next(home, XueliActivity.class);
		ListView tree = xueli.findViewById(R.id.xueli_menu_tree);
		// The tree stays on xueli while each entry opens its own screen, so later rows are clicked
		// on the same list.
		PortalColumnsTest.clickRow(tree, "教学服务");
		PortalColumnsTest.clickRow(tree, "考场查询");
		next(xueli, PlaceQueryActivity.class);
		PortalColumnsTest.clickRow(tree, "课室查询");
		next(xueli, KbcxQueryActivity.class);
		PortalColumnsTest.clickRow(tree, "论坛");
		BbsListActivity boards = next(xueli, BbsListActivity.class);
		assertEquals("论坛", text(boards, R.id.app_title));
		List<String> topics = texts(ForumTest.loaded(boards, R.id.bbs_list));
		assertTrue(topics.containsAll(List.of("学习交流", "教务咨询")));
		PortalColumnsTest.clickRow(tree, "约课信息");
		BbsYuekeListActivity screen = next(xueli, BbsYuekeListActivity.class);
		ListView list = screen.findViewById(R.id.yueke_list);
		PortalColumnsTest.clickRow(list, "管理学基础面授辅导");
		assertTrue(texts(list).containsAll(List.of("会计基础答疑", "经济数学辅导")));
		assertFalse(texts(list).contains("管理学基础案例讨论"));
		BbsYuekeActivity post = next(screen, BbsYuekeActivity.class);
		ListView bookings = post.findViewById(R.id.yueke_reply_list);
		waitFor(() -> bookings.getChildCount() > 0);
		assertTrue(texts(bookings).contains("教学楼301     2015-09-19 09:00"));
		// A teacher gets no booking button on a post: right_text is INVISIBLE.
		assertEquals(View.INVISIBLE, post.findViewById(R.id.right_text).getVisibility());
	}

	@Test
	public void studentBooksAPostOfTheClass() {
		asStudent();
		SessionApp.menuname = "导学约课";
		List<String> rows = listed();
		assertTrue(rows.containsAll(List.of("管理学基础面授辅导", "会计基础答疑", "管理学基础案例讨论",
				"发帖人:王老师    课程：管理学基础")));
		// 经济数学辅导 appears for the teacher but not for this student's class.
		assertFalse(rows.contains("经济数学辅导"));

		BbsYuekeListActivity screen = launch(BbsYuekeListActivity.class);
		ListView list = screen.findViewById(R.id.yueke_list);
		waitFor(() -> list.getChildCount() > 0);
		// Each row contributes three texts, so a text's index divided by 3 gives its row. For
		// example, a title at index 3 maps to child 1.
		list.getChildAt(texts(list).indexOf("管理学基础面授辅导") / 3).performClick();
		BbsYuekeActivity post = next(screen, BbsYuekeActivity.class);
		ListView bookings = post.findViewById(R.id.yueke_reply_list);
		waitFor(() -> bookings.getChildCount() > 0);
		assertEquals("发帖人：王老师    课程：管理学基础", text(post, R.id.yueke_other_text));
		assertEquals("本周六上午在教学楼301面授辅导，请约时间。", text(post, R.id.yueke_nr_text));
		assertTrue(texts(bookings).contains("教学楼301     2015-09-19 09:00"));

		post.findViewById(R.id.right_text).performClick();
		BbsYuekeReplyActivity form = next(post, BbsYuekeReplyActivity.class);
		// The submit button is looked up as the first Button in the form's view tree rather than
		// by id.
		View submit = button(form.getWindow().getDecorView());
		submit.performClick();
		assertEquals("请选择约课时间", toast());
		EditText time = form.findViewById(R.id.yueke_sj_text);
		time.performClick();
		// Clicking the time field opens a picker dialog. Accepting it with the positive button
		// fills the field in the pattern checked below.
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> time.getText().length() > 0);
		assertTrue(time.getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		submit.performClick();
		assertEquals("请输入约课地点", toast());
		// A nanoTime suffix makes the place unique, so the new booking's row can be matched
		// exactly.
		String place = "图书馆" + System.nanoTime();
		((EditText) form.findViewById(R.id.yueke_dd_text)).setText(place);
		((EditText) form.findViewById(R.id.yueke_nr_text)).setText("请教案例分析");
		submit.performClick();
		waitFor(() -> "约课成功！".equals(toast()));
		ListView after = next(form, BbsYuekeActivity.class).findViewById(R.id.yueke_reply_list);
		waitFor(() -> after.getChildCount() > 0);
		List<String> booked = texts(after);
		// The new booking comes first: text 1 is its place and time joined by five spaces, and
		// text 2 its 回帖人 line.
		assertEquals(place + "     " + time.getText(), booked.get(1));
		assertTrue(booked.get(2).startsWith("回帖人:张三    回帖时间："));
	}

	/**
	 * Returns the text of the TextView with the given id on the screen.
	 */
	static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Depth-first search that returns the first Button in child order, or null when the tree holds
	 * none.
	 */
	static View button(View view) {
		if (view instanceof Button) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = button(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
