/*
 * Checks the courseware page of one course for a student. It covers the header texts, the chapter
 * list with its learned marks, the homework and test lists with their states, and what tapping
 * each kind of row does. A second test chooses a course the student has not taken, first against a
 * server path that fails and then against the working one. Both tests go through open, which sets
 * SessionApp.applyid and menuname before launch because the page loads its data from them.
 */
package com.lanmevan.learning;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmevan.AppTestBase;
import com.lanmevan.R;
import com.lanmevan.activity.student.exam.ExamActivity;
import com.lanmevan.activity.student.lesson.CoursewareActivity;
import com.lanmevan.activity.student.lesson.VideoPlayActivity;
import com.lanmevan.communication.CommunicationUtil;
import com.lanmevan.session.SessionApp;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class CoursewareTest extends AppTestBase {

	/**
	 * Sets the course id and name the page reads, launches it, and returns once the subject name
	 * is filled, which shows that the course data has loaded.
	 */
	static CoursewareActivity open(String id, String name) {
		SessionApp.applyid = id;
		SessionApp.menuname = name;
		CoursewareActivity activity = launch(CoursewareActivity.class);
		TextView subject = activity.findViewById(R.id.subject_name);
		waitFor(() -> subject.getText().length() > 0);
		return activity;
	}

	@Test
	public void chosenCourseShowsCoursewarePapersAndOpensPdfAndVideo() throws Exception {
		asStudent();
		CoursewareActivity activity = open("k01", "管理学基础");
		assertEquals(Arrays.asList("管理学基础", "已学：15分30秒", "介绍管理的基本概念、职能与方法。", "主讲教师", "王老师",
				"王老师，管理学副教授，从教二十年。"), texts(activity.findViewById(R.id.courseware_menu_line_layout)).subList(0, 6));
		// For a course already chosen, the choose button in the title bar is not shown.
		assertNotEquals(View.VISIBLE, activity.findViewById(R.id.right_text).getVisibility());
		ListView wares = activity.findViewById(R.id.courseware_list);
		ListView jobs = activity.findViewById(R.id.job_list);
		ListView tests = activity.findViewById(R.id.test_list);
		// The five courseware rows are two chapter headings and three items; they are waited for
		// together with two homework rows and two test rows.
		waitFor(() -> wares.getChildCount() == 5 && jobs.getChildCount() == 2 && tests.getChildCount() == 2);
		assertEquals(Arrays.asList("第一章 管理与管理者", "管理学导论讲义", "管理学导论视频", "第二章 计划", "计划的制定视频"), texts(wares));
		// iv_ok marks a finished video: it is visible on the first chapter's video and gone on the
		// second chapter's.
		assertEquals(View.VISIBLE, wares.getChildAt(2).findViewById(R.id.iv_ok).getVisibility());
		assertEquals(View.GONE, wares.getChildAt(4).findViewById(R.id.iv_ok).getVisibility());
		// The second homework has an empty state text.
		assertEquals(Arrays.asList("第一章作业", "已通过", "第二章作业", ""), texts(jobs));
		assertEquals(Arrays.asList("期中测试", "未通过", "期末测试", "正在评卷"), texts(tests));

		// 视频未学完的作业只提示
		jobs.getChildAt(1).performClick();
		// Only the toast appears; no activity is started.
		assertEquals("视频还未学习，请先学习在做作业", toast());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		// 未通过的测试可重考
		tests.getChildAt(0).performClick();
		assertEquals(ExamActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Retaking the failed test stores its id in applyid before the exam screen starts.
		assertEquals("kp03", SessionApp.applyid);

		// PDF 下载一次后用 PDF 阅读器打开
		File dir = new File("target/learning-pdf/");
		File pdf = new File(dir, "管理学导论讲义.pdf");
		// Deleting an earlier copy forces a fresh download. APK_FILE_PATH, which ends with a
		// slash, picks the folder the file is saved to.
		pdf.delete();
		SessionApp.APK_FILE_PATH = dir.getPath() + "/";
		wares.getChildAt(1).performClick();
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		assertEquals(pdf.getAbsolutePath(), new File(view.getData().getPath()).getAbsolutePath());
		// The saved file must match the server's stored file byte for byte.
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/uploadfile/learning/kw01.pdf").toPath()), Files.readAllBytes(pdf.toPath()));

		wares.getChildAt(2).performClick();
		assertEquals(VideoPlayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// A video row sets the video URL and the courseware id before the player screen starts.
		assertTrue(SessionApp.videoUrl.endsWith("/sm/uploadfile/learning/kw02.mp4"));
		assertEquals("kw02", SessionApp.coursewareid);
	}

	@Test
	public void unchosenCourseIsChosenOnConfirm() {
		asStudent();
		// A fresh student id on each run means this student has never chosen the course, so
		// repeated runs never find it already chosen.
		SessionApp.studentid = "kt" + System.nanoTime();
		CoursewareActivity activity = open("k05", "人力资源管理");
		TextView choose = activity.findViewById(R.id.right_text);
		assertEquals(View.VISIBLE, choose.getVisibility());
		assertEquals("选修课程", choose.getText().toString());
		// when the server answers with an error the course stays unchosen
		String server = CommunicationUtil.SUFFIX_URL;
		// Replacing /sm/ with /closed/ in the base URL makes the request fail. The finally block
		// restores the URL so the later steps reach the working server.
		CommunicationUtil.SUFFIX_URL = server.replace("/sm/", "/closed/");
		try {
			choose.performClick();
			((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			waitFor(() -> "请求服务器失败！".equals(toast()));
		} finally {
			CommunicationUtil.SUFFIX_URL = server;
		}
		// After the failed request, the course is still unchosen and the button stays visible.
		assertEquals(View.VISIBLE, choose.getVisibility());

		choose.performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "选课成功".equals(toast()));
		assertNotEquals(View.VISIBLE, choose.getVisibility());

		// Reopening the page shows the choice was stored: the button stays hidden and
		// SessionApp.canlearn is true.
		activity = open("k05", "人力资源管理");
		assertNotEquals(View.VISIBLE, activity.findViewById(R.id.right_text).getVisibility());
		assertTrue(SessionApp.canlearn);
	}
}
