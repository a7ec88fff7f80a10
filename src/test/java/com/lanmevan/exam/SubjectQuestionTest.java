/*
 * Walks the course question board for a logged-in student. The student picks a course from the
 * course list opened in question mode, then the test checks question order, answer folding and
 * that delete is hidden on another user's question. It opens one question's detail, submits a new
 * question and finally deletes it. Asking and deleting each finish the board and start a fresh
 * one, so the test follows the chain of activities with next and reads each new list.
 */
package com.lanmevan.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lanmevan.AppTestBase;
import com.lanmevan.R;
import com.lanmevan.activity.student.ktjl.SubjectQuestionActivity;
import com.lanmevan.activity.student.ktjl.SubjectQuestionFormActivity;
import com.lanmevan.activity.student.ktjl.SubjectQuestionViewActivity;
import com.lanmevan.activity.student.lesson.LessonActivity;
import com.lanmevan.session.SessionApp;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** 课堂交流: a course's questions, asking one, reading one, deleting one's own. */
public class SubjectQuestionTest extends AppTestBase {

	/**
	 * Returns the first laid-out row whose texts include the given text, or null when none does.
	 * Only rows already drawn are searched, so callers wait on the child count first; the null
	 * return lets the last check assert that a deleted question is gone.
	 */
	static View row(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void courseQuestionsAskViewAndDelete() {
		asStudent();
		// Lesson type "2" makes the course list lead to the question board instead of courseware,
		// the same mode the left menu sets for its question entry.
		SessionApp.lessonType = "2";
		LessonActivity from = launch(LessonActivity.class);
		ListView courses = from.findViewById(R.id.lesson_list);
		waitFor(() -> courses.getChildCount() == 2);
		row(courses, "管理学基础").performClick();
		SubjectQuestionActivity qa = next(from, SubjectQuestionActivity.class);
		ListView list = qa.findViewById(R.id.ktjl_list);
		waitFor(() -> list.getChildCount() == 3);
		assertEquals("管理学基础", ((android.widget.TextView) qa.findViewById(R.id.app_title)).getText().toString());
		List<String> shown = texts(list);
		// Order is checked by index: the earlier asker's question is listed above the later one.
		assertTrue(shown.indexOf("张三：作业什么时候交？") < shown.indexOf("李四：管理的四大职能是什么？"));
		View others = row(list, "李四：管理的四大职能是什么？");
		assertTrue(texts(others).contains("王老师：计划、组织、领导和控制。"));
		// Delete stays invisible on a question the current student did not ask.
		assertEquals(View.INVISIBLE, others.findViewById(R.id.del_button_ll).getVisibility());
		// the up button folds the answer, the down button shows it again
		others.findViewById(R.id.up_button_ll).performClick();
		assertEquals(View.GONE, others.findViewById(R.id.tv_hd).getVisibility());
		others.findViewById(R.id.down_button_ll).performClick();
		assertEquals(View.VISIBLE, others.findViewById(R.id.tv_hd).getVisibility());

		others.findViewById(R.id.tv_wt).performClick();
		SubjectQuestionViewActivity view = next(qa, SubjectQuestionViewActivity.class);
		assertTrue(texts(view).containsAll(List.of("管理学基础", "管理的四大职能是什么？", "李四", "计划、组织、领导和控制。", "王老师")));

		qa.findViewById(R.id.right_frist_button).performClick();
		SubjectQuestionFormActivity form = next(qa, SubjectQuestionFormActivity.class);
		// Submitting with an empty question does nothing: no screen starts and the form stays
		// open.
		form.findViewById(R.id.apply_question_button).performClick();
		waitFor(() -> true);
		assertNull(shadowOf(form).getNextStartedActivity());
		assertFalse(form.isFinishing());
		((EditText) form.findViewById(R.id.tv_question)).setText("平时成绩怎么算？");
		form.findViewById(R.id.apply_question_button).performClick();
		waitFor(form::isFinishing);
		assertEquals("提问成功！", toast());

		// A successful question finishes the form and restarts the board, which now holds four
		// rows with the new question at the top.
		SubjectQuestionActivity again = next(form, SubjectQuestionActivity.class);
		ListView list2 = again.findViewById(R.id.ktjl_list);
		waitFor(() -> list2.getChildCount() == 4);
		View mine = list2.getChildAt(0);
		assertEquals("张三：平时成绩怎么算？", texts(mine).get(0));
		mine.findViewById(R.id.tv_wt).performClick();
		assertTrue(texts(next(again, SubjectQuestionViewActivity.class)).contains("管理学基础"));

		// Deleting asks first, and confirming is the dialog's neutral button. On success the board
		// finishes again, and the new board is back to three rows without the deleted question.
		mine.findViewById(R.id.del_button_ll).performClick();
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		ask.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		waitFor(again::isFinishing);
		assertEquals("操作成功！", toast());
		SubjectQuestionActivity after = next(again, SubjectQuestionActivity.class);
		ListView list3 = after.findViewById(R.id.ktjl_list);
		waitFor(() -> list3.getChildCount() == 3);
		assertNull(row(list3, "张三：平时成绩怎么算？"));
	}
}
