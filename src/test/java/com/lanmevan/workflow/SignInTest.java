/*
 * Tests meeting sign-in and daily sign-in, both done by scanning a sign-in address. scan taps the
 * sign-in button and keeps the result request the screen started. It then types the code into the
 * CaptureActivity screen, presses its button and hands the scanner's result code and intent back
 * to the screen. After a successful sign-in the tests expect the screen to start itself again and
 * show the signed state. After a rejected code they expect a toast and no new screen.
 */
package com.lanmevan.workflow;

import static com.lanmevan.workflow.ApplyTest.click;
import static com.lanmevan.workflow.ApplyTest.find;
import static com.lanmevan.workflow.ApplyTest.first;
import static com.lanmevan.workflow.ApplyTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmevan.AppTestBase;
import com.lanmevan.R;
import com.lanmevan.activity.main.WorkActivity;
import com.lanmevan.activity.teacher.meet.MeetFormActivity;
import com.lanmevan.activity.teacher.meet.MeetListActivity;
import com.lanmevan.activity.teacher.sign.SignListActivity;
import com.lanmevan.communication.CommunicationUtil;
import com.lanmevan.session.SessionApp;
import com.zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** 会议服务 and 每日签到: the 签到 button scans the sign-in address, which the screen posts to. */
public class SignInTest extends AppTestBase {

	@Before
	public void login() {
		asTeacher();
		SessionApp.historyActivity = (Class) WorkActivity.class;
	}

	/** Taps 签到, types the code's text into the scanner stand-in and hands its result back. */
	static void scan(Activity screen, String code) {
		click(screen, R.id.right_frist_button);
		// The request is only peeked, so it stays queued for next(); it is kept to be passed back
		// as the request in receiveResult.
		Intent request = shadowOf(screen).peekNextStartedActivityForResult().intent;
		CaptureActivity scanner = next(screen, CaptureActivity.class);
		// CaptureActivity's content is a LinearLayout holding the field and then the button, so
		// children 0 and 1 are fixed by the order in which that screen adds its views.
		ViewGroup content = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) content.getChildAt(0)).setText(code);
		content.getChildAt(1).performClick();
		assertTrue(scanner.isFinishing());
		// The scanner's result reaches the screen only through this receiveResult call.
		shadowOf(screen).receiveResult(request, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
	}

	@Test
	public void meetingSignInByScannedAddress() {
		MeetListActivity list = launch(MeetListActivity.class);
		ListView meets = list.findViewById(R.id.meet_list);
		assertTrue(texts(row(list, R.id.meet_list, "招生工作例会")).contains("已签到"));
		// The first row must be the meeting not yet signed; two other seeded titles must not be
		// listed at all.
		assertTrue(texts(first(meets)).containsAll(List.of("期末教学工作会议", "行政楼301", "尚未签到")));
		assertNull(find(meets, "开学准备会"));
		assertNull(find(meets, "已取消的会议"));

		row(list, R.id.meet_list, "期末教学工作会议").performClick();
		MeetFormActivity form = next(list, MeetFormActivity.class);
		TextView state = form.findViewById(R.id.right_text);
		// The sign-in button's label appears only once the meeting has loaded, so it is awaited
		// before checking the content.
		waitFor(() -> "签到".equals(state.getText().toString()));
		assertTrue(texts(form).containsAll(List.of("布置期末考试与教学检查工作。", "王老师,李老师,赵老师")));
		row(form, R.id.meet_file_list, "agenda.txt");

		// The address is SUFFIX_URL plus the meeting's sign path for m01.
		scan(form, CommunicationUtil.SUFFIX_URL + "meetController.do?sign&id=m01");
		waitFor(() -> "签到成功！".equals(toast()));
		// A successful sign-in restarts the meeting screen, which then shows the signed state.
		MeetFormActivity signed = next(form, MeetFormActivity.class);
		TextView again = signed.findViewById(R.id.right_text);
		waitFor(() -> "已签到".equals(again.getText().toString()));
		assertEquals(View.VISIBLE, again.getVisibility());
	}

	@Test
	public void meetingSignInRefusesOtherCodesAndStaysOnFailure() {
		SessionApp.userid = "u003"; // 10003, asked to 期末教学工作会议 only
		MeetListActivity list = launch(MeetListActivity.class);
		row(list, R.id.meet_list, "期末教学工作会议").performClick();
		MeetFormActivity form = next(list, MeetFormActivity.class);
		TextView state = form.findViewById(R.id.right_text);
		waitFor(() -> "签到".equals(state.getText().toString()));

		scan(form, "https://www.example.com/");
		// An address without the app's prefix is refused at once, with no wait, while the m02
		// address below is refused only after a wait.
		assertEquals("不是本系统的签到二维码！", toast());
		scan(form, CommunicationUtil.SUFFIX_URL + "meetController.do?sign&id=m02");
		waitFor(() -> "您不是本次会议的参会人员！".equals(toast()));
		// Neither failure starts a new screen, so the user stays on the form.
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void dailySignInShowsToday() {
		SignListActivity list = launch(SignListActivity.class);
		TextView title = list.findViewById(R.id.sign_title_text);
		ListView days = list.findViewById(R.id.sign_day_list);
		waitFor(() -> "今日尚未签到".equals(title.getText().toString()));
		// Two earlier days are listed before the sign-in and three afterwards, with today's entry
		// first.
		assertEquals(2, days.getAdapter().getCount());

		scan(list, CommunicationUtil.SUFFIX_URL + "signController.do?sign");
		waitFor(() -> "签到成功！".equals(toast()));
		SignListActivity signed = next(list, SignListActivity.class);
		TextView today = signed.findViewById(R.id.sign_title_text);
		waitFor(() -> "今日已签到".equals(today.getText().toString()));
		ListView lv = signed.findViewById(R.id.sign_day_list);
		assertEquals(3, lv.getAdapter().getCount());
		// Today is formatted in the default time zone; a run that crosses midnight could fail this
		// check.
		String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertTrue(texts(first(lv)).get(1).startsWith(date));

		scan(signed, CommunicationUtil.SUFFIX_URL + "signController.do?sign");
		// A second scan on the same day is refused.
		waitFor(() -> "今天已经签到过了！".equals(toast()));
	}
}
