/*
 * Runs the approval workflow across three teacher identities, switching the signed-in user through
 * SessionApp between steps. In the first test one teacher passes an item on to a chosen approver,
 * the next refuses it, and the applicant sees it returned with a three-entry log. The second test
 * follows a template chain where filing stays hidden until the last step. open reaches the form
 * through the approval list, and the row, click and chooser helpers come from ApplyTest. Toasts
 * are asserted at once after refused clicks and waited for after accepted ones.
 */
package com.lanmevan.workflow;

import static com.lanmevan.workflow.ApplyTest.choosePeople;
import static com.lanmevan.workflow.ApplyTest.click;
import static com.lanmevan.workflow.ApplyTest.find;
import static com.lanmevan.workflow.ApplyTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmevan.AppTestBase;
import com.lanmevan.R;
import com.lanmevan.activity.main.WorkActivity;
import com.lanmevan.activity.teacher.apply.AduitFormActivity;
import com.lanmevan.activity.teacher.apply.AduitListActivity;
import com.lanmevan.activity.teacher.apply.ApplyListActivity;
import com.lanmevan.activity.teacher.apply.ProcessLogActivity;
import com.lanmevan.session.SessionApp;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

/** 事务审批: pass on, refuse back to the applicant, file; template chains. */
public class AduitTest extends AppTestBase {

	@Before
	public void back() {
		// historyActivity is a static field, so it is reset before every test rather than left as
		// an earlier test set it.
		SessionApp.historyActivity = (Class) WorkActivity.class;
	}

	/**
	 * Each call overwrites the previous user's id, username and real name after asTeacher, which
	 * is how one test plays several roles in turn.
	 */
	static void as(String id, String username, String name) {
		asTeacher();
		SessionApp.userid = id;
		SessionApp.username = username;
		SessionApp.realname = name;
	}

	/** Opens the approval form of the row with that title from the user's approval list. */
	static AduitFormActivity open(String title) {
		AduitListActivity list = launch(AduitListActivity.class);
		View row = row(list, R.id.aduit_list, title);
		// Filed rows keep this button INVISIBLE, as the first test checks, so trying to open a
		// filed item fails here instead of at a later step.
		assertEquals(View.VISIBLE, row.findViewById(R.id.commit_button).getVisibility());
		row.findViewById(R.id.commit_button).performClick();
		AduitFormActivity form = next(list, AduitFormActivity.class);
		// Callers get back a form that already shows the item's title.
		waitFor(() -> texts(form).contains(title));
		return form;
	}

	static void remark(AduitFormActivity form, String text) {
		((EditText) form.findViewById(R.id.apply_shyj_text)).setText(text);
	}

	@Test
	public void passOnThenRefuseReturnsToApplicant() {
		as("u001", "10001", "王老师");
		AduitListActivity list = launch(AduitListActivity.class);
		View filed = row(list, R.id.aduit_list, "赴省校培训");
		assertTrue(texts(filed).contains("已归档"));
		assertEquals(View.INVISIBLE, filed.findViewById(R.id.commit_button).getVisibility());

		AduitFormActivity form = open("年假三天");
		// This item is not on a template chain, so filing is offered at once, unlike the first
		// template step in the second test.
		assertEquals(View.VISIBLE, form.findViewById(R.id.pass_file_button).getVisibility());
		// Pass checks the approver before the remark: first it is refused with neither set, then
		// refused again with only the approver chosen.
		click(form, R.id.pass_button);
		assertEquals("请选择审批人", toast());
		choosePeople(form, R.id.apply_shry_text, null, "赵老师");
		click(form, R.id.pass_button);
		assertEquals("请输入审批意见", toast());
		remark(form, "同意，请赵老师审批");
		click(form, R.id.pass_button);
		waitFor(() -> "已转交！".equals(toast()));
		AduitListActivity mine = next(form, AduitListActivity.class);
		// Waiting for another of this user's rows proves the refreshed list has loaded, so the
		// null check below cannot pass merely because the list is still empty.
		row(mine, R.id.aduit_list, "婚假");
		assertNull(find(mine.findViewById(R.id.aduit_list), "年假三天"));

		as("u003", "10003", "赵老师");
		form = open("年假三天");
		click(form, R.id.resufe_button);
		assertEquals("请输入审批意见", toast());
		remark(form, "时间冲突");
		click(form, R.id.resufe_button);
		waitFor(() -> "已退回！".equals(toast()));

		as("u002", "10002", "李老师");
		ApplyListActivity applies = launch(ApplyListActivity.class);
		View back = row(applies, R.id.allpy_list, "年假三天");
		assertTrue(texts(back).contains("已退回"));
		assertEquals(View.VISIBLE, back.findViewById(R.id.commit_button).getVisibility());
		assertEquals(View.VISIBLE, back.findViewById(R.id.del_button).getVisibility());
		back.findViewById(R.id.biaoti_text).performClick();
		ListView lv = next(applies, ProcessLogActivity.class).findViewById(R.id.log_list);
		// Three entries are expected: the submission, the pass and the refusal.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
		assertTrue(texts(lv.getAdapter().getView(2, null, lv)).containsAll(List.of("李老师", "提交")));
		// Rows 0 and 1 are pooled because the test does not fix the order of the pass and the
		// refusal; only the submission is pinned to the last row.
		List<String> both = texts(lv.getAdapter().getView(0, null, lv));
		both.addAll(texts(lv.getAdapter().getView(1, null, lv)));
		assertTrue(both.containsAll(List.of("王老师", "通过", "同意，请赵老师审批", "赵老师", "退回", "时间冲突")));
	}

	@Test
	public void templateStepsHideFilingUntilTheLast() {
		as("u001", "10001", "王老师");
		AduitFormActivity form = open("送考试卷");
		// On a template step the filing button is hidden and the next approver is already filled
		// in.
		assertEquals(View.INVISIBLE, form.findViewById(R.id.pass_file_button).getVisibility());
		TextView next = form.findViewById(R.id.apply_shry_text);
		assertEquals("赵老师", next.getText().toString());
		remark(form, "同意");
		click(form, R.id.pass_button);
		waitFor(() -> "已转交！".equals(toast()));

		as("u003", "10003", "赵老师");
		form = open("送考试卷");
		assertEquals(View.VISIBLE, form.findViewById(R.id.pass_file_button).getVisibility());
		remark(form, "同意，归档");
		click(form, R.id.pass_button);
		// At the last step pass still demands an approver, so filing is the only way to finish the
		// chain.
		assertEquals("请选择审批人", toast());
		click(form, R.id.pass_file_button);
		waitFor(() -> "已归档！".equals(toast()));
		// Once filed, the item stays in the approver's list but can no longer be opened for
		// approval.
		View done = row(next(form, AduitListActivity.class), R.id.aduit_list, "送考试卷");
		assertTrue(texts(done).contains("已归档"));
		assertEquals(View.INVISIBLE, done.findViewById(R.id.commit_button).getVisibility());
	}
}
