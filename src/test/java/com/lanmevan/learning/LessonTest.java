/*
 * Opens My Courses from the all-courses menu and checks the two chosen courses with their hours
 * and progress action. It then follows the second course into its courseware page, which must load
 * that course and record its id in SessionApp.subjectid.
 */
package com.lanmevan.learning;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.lanmevan.AppTestBase;
import com.lanmevan.R;
import com.lanmevan.activity.student.lesson.CoursewareActivity;
import com.lanmevan.activity.student.lesson.LessonActivity;
import com.lanmevan.activity.student.lesson.LessonAllActivity;
import com.lanmevan.session.SessionApp;

import java.util.Arrays;

import org.junit.Test;

public class LessonTest extends AppTestBase {

	@Test
	public void myCoursesShowProgressAndOpenCourseware() {
		asStudent();
		LessonAllActivity all = launch(LessonAllActivity.class);
		all.findViewById(R.id.rl_wodekecheng).performClick();
		LessonActivity mine = next(all, LessonActivity.class);
		ListView list = mine.findViewById(R.id.lesson_list);
		waitFor(() -> list.getChildCount() == 2);
		assertEquals("我的课程", ((TextView) mine.findViewById(R.id.app_title)).getText().toString());
		// Each row gives a name, hours and an action text: a finished course reads 完成学习, an
		// unfinished one reads 继续学习.
		assertEquals(Arrays.asList("管理学基础", "40小时", "完成学习", "会计基础", "36小时", "继续学习"), texts(list));

		list.getChildAt(1).performClick();
		CoursewareActivity courseware = next(mine, CoursewareActivity.class);
		TextView name = courseware.findViewById(R.id.subject_name);
		waitFor(() -> name.getText().length() > 0);
		assertEquals("会计基础", name.getText().toString());
		assertEquals("k02", SessionApp.subjectid);
	}
}
