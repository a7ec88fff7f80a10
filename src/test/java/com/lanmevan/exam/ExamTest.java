/*
 * Drives the exam screen's ViewPager of question pages for one student. The tests read the first
 * question, move with previous, next and the question grid, choose options and submit through the
 * confirm dialog. They then check the toast and the rows the server wrote to exam_score and
 * exam_score_detail. One test checks that the title's countdown stops at zero and that a destroyed
 * screen's clock shows nothing.
 */
package com.lanmevan.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lanmevan.AppTestBase;
import com.lanmevan.R;
import com.lanmevan.activity.listener.ApplyFormIdClickListener;
import com.lanmevan.activity.student.credit.StudentCreditActivity;
import com.lanmevan.activity.student.exam.ExamActivity;
import com.lanmevan.activity.student.exam.SelectItemActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.sql.Connection;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import server.Server;

/** 考试: the paper in the pager, moving between questions, answering, submitting and marking. */
public class ExamTest extends AppTestBase {

	/**
	 * Set by open and shared with the helpers within one test.
	 */
	ExamActivity exam;
	ViewGroup pager;

	/** Opens the paper as TestAdapter does; s003 has no scores, so the seed's rows stay as they are. */
	void open(String paperid, String name) {
		asStudent();
		// Overrides the student id that asStudent set.
		com.lanmevan.session.SessionApp.studentid = "s003";
		StudentCreditActivity from = launch(StudentCreditActivity.class);
		// A null view is passed because no row is clicked.
		new ApplyFormIdClickListener("exam", name, from, paperid).onClick(null);
		exam = next(from, ExamActivity.class);
		pager = exam.findViewById(R.id.vp_question_page);
	}

	/** The page of question n (from 1), once the pager has made it. */
	View page(int n) {
		View[] found = new View[1];
		waitFor(() -> {
			for (int i = 0; i < pager.getChildCount(); i++) {
				// A page is found by its counter text starting with n and a slash, for example
				// "3/" for n = 3, and "1/" does not match "11/". The pager keeps only some pages,
				// so the search waits until that page exists.
				if (((TextView) pager.getChildAt(i).findViewById(R.id.select_text)).getText().toString().startsWith(n + "/")) {
					found[0] = pager.getChildAt(i);
					return true;
				}
			}
			return false;
		});
		// The one-element array lets the lambda hand the found view out.
		return found[0];
	}

	/**
	 * option counts children of the answer layout from 0, so 0 is the first listed answer.
	 */
	static void choose(View page, int option) {
		((ViewGroup) page.findViewById(R.id.topic_answer_layout)).getChildAt(option).performClick();
	}

