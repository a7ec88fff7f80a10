/*
 * Checks a teacher's office screens. It covers the contact tree with departments, classes, search
 * and person pages, the salary query with its empty-month tip and reset, and the document list
 * with paging and attachment download. One test edits server rows so two classes share a sort
 * number and a new student joins one class, then checks that both the contact tree and the SMS
 * people chooser keep each student under their own class. Its finally block restores those rows.
 * row fails with the list's shown texts instead of returning null, and MessageSmsTest uses it too.
 */
package com.lanmevan.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.lanmevan.AppTestBase;
import com.lanmevan.R;
import com.lanmevan.activity.common.contact.ContactActivity;
import com.lanmevan.activity.common.document.DocumentFormActivity;
import com.lanmevan.activity.common.document.DocumentListActivity;
import com.lanmevan.activity.common.person.PersonActivity;
import com.lanmevan.activity.compenent.tree.MultiPeopleChoiseActivity;
import com.lanmevan.activity.teacher.salary.SalaryListActivity;
import com.lanmevan.activity.teacher.salary.SalaryQueryActivity;
import com.lanmevan.activity.teacher.sms.SendSmsActivity;
import com.lanmevan.session.SessionApp;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;

import org.junit.Test;

import server.Server;

public class OfficeQueryTest extends AppTestBase {

	/** The shown row of the list that holds the text. */
	static View row(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError(text + " not in " + texts(list));
	}

	@Test
	public void contactsTreeStudentsSearchAndPerson() {
		asTeacher();
		SessionApp.isStudent = true; // left by an earlier visit to a student tab
		ContactActivity contact = launch(ContactActivity.class);
		ListView tree = contact.findViewById(R.id.contact_tree);
		waitFor(() -> tree.getAdapter() != null && texts(tree).contains("财务处"));
		assertTrue(texts(tree).contains("教务处"));
		// Tapping a department expands it in place, and its people rows show phone numbers.
		// Tapping a person records peopleid and opens the person page.
		row(tree, "财务处").performClick();
		waitFor(() -> texts(tree).contains("周出纳"));
		assertTrue(texts(tree).contains("13800000101"));
		row(tree, "周出纳").performClick();
		assertEquals("ofu005", SessionApp.peopleid);
		assertEquals(PersonActivity.class.getName(),
				shadowOf(contact).getNextStartedActivity().getComponent().getClassName());

		contact.findViewById(R.id.stu_clazz_text).performClick();
		waitFor(() -> texts(tree).contains("2015春会计专科班") && texts(tree).contains("2014秋工商管理本科班"));
		EditText query = contact.findViewById(R.id.query_people_text);
		query.setText("刘");
		// The send editor action runs the search. Only one class matches, and expanding it adds
		// its single student, for an adapter count of 2.
		query.onEditorAction(EditorInfo.IME_ACTION_SEND);
		waitFor(() -> tree.getAdapter().getCount() == 1 && texts(tree).contains("2015春会计专科班"));
		row(tree, "2015春会计专科班").performClick();
		waitFor(() -> texts(tree).contains("刘洋"));
		assertEquals(2, tree.getAdapter().getCount());
	}

	/** Opens the student tab and checks who stands under each class. */
	static void studentsUnderTheirClass(Activity screen, ListView tree, String loaded) {
		waitFor(() -> tree.getAdapter() != null && texts(tree).contains(loaded));
		screen.findViewById(R.id.stu_clazz_text).performClick();
		// The tab switch is complete once classes show and the department loaded earlier is gone.
		waitFor(() -> texts(tree).contains("2015春会计专科班") && !texts(tree).contains(loaded));
		row(tree, "2015春会计专科班").performClick();
		waitFor(() -> texts(tree).contains("刘洋"));
		// The added student belongs to the other class, so he must not appear under this one and
		// shows up only when his own class is opened.
		assertFalse(texts(tree).contains("孙七"));
		row(tree, "2014秋工商管理本科班").performClick();
		waitFor(() -> texts(tree).contains("孙七"));
	}

