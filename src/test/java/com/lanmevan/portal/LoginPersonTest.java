/*
 * Drives login through the main screen's bottom-bar button and checks the field tips, rejected
 * credentials, and the session fields each user type gets. It also checks the user centre's
 * contents and its logout. loginScreen and login are shared with other test classes. Session state
 * lives in static SessionApp fields, so the assertions read them directly after each step.
 */
package com.lanmevan.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TableLayout;

import com.lanmevan.AppTestBase;
import com.lanmevan.R;
import com.lanmevan.activity.LoginActivity;
import com.lanmevan.activity.common.person.PersonActivity;
import com.lanmevan.activity.main.JiaoxueActivity;
import com.lanmevan.activity.main.MainActivity;
import com.lanmevan.activity.main.WorkActivity;
import com.lanmevan.activity.student.lesson.LessonAllActivity;
import com.lanmevan.session.SessionApp;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Logging in from the bottom bar, and the user centre with 注销. */
public class LoginPersonTest extends AppTestBase {

	/**
	 * Setting usertype to null makes the bottom-bar button lead to LoginActivity; a logged-in
	 * student gets JiaoxueActivity from the same button.
	 */
	public static LoginActivity loginScreen() {
		SessionApp.usertype = null;
		MainActivity main = launch(MainActivity.class);
		main.findViewById(R.id.jiaoxuejiaoyu_button).performClick();
		return next(main, LoginActivity.class);
	}

	/**
	 * Fills both fields and submits with the teacher login image. It then waits until the login
	 * screen is finishing before taking the MainActivity it started.
	 */
	public static MainActivity login(LoginActivity login, String user, String password) {
		((EditText) login.findViewById(R.id.login_user_text)).setText(user);
		((EditText) login.findViewById(R.id.login_pwd_text)).setText(password);
		login.findViewById(R.id.teacher_login_image).performClick();
		waitFor(() -> login.isFinishing());
		return next(login, MainActivity.class);
	}

	@Test
	public void loginChecksFieldsAndPassword() {
		LoginActivity login = loginScreen();
		// An empty user name is reported before the password is looked at.
		login.findViewById(R.id.teacher_login_image).performClick();
		assertEquals("请输入用户名", toast());
		((EditText) login.findViewById(R.id.login_user_text)).setText("10001");
		login.findViewById(R.id.teacher_login_image).performClick();
		assertEquals("请输入密码", toast());
		// a stray backslash in the user name is a wrong user, not a broken request
		((EditText) login.findViewById(R.id.login_user_text)).setText("10001\\");
		((EditText) login.findViewById(R.id.login_pwd_text)).setText("123456");
		login.findViewById(R.id.teacher_login_image).performClick();
		waitFor(() -> "用户名或密码错误".equals(toast()));
		// Clears recorded toasts, so the next wait cannot be satisfied by the identical message
		// from the previous attempt.
		ShadowToast.reset();
		((EditText) login.findViewById(R.id.login_user_text)).setText("10001");
		((EditText) login.findViewById(R.id.login_pwd_text)).setText("654321");
		login.findViewById(R.id.teacher_login_image).performClick();
		waitFor(() -> "用户名或密码错误".equals(toast()));
		// A failed login must leave the session unset.
		assertNull(SessionApp.usertype);
	}

	@Test
	public void teacherAndStudentLandOnHomeWithTheirButtons() {
		MainActivity home = login(loginScreen(), "10002", "123456");
		TableLayout bar = home.findViewById(R.id.table_layout);
		assertEquals("u002", SessionApp.userid);
		assertTrue(bar.isColumnCollapsed(1));
		assertFalse(bar.isColumnCollapsed(2));

		// Logging in again as a student replaces the session with student fields: usertype 1,
		// student id, class name and photo path.
		home = login(loginScreen(), "20150001", "123456");
		bar = home.findViewById(R.id.table_layout);
		assertEquals("1", SessionApp.usertype);
		assertEquals("s001", SessionApp.studentid);
		assertEquals("2014秋工商管理本科班", SessionApp.clazzname);
		assertEquals("uploadfile/photo/s001.png", SessionApp.studentPhoto);
		assertFalse(bar.isColumnCollapsed(1));
		assertTrue(bar.isColumnCollapsed(2));
	}

	@Test
	public void userCentreShowsPersonAndLogsOut() {
		asStudent();
		MainActivity main = launch(MainActivity.class);
		main.setUserInfoButton();
		main.findViewById(R.id.right_frist_button).performClick();
		PersonActivity person = next(main, PersonActivity.class);
		waitFor(() -> texts(person).contains("姓名：张三"));
		assertTrue(texts(person).containsAll(java.util.Arrays.asList("学号：20150001", "班级：2014秋工商管理本科班",
				"电话号码：13900000001", "身份：学生")));

		// The same screen is launched again as a teacher, so the user centre shows staff number,
		// department and post instead of class fields.
		asTeacher();
		main = launch(MainActivity.class);
		main.setUserInfoButton();
		main.findViewById(R.id.right_frist_button).performClick();
		PersonActivity teacher = next(main, PersonActivity.class);
		waitFor(() -> texts(teacher).contains("姓名：王老师"));
		assertTrue(texts(teacher).containsAll(java.util.Arrays.asList("工号：10001", "部门：教务处",
				"电话号码：13800000001", "职务：教务处处长")));

		// 注销 clears userid and usertype and finishes both the user centre and the MainActivity
		// below it.
		teacher.findViewById(R.id.right_text).performClick();
		assertNull(SessionApp.userid);
		assertNull(SessionApp.usertype);
		assertTrue(teacher.isFinishing());
		assertTrue(main.isFinishing());
	}

	@Test
	public void nextStudentsUserCentreFromTheLeftMenuShowsThatStudent() {
		MainActivity home = login(loginScreen(), "10001", "123456");
		home.findViewById(R.id.yidongbanggong_button).performClick();
		WorkActivity work = next(home, WorkActivity.class);
		work.findViewById(R.id.right_frist_button).performClick();
		next(work, PersonActivity.class).findViewById(R.id.right_text).performClick();

		home = login(loginScreen(), "20150001", "123456");
		home.findViewById(R.id.jiaoxuejiaoyu_button).performClick();
		JiaoxueActivity menu = next(home, JiaoxueActivity.class);
		PortalColumnsTest.clickRow(menu.findViewById(R.id.jiaoxue_menu_tree), "移动课堂");
		LessonAllActivity all = next(menu, LessonAllActivity.class);
		// tv_xm on the lesson page opens the user centre.
		all.findViewById(R.id.tv_xm).performClick();
		PersonActivity person = next(all, PersonActivity.class);
		waitFor(() -> texts(person).contains("姓名：张三"));
		assertTrue(texts(person).containsAll(java.util.Arrays.asList("学号：20150001", "班级：2014秋工商管理本科班")));
	}
}