	void submit() {
		// Pager items count from 0 and pages from 1, hence the + 1.
		View button = page(((android.support.v4.view.ViewPager) pager).getCurrentItem() + 1).findViewById(R.id.topic_submit_button);
		// The click raises a confirm dialog, and its positive button sends the submission.
		button.performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	static Map<String, String> score(String paperid) throws Exception {
		try (Connection c = Server.connect()) {
			// Returns the first matching row, and fails with an index error if no score row was
			// written.
			return Server.rows(c, "select * from exam_score where STU_ID = 's003' and PAPER_ID = ?", paperid).get(0);
		}
	}

	@Test
	public void objectivePaperIsMarkedAndExamCloses() throws Exception {
		open("ep03", "会计基础第一次作业");
		View first = page(1);
		assertEquals("第1题、判断题\n资产等于负债加所有者权益。", ((TextView) first.findViewById(R.id.topic_content)).getText().toString());
		assertEquals(List.of("对", "错"), texts(first.findViewById(R.id.topic_answer_layout)));
		// The pattern accepts 19 minutes and 50–59 seconds, which shows the clock is running and
		// has ticked for at most ten seconds below 20 minutes.
		waitFor(() -> ((TextView) exam.findViewById(R.id.app_title)).getText().toString().matches("19分5\\d秒"));
		first.findViewById(R.id.pre_topic_button).performClick();
		// Previous on the first page only raises a toast.
		assertEquals(exam.getString(R.string.is_frist_now), toast());
		choose(first, 0);

		first.findViewById(R.id.next_topic_button).performClick();
		View second = page(2);
		assertEquals(1, ((android.support.v4.view.ViewPager) pager).getCurrentItem());
		assertTrue(texts(second).contains("A、核算和监督"));
		choose(second, 0);
		choose(second, 1); // a single choice keeps only the last one
		// After the second choice, the first option's icon is back to the unselected image.
		assertEquals(R.drawable.exercise_option_n, shadowOf(((android.widget.ImageView)
				((ViewGroup) second.findViewById(R.id.topic_answer_layout)).getChildAt(0).findViewById(R.id.answer_icon)).getDrawable()).getCreatedFromResId());

		// the question grid jumps to the third question
		second.findViewById(R.id.icon_set).performClick();
		SelectItemActivity grid = next(exam, SelectItemActivity.class);
		GridView cells = grid.findViewById(R.id.question_item_view);
		waitFor(() -> cells.getChildCount() == 3);
		// Position 2 picks the third cell.
		cells.performItemClick(cells.getChildAt(2), 2, 2);
		assertTrue(grid.isFinishing());
		// Robolectric does not deliver activity results by itself, so the grid's result code and
		// intent are fed to the exam screen here.
		shadowOf(exam).receiveResult(grid.getIntent(), shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
		assertEquals(2, ((android.support.v4.view.ViewPager) pager).getCurrentItem());
		View third = page(3);
		waitFor(() -> pager.getChildCount() == 2); // the first question's page has left the pager
		assertTrue(((TextView) third.findViewById(R.id.topic_content)).getText().toString().startsWith("第3题、多项选择题"));
		choose(third, 0);
		choose(third, 2);
		third.findViewById(R.id.next_topic_button).performClick();
		// Next on the last page only raises a toast.
		assertEquals(exam.getString(R.string.is_last_now), toast());

		submit();
		waitFor(exam::isFinishing);
		assertEquals("交卷成功！得分：70，已通过", toast());
		Map<String, String> row = score("ep03");
		// Compares STATUS, SCORE, SCORELEVEL and TYPE of the score row, in that order.
		assertEquals(List.of("2", "70", "1", "2"), List.of(row.get("STATUS"), row.get("SCORE"), row.get("SCORELEVEL"), row.get("TYPE")));
	}

	@Test
	public void examClockStopsAtTheLimitAndWithTheScreen() {
		open("ep03", "会计基础第一次作业");
		page(1);
		// A second exam screen on the same intent runs until its clock ticks and is then torn
		// down, so its timer must not fire later.
		ActivityController<ExamActivity> left = Robolectric.buildActivity(ExamActivity.class, exam.getIntent()).setup();
		TextView leftTitle = left.get().findViewById(R.id.app_title);
		waitFor(() -> leftTitle.getText().toString().matches("19分5\\d秒"));
		left.pause().stop().destroy();

		// Earlier toasts are cleared so that only those from the idle below are counted.
		ShadowToast.reset();
		// Idling 21 minutes of looper time runs every scheduled tick past the limit without real
		// waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(21));
		assertEquals("0分0秒", ((TextView) exam.findViewById(R.id.app_title)).getText().toString());
		assertEquals(1, ShadowToast.shownToastCount()); // 考试只剩3分钟了 from the open exam only
	}

	@Test
	public void paperWithEssayWaitsForTeacher() throws Exception {
		open("ep04", "会计基础期末考试");
		choose(page(1), 1);
		page(1).findViewById(R.id.next_topic_button).performClick();
		View essay = page(2);
		assertTrue(((TextView) essay.findViewById(R.id.topic_content)).getText().toString().startsWith("第2题、问答题"));
		((EditText) essay.findViewById(R.id.question_edit_text)).setText("资产和负债等六要素");
		submit();
		waitFor(exam::isFinishing);
		assertEquals("交卷成功！客观题得分：0，问答题等待老师评分", toast());
		Map<String, String> row = score("ep04");
		// STATUS is 1 here, against 2 for the fully marked objective paper, matching the toast
		// that says essay marking is pending.
		assertEquals("1", row.get("STATUS"));
		try (Connection c = Server.connect()) {
			// The typed essay answer must be stored as a detail row of this score.
			assertFalse(Server.rows(c, "select * from exam_score_detail where SCORE_ID = ? and ANSWER = ?",
					row.get("ID"), "资产和负债等六要素").isEmpty());
		}
	}
}
