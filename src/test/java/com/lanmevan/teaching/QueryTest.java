/*
 * Tests the three student query screens through one helper. query checks the empty-field tip and
 * that reset clears the field, then runs the query and returns the row texts of the list screen it
 * opens. Each test passes its own field, button and list ids, the expected tip, and a student
 * number or name, then asserts on the rows.
 */
package com.lanmevan.teaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.lanmevan.AppTestBase;
import com.lanmevan.R;
import com.lanmevan.activity.student.kbcx.KbcxListActivity;
import com.lanmevan.activity.student.kbcx.KbcxQueryActivity;
import com.lanmevan.activity.student.score.PlaceListActivity;
import com.lanmevan.activity.student.score.PlaceQueryActivity;
import com.lanmevan.activity.student.score.ScoreListActivity;
import com.lanmevan.activity.student.score.ScoreQueryActivity;
import com.lanmevan.session.SessionApp;

import org.junit.Test;

import java.util.List;

/** Score, exam-place and timetable queries: empty tip, reset, then the student's rows. */
public class QueryTest extends AppTestBase {

	/** Runs the query screen's own buttons and answers the rows of the list screen it opens. */
	static List<String> query(Class<? extends Activity> queryScreen, int field, int queryButton, int resetButton,
			String tip, String value, Class<? extends Activity> listScreen, int listId) {
		// Every query runs as the student, with menuname set before the screen is launched.
		asStudent();
		SessionApp.menuname = "查询";
		Activity q = launch(queryScreen);
		EditText et = q.findViewById(field);
		q.findViewById(queryButton).performClick();
		assertEquals(tip, toast());
		et.setText(value);
		// The value is typed before reset, so the empty field afterwards shows that reset cleared
		// it.
		q.findViewById(resetButton).performClick();
		assertEquals("", et.getText().toString());
		// Reset emptied the field, so the value is entered again before the real query.
		et.setText(value);
		q.findViewById(queryButton).performClick();
		ListView list = next(q, listScreen).findViewById(listId);
		waitFor(() -> list.getChildCount() > 0);
		return texts(list);
	}

	@Test
	public void scoresOfTheStudentNewestFirst() {
		List<String> rows = query(ScoreQueryActivity.class, R.id.query_kcm_text, R.id.query_score_iv,
				R.id.reset_score_iv, "请输入姓名或学号", "20150001", ScoreListActivity.class, R.id.score_list);
		// Two scores, each given as a course text and a score text, newest first.
		assertEquals(List.of("课程：会计基础", "成绩：92分", "课程：管理学基础", "成绩：85分"), rows);
	}

	@Test
	public void examPlacesOfTheStudent() {
		List<String> rows = query(PlaceQueryActivity.class, R.id.query_kskm_text, R.id.query_place_iv,
				R.id.reset_place_iv, "请输入姓名或学号", "张三", PlaceListActivity.class, R.id.place_list);
		// Each exam gives five texts, so ten texts mean two exams, and 经济数学 is not one of them.
		assertEquals(10, rows.size());
		assertTrue(rows.containsAll(List.of("课程：管理学基础", "考试日期：2015-07-04", "考试时间：09:00-10:30",
				"教室：教学楼301", "考试方式：闭卷", "课程：会计基础")));
		assertFalse(rows.contains("课程：经济数学"));
	}

	@Test
	public void timetableOfTheStudentsClass() {
		List<String> rows = query(KbcxQueryActivity.class, R.id.query_kc_text, R.id.query_kbcx_iv,
				R.id.reset_kbcx_iv, "请输入学号或姓名", "20150001", KbcxListActivity.class, R.id.kbcx_list);
		// Six texts cover two courses at three lines each.
		assertEquals(6, rows.size());
		assertTrue(rows.containsAll(List.of("课程：管理学基础    方式：面授    时间：周六 9:00-11:30",
				"任课：王老师    手机：13800000001    QQ：20000001", "班主任：李老师    手机：13800000002    QQ：20000002")));
		assertTrue(rows.contains("课程：会计基础    方式：网络    时间：周日 14:00-16:30"));
	}
}
