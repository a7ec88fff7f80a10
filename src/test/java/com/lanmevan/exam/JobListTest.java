/*
 * Drives a student's score lists from the credit screen. It opens the exam list, reads its first
 * two rows and checks how a row still being graded and a passed row respond to taps. It then
 * switches to the homework list through the same screen's menu and follows a failed row into a new
 * exam. Every read waits on the list's adapter first, because the rows arrive after the screen
 * starts.
 */
package com.lanmevan.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.lanmevan.AppTestBase;
import com.lanmevan.R;
import com.lanmevan.activity.student.credit.StudentCreditActivity;
import com.lanmevan.activity.student.exam.ExamActivity;
import com.lanmevan.activity.student.exam.JobListActivity;
import com.lanmevan.session.SessionApp;

import org.junit.Test;

import java.util.List;

/** 我的作业 / 我的考试: the student's scores of each kind, newest first; a failed one opens again. */
public class JobListTest extends AppTestBase {

	@Test
	public void homeworkAndExamsByStateAndFailedReopens() {
		asStudent();
		StudentCreditActivity from = launch(StudentCreditActivity.class);
		from.findViewById(R.id.rl_wodekaoshi).performClick();
		JobListActivity exams = next(from, JobListActivity.class);
		ListView list = exams.findViewById(R.id.job_list);
		// Four adapter entries and more than one drawn row must be present before reading. Each
		// row gives three texts, so subList(0, 6) covers exactly the first two rows.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4 && list.getChildCount() > 1);
		assertEquals(List.of("管理学基础", "管理学基础期末考试", "已经通过,分数：85", "会计基础", "会计基础期末考试", "正在评分"),
				texts(list).subList(0, 6));
		// The second exam row is still being graded, so tapping it only shows a toast.
		list.getChildAt(1).performClick();
		assertEquals("正在评分...", toast());
		// A passed row starts no activity.
		list.getChildAt(0).performClick();
		assertNull(shadowOf(exams).getNextStartedActivity());

		exams.findViewById(R.id.rl_wodezuoye).performClick();
		JobListActivity jobs = next(exams, JobListActivity.class);
		assertEquals("我的作业", ((android.widget.TextView) jobs.findViewById(R.id.app_title)).getText().toString());
		ListView list2 = jobs.findViewById(R.id.job_list);
		waitFor(() -> list2.getAdapter() != null && list2.getAdapter().getCount() == 3 && list2.getChildCount() > 1);
		assertEquals(List.of("会计基础", "会计基础第一次作业", "未通过,分数：40", "管理学基础", "管理学基础第一次作业", "已经通过,分数：100"),
				texts(list2).subList(0, 6));
		// The failed homework row can be taken again: it opens the exam screen with its id stored
		// in SessionApp.applyid, and the wait that follows covers the question pages loading.
		list2.getChildAt(0).performClick();
		ExamActivity exam = next(jobs, ExamActivity.class);
		assertEquals("ep03", SessionApp.applyid);
		waitFor(() -> exam.findViewById(R.id.vp_question_page).isShown()
				&& ((android.view.ViewGroup) exam.findViewById(R.id.vp_question_page)).getChildCount() > 0);
	}
}
