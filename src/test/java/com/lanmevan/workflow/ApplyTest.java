/*
 * Tests the applicant side: a new request saved as a draft, a draft submitted to a chosen or
 * template approver, deletion after a confirmation, and the process log. Its static helpers are
 * also imported by AduitTest and SignInTest. They find list rows by building them from the adapter
 * and polling until a wanted text appears, and they drive the person chooser end to end. Every
 * test starts as a teacher with WorkActivity as the history screen. Tests that need a particular
 * application set SessionApp.applyid before launching the screen.
 */
package com.lanmevan.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanmevan.AppTestBase;
import com.lanmevan.R;
import com.lanmevan.activity.common.webview.WebViewActivity;
import com.lanmevan.activity.compenent.tree.SinglePeopleChoiseActivity;
import com.lanmevan.activity.main.WorkActivity;
import com.lanmevan.activity.teacher.apply.ApplyCommitFormActivity;
import com.lanmevan.activity.teacher.apply.ApplyFromActivity;
import com.lanmevan.activity.teacher.apply.ApplyListActivity;
import com.lanmevan.activity.teacher.apply.ProcessLogActivity;
import com.lanmevan.session.SessionApp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** 我的申请: new draft, submit to an approver, delete, log. */
public class ApplyTest extends AppTestBase {

	@Before
	public void login() {
		asTeacher();
		// historyActivity is static, so it is set before every test; one test below points it
		// elsewhere part way through.
		SessionApp.historyActivity = (Class) WorkActivity.class;
	}

