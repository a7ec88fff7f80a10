/*
 * Covers a teacher's internal messages and bulk SMS. The first test opens a received message and
 * checks that this changes its zt column from 0 to 1 in the server database, then views a sent
 * message's recipients. The second test picks recipients in the people tree and checks the tips
 * for empty input before sending. It then confirms the SMS is listed under sent with three
 * recipients and under received for one of them.
 */
package com.lanmevan.office;

import static com.lanmevan.office.OfficeQueryTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmevan.AppTestBase;
import com.lanmevan.R;
import com.lanmevan.activity.compenent.tree.MultiPeopleChoiseActivity;
import com.lanmevan.activity.teacher.message.MessageActivity;
import com.lanmevan.activity.teacher.message.MessageFormActivity;
import com.lanmevan.activity.teacher.message.SendRecvMessActivity;
import com.lanmevan.activity.teacher.sms.SendSmsActivity;
import com.lanmevan.session.SessionApp;

import java.sql.Connection;

import org.junit.Test;

import server.Server;

public class MessageSmsTest extends AppTestBase {

	/**
	 * Waits until the message list shows the given text, then returns the list, so callers pick
	 * rows only after loading.
	 */
	static ListView messages(SendRecvMessActivity centre, String text) {
		ListView lv = centre.findViewById(R.id.message_list);
		waitFor(() -> texts(lv).contains(text));
		return lv;
	}

	/**
	 * Reads one message's zt status straight from the server database, bypassing the screens.
	 */
	static String zt(String id) throws Exception {
		try (Connection conn = Server.connect()) {
			return Server.rows(conn, "select zt from s_message where id = ?", id).get(0).get("zt");
		}
	}

	@Test
	public void receivedReadAndSentWithRecipients() throws Exception {
		asTeacher();
		SendRecvMessActivity centre = launch(SendRecvMessActivity.class);
		ListView lv = messages(centre, "陈会计");
		assertEquals("0", zt("ofm01"));
		row(lv, "李老师").performClick();
		MessageFormActivity form = next(centre, MessageFormActivity.class);
		TextView fsr = form.findViewById(R.id.message_form_fsr_text);
		waitFor(() -> "李老师".equals(fsr.getText().toString()));
		assertTrue(texts(form).containsAll(java.util.Arrays.asList("请于周五下午三点到会议室开会", "王老师", "2015-06-01 09:00")));
		assertEquals("1", zt("ofm01"));

		centre.findViewById(R.id.send_message_text).performClick();
		messages(centre, "请各位老师提交本学期...");
		// Sent rows show the content cut short with "..." and the number of recipients.
		assertTrue(texts(row(lv, "请各位老师提交本学期...")).contains("2人"));
		row(lv, "请各位老师提交本学期...").performClick();
		form = next(centre, MessageFormActivity.class);
		TextView jsr = form.findViewById(R.id.message_form_jsr_text);
		waitFor(() -> jsr.getText().length() > 0);
		assertTrue(jsr.getText().toString().contains("李老师") && jsr.getText().toString().contains("赵老师"));

		// The separate inbox screen lists the same received message.
		MessageActivity inbox = launch(MessageActivity.class);
		ListView list = inbox.findViewById(R.id.message_list);
		waitFor(() -> texts(list).contains("陈会计"));
	}

	@Test
	public void smsChooseRecipientsTipsAndSend() {
		asTeacher();
		SendSmsActivity sms = launch(SendSmsActivity.class);
		sms.findViewById(R.id.right_frist_button).performClick();
		assertEquals("请选择收件人", toast());

		sms.findViewById(R.id.sms_sjr_add_button).performClick();
		MultiPeopleChoiseActivity chooser = next(sms, MultiPeopleChoiseActivity.class);
		ListView tree = chooser.findViewById(R.id.multi_people_tree);
		waitFor(() -> texts(tree).contains("财务处"));
		chooser.findViewById(R.id.multi_people_button).performClick();
		assertEquals("请选择人员", toast());

		ImageView deptCheck = row(tree, "财务处").findViewById(R.id.checkedImageView);
		deptCheck.performClick();
		// Tapping a department's check toggles all of its people: first two selected ids, then
		// none, then all again with the full check icon.
		assertEquals(2, SessionApp.selectids.size());
		deptCheck.performClick();
		assertTrue(SessionApp.selectids.isEmpty());
		deptCheck.performClick();
		waitFor(() -> shadowOf(row(tree, "财务处").<ImageView>findViewById(R.id.checkedImageView).getDrawable())
				.getCreatedFromResId() == R.drawable.checkbox_full);

		// The student tab lists classes. Opening a class shows its students, and one student is
		// added beside the two department members.
		chooser.findViewById(R.id.stu_clazz_text).performClick();
		waitFor(() -> texts(tree).contains("2015春会计专科班"));
		row(tree, "2015春会计专科班").performClick();
		waitFor(() -> texts(tree).contains("刘洋"));
		row(tree, "刘洋").performClick();
		chooser.findViewById(R.id.multi_people_button).performClick();
		assertTrue(chooser.isFinishing());
		TextView sjr = sms.findViewById(R.id.sms_sjr_text);
		for (String name : new String[] { "陈会计", "周出纳", "刘洋" }) {
			assertTrue(sjr.getText().toString(), sjr.getText().toString().contains(name));
		}

		sms.findViewById(R.id.right_frist_button).performClick();
		assertEquals("请输入短信内容", toast());
		((EditText) sms.findViewById(R.id.sms_nr_text)).setText("短信群发测试：明天上午九点开会");
		sms.findViewById(R.id.right_frist_button).performClick();
		// The success toast counts all three recipients.
		waitFor(() -> "短信发送成功，共3人".equals(toast()));

		SendRecvMessActivity sent = launch(SendRecvMessActivity.class);
		messages(sent, "李老师");
		sent.findViewById(R.id.send_message_text).performClick();
		assertTrue(texts(row(messages(sent, "短信群发测试：明天上..."), "短信群发测试：明天上...")).contains("3人"));

		// Switching userid to ofu104 views the message centre as one of the recipients, where the
		// new SMS appears from the sender.
		SessionApp.userid = "ofu104";
		SendRecvMessActivity received = launch(SendRecvMessActivity.class);
		assertTrue(texts(row(messages(received, "短信群发测试：明天上..."), "王老师")).contains("短信群发测试：明天上..."));
	}
}