	@Test
	public void classesSharingASortNumberKeepTheirStudents() throws Exception {
		asTeacher();
		try (Connection c = Server.connect()) {
			// Setting c02's sortnum to 1 makes it tie with another class; the finally block sets
			// it back to 2 and removes the added user and student.
			Server.update(c, "update l_clazz set sortnum = 1 where id = 'c02'");
			Server.update(c, "insert into t_s_base_user values ('u109', '20159009', '孙七', null, null)");
			Server.update(c, "insert into l_student values ('s109', '20159009', '孙七', 'c01', '13900000109', null)");
		}
		try {
			ContactActivity contact = launch(ContactActivity.class);
			studentsUnderTheirClass(contact, contact.findViewById(R.id.contact_tree), "财务处");
			SendSmsActivity sms = launch(SendSmsActivity.class);
			sms.findViewById(R.id.sms_sjr_add_button).performClick();
			MultiPeopleChoiseActivity chooser = next(sms, MultiPeopleChoiseActivity.class);
			studentsUnderTheirClass(chooser, chooser.findViewById(R.id.multi_people_tree), "财务处");
		} finally {
			try (Connection c = Server.connect()) {
				Server.update(c, "update l_clazz set sortnum = 2 where id = 'c02'");
				Server.update(c, "delete from l_student where id = 's109'");
				Server.update(c, "delete from t_s_base_user where id = 'u109'");
			}
		}
	}

	@Test
	public void salaryOfTheMonthAndEmptyMonthTip() {
		asTeacher();
		SalaryQueryActivity query = launch(SalaryQueryActivity.class);
		// Querying without a month only shows a tip. With a month, it opens the list, which holds
		// a single row with that month and its salary.
		query.findViewById(R.id.query_salary_iv).performClick();
		assertEquals("请输入月份", toast());
		EditText month = query.findViewById(R.id.query_month_text);
		month.setText("2015-06");
		query.findViewById(R.id.query_salary_iv).performClick();
		SalaryListActivity list = next(query, SalaryListActivity.class);
		ListView lv = list.findViewById(R.id.salary_list);
		waitFor(() -> lv.getChildCount() > 0);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("[月份：2015-06, 工资：5350.00元]", texts(lv).toString());
		// Reset on the query screen clears the month field.
		query.findViewById(R.id.reset_salary_iv).performClick();
		assertEquals("", month.getText().toString());
	}

	@Test
	public void documentsPageOpenAndDownloadAttachment() throws Exception {
		asTeacher();
		File dir = new File("target/office-yydd/");
		SessionApp.APK_FILE_PATH = dir.getPath() + "/";
		DocumentListActivity docs = launch(DocumentListActivity.class);
		ListView lv = docs.findViewById(R.id.document_list);
		waitFor(() -> lv.getChildCount() > 0);
		// The first page shows ten of eleven documents, and maxrow holds the total.
		assertEquals(10, lv.getAdapter().getCount());
		assertEquals(11, SessionApp.maxrow);
		// the newest sent document; the newer draft (zt 0) is not listed
		assertEquals("关于2015年秋季开学工作安排的通知", texts(lv.getChildAt(0)).get(0));

		// The tap starts the form, but before following it the test scrolls to the end and waits
		// for the second page to bring the eleventh document.
		lv.getChildAt(0).performClick();
		lv.setSelection(9);
		waitFor(() -> lv.getLastVisiblePosition() == 9);
		shadowOf(lv).getOnScrollListener().onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> lv.getAdapter().getCount() == 11);

		DocumentFormActivity form = next(docs, DocumentFormActivity.class);

		ListView files = form.findViewById(R.id.document_file_list);
		waitFor(() -> files.getChildCount() > 0);
		assertTrue(texts(form).containsAll(java.util.Arrays.asList("关于2015年秋季开学工作安排的通知", "办公室",
				"2015-06-10 09:00", "各部门：请按附件要求做好秋季开学准备工作。", "notice.txt")));
		files.getChildAt(0).performClick();
		waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
		Intent open = shadowOf(form).getNextStartedActivity();
		// The attachment is saved under APK_FILE_PATH and then opened, and the saved file holds
		// the expected text.
		assertTrue(open.getData().getPath().endsWith("target/office-yydd/notice.txt"));
		assertTrue(new String(Files.readAllBytes(new File(dir, "notice.txt").toPath()), "UTF-8").contains("开学准备"));
	}
}