	/** The list's row (made by its own adapter) that shows the text, or null. */
	static View find(ListView lv, String text) {
		// The adapter is checked again on every pass, so a list that has no adapter yet gives null
		// instead of throwing.
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			// texts gives a List, so contains needs a whole text of the row to equal the argument;
			// a substring does not match.
			if (texts(row).contains(text)) {
				return row;
			}
		}
		return null;
	}

	/**
	 * Polls until a matching row exists, then builds it once more, so the view returned is a new
	 * row from the adapter, not one the ListView shows.
	 */
	static View row(Activity activity, int listId, String text) {
		ListView lv = activity.findViewById(listId);
		waitFor(() -> find(lv, text) != null);
		return find(lv, text);
	}

	/**
	 * Waits for the list to hold at least one row and returns row 0, which the callers treat as
	 * the newest item.
	 */
	static View first(ListView lv) {
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
		return lv.getAdapter().getView(0, null, lv);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** Picks a teacher in the chooser the text view opens, first trying 确定 with nobody chosen. */
	static void choosePeople(Activity form, int textId, String search, String name) {
		click(form, textId);
		SinglePeopleChoiseActivity chooser = next(form, SinglePeopleChoiseActivity.class);
		ListView tree = chooser.findViewById(R.id.single_people_tree);
		// 教务处 is awaited as a sign that the tree has loaded; a chooser whose data lacks that entry
		// would time out here.
		waitFor(() -> find(tree, "教务处") != null);
		// Confirming with nobody chosen must be refused with its toast, so every call to this
		// helper also tests that check.
		click(chooser, R.id.single_people_button);
		assertEquals("请选择人员", toast());
		if (search != null) {
			EditText query = chooser.findViewById(R.id.query_people_text);
			query.setText(search);
			// The search is sent as the keyboard's send action. Waiting for 王老师 to vanish shows
			// that the filter has applied, so a search that still matches 王老师 would never finish.
			query.onEditorAction(EditorInfo.IME_ACTION_SEND);
			waitFor(() -> find(tree, "王老师") == null);
		}
		row(chooser, R.id.single_people_tree, name).performClick();
		click(chooser, R.id.single_people_button);
		// The chooser must close itself and write the chosen name into the calling form's text
		// view.
		assertTrue(chooser.isFinishing());
		assertEquals(name, ((TextView) form.findViewById(textId)).getText().toString());
	}

	@Test
	public void newApplicationIsSavedAsDraft() {
		ApplyListActivity list = launch(ApplyListActivity.class);
		View seeded = row(list, R.id.allpy_list, "病假一天");
		assertTrue(texts(seeded).containsAll(List.of("请假申请", "王老师", "草稿")));
		// This seeded title must not appear in the applicant's list.
		assertNull(find(list.findViewById(R.id.allpy_list), "去年的归档申请"));

		click(list, R.id.right_frist_button);
		ApplyFromActivity form = next(list, ApplyFromActivity.class);
		Spinner types = form.findViewById(R.id.yewu_spinner);
		// The type spinner is filled some time after the form opens, so the test waits for all
		// three types before picking index 1; the final check expects that index to show as 出差申请.
		waitFor(() -> types.getAdapter() != null && types.getAdapter().getCount() == 3);
		types.setSelection(1);
		// The title is checked before the content: each empty field is refused in turn with its
		// own toast.
		click(form, R.id.apply_button);
		assertEquals("请输入标题", toast());
		((EditText) form.findViewById(R.id.apply_zt_text)).setText("外出开会");
		click(form, R.id.apply_button);
		assertEquals("请输入内容", toast());
		((EditText) form.findViewById(R.id.apply_sqnr_text)).setText("参加省校教学会议");
		click(form, R.id.apply_button);
		waitFor(() -> "保存成功！".equals(toast()));

		ApplyListActivity again = next(form, ApplyListActivity.class);
		// The new draft must be the first row, so the list is expected newest first.
		assertTrue(texts(first(again.findViewById(R.id.allpy_list))).containsAll(List.of("出差申请", "外出开会", "草稿")));
	}

	@Test
	public void draftIsSubmittedToChosenApprover() {
		ApplyListActivity list = launch(ApplyListActivity.class);
		row(list, R.id.allpy_list, "病假一天").findViewById(R.id.commit_button).performClick();
		ApplyCommitFormActivity form = next(list, ApplyCommitFormActivity.class);
		TextView approver = form.findViewById(R.id.apply_shry_text);
		// The approver field shows the placeholder until someone is chosen, and reaching it means
		// the form has loaded.
		waitFor(() -> "请选择人员".equals(approver.getText().toString()));
		assertTrue(texts(form).containsAll(List.of("病假一天", "因病请假一天。", "请假申请")));
		click(form, R.id.apply_button);
		assertEquals("请选择审批人", toast());

		click(form, R.id.apply_sqnr_btn);
		// The content button opens a web view given the content as HTML, while the form itself
		// shows it as plain text.
		assertEquals("<p>因病请假一天。</p>", next(form, WebViewActivity.class).getIntent().getStringExtra("html"));

		// Searching 李 narrows the tree before 李老师 is picked.
		choosePeople(form, R.id.apply_shry_text, "李", "李老师");
		click(form, R.id.apply_button);
		waitFor(() -> "提交成功！".equals(toast()));
		ApplyListActivity again = next(form, ApplyListActivity.class);
		View submitted = row(again, R.id.allpy_list, "病假一天");
		assertTrue(texts(submitted).contains("待审批"));
		assertTrue(texts(submitted).contains("李老师"));
		// Once submitted, the row shows the waiting state and the approver, and it can no longer
		// be submitted.
		assertEquals(View.INVISIBLE, submitted.findViewById(R.id.commit_button).getVisibility());
	}

	@Test
	public void templateApplicationGoesToItsTemplateApprover() {
		// no approver in the template
		SessionApp.applyid = "wfp11";
		// wfp11 names no approver, so submitting still asks for one.
		ApplyCommitFormActivity none = launch(ApplyCommitFormActivity.class);
		waitFor(() -> texts(none).contains("无模板申请"));
		click(none, R.id.apply_button);
		assertEquals("请选择审批人", toast());

		SessionApp.applyid = "wfp08";
		ApplyCommitFormActivity form = launch(ApplyCommitFormActivity.class);
		TextView approver = form.findViewById(R.id.apply_shry_text);
		waitFor(() -> "李老师".equals(approver.getText().toString()));
		// When the approver comes from the template, tapping the field must not open the chooser.
		approver.performClick();
		assertNull(shadowOf(form).getNextStartedActivity());
		SessionApp.historyActivity = (Class) ApplyListActivity.class;
		click(form, R.id.apply_button);
		waitFor(() -> "提交成功！".equals(toast()));
		View row = row(next(form, ApplyListActivity.class), R.id.allpy_list, "赴分校检查");
		assertTrue(texts(row).contains("待审批"));
		assertTrue(texts(row).contains("李老师"));
	}

	@Test
	public void deleteAsksThenRemovesApplication() {
		ApplyListActivity list = launch(ApplyListActivity.class);
		row(list, R.id.allpy_list, "购书申请").findViewById(R.id.del_button).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要删除吗？", shadowOf(dialog).getMessage().toString());
		// Deletion is confirmed through the dialog's neutral button.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		waitFor(() -> "操作成功！".equals(toast()));
		ApplyListActivity again = next(list, ApplyListActivity.class);
		ListView lv = again.findViewById(R.id.allpy_list);
		// first waits for the reloaded list to have rows, so the null check below runs against
		// loaded data rather than an empty list.
		first(lv);
		assertNull(find(lv, "购书申请"));

		SessionApp.applyid = "wfp12";
		ProcessLogActivity log = launch(ProcessLogActivity.class);
		// The log screen for wfp12 must end up showing its not-found text.
		waitFor(() -> log.findViewById(R.id.log_not_found_text).getVisibility() == View.VISIBLE);
	}

	@Test
	public void titleOpensLogNewestFirst() {
		ApplyListActivity list = launch(ApplyListActivity.class);
		row(list, R.id.allpy_list, "接送外校专家").findViewById(R.id.biaoti_text).performClick();
		ProcessLogActivity log = next(list, ProcessLogActivity.class);
		ListView lv = log.findViewById(R.id.log_list);
		// Exactly two entries are expected. Index 0 is the latest, the refusal, and index 1 is the
		// original submission.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
		assertTrue(texts(lv.getAdapter().getView(0, null, lv)).containsAll(List.of("赵老师", "退回", "请写明用车时间")));
		assertTrue(texts(lv.getAdapter().getView(1, null, lv)).containsAll(List.of("王老师", "提交")));
		// The not-found text stays hidden while entries exist; wfp10 below has none, so there it
		// must show.
		assertEquals(View.INVISIBLE, log.findViewById(R.id.log_not_found_text).getVisibility());

		SessionApp.applyid = "wfp10";
		ProcessLogActivity empty = launch(ProcessLogActivity.class);
		waitFor(() -> empty.findViewById(R.id.log_not_found_text).getVisibility() == View.VISIBLE);
		assertTrue(texts(empty).contains("没有找到记录"));
	}
}
