/*
 * Walks the portal column tree to the enrolment notice and opens the registration form. It checks
 * that each submit reports the first missing or wrong field in a fixed order, then saves a full
 * form and reads the row back from l_plan through Server. Rows are looked up by name, so each run
 * uses a fresh name to keep rows from earlier runs out of the check.
 */
package com.lanmevan.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.lanmevan.AppTestBase;
import com.lanmevan.R;
import com.lanmevan.activity.RegProActivity;
import com.lanmevan.activity.common.cms.ReplyDetailActivity;
import com.lanmevan.activity.main.MainActivity;

import org.junit.Test;

import java.sql.Connection;
import java.util.List;
import java.util.Map;

import server.Server;

/** 招生报名 → 我要报名: the notice, the registration form's checks and savePlan. */
public class EnrolmentTest extends AppTestBase {

	/**
	 * Returns every l_plan row whose xm equals the name; try-with-resources closes the connection
	 * after the query.
	 */
	static List<Map<String, String>> stored(String xm) throws Exception {
		try (Connection conn = Server.connect()) {
			return Server.rows(conn, "select * from l_plan where xm = ?", xm);
		}
	}

	@Test
	public void registrationChecksFieldsThenSaves() throws Exception {
		MainActivity main = PortalColumnsTest.home();
		ListView tree = main.findViewById(R.id.menu_tree);
		PortalColumnsTest.clickRow(tree, "招生报名");
		PortalColumnsTest.clickRow(tree, "我要报名");
		ReplyDetailActivity notice = next(main, ReplyDetailActivity.class);
		waitFor(() -> texts(notice).contains("报名须知"));
		notice.findViewById(R.id.right_text).performClick();
		RegProActivity form = next(notice, RegProActivity.class);
		Spinner first = form.findViewById(R.id.zyo_spinner);
		Spinner second = form.findViewById(R.id.zye_spinner);
		waitFor(() -> first.getAdapter() != null);
		assertEquals(4, first.getAdapter().getCount());
		assertEquals("请选择专业", ((Map<?, ?>) first.getAdapter().getItem(0)).get("name"));
		assertEquals("工商管理（本科）", ((Map<?, ?>) first.getAdapter().getItem(1)).get("name"));

		// The nanoTime suffix, taken modulo 100000, adds at most five digits and makes a clash
		// with a row from an earlier run unlikely.
		String xm = "报名人" + System.nanoTime() % 100000;
		// Each step sets one field as "id=value" and expects the next tip. The second ID number
		// has 17 characters, so the 18-length check fires. The last step stops at the first choice
		// because no spinner item is selected yet.
		String[][] steps = { { null, "请输入姓名" }, { "rp_xm_text=" + xm, "请输入身份证号" },
				{ "rp_sfz_text=44010119900101123", "身份证号须为18位" }, { "rp_sfz_text=44010119900101123X", "请输入手机号" },
				{ "rp_sj_text=13700000000", "请选择第一志愿" } };
		for (String[] step : steps) {
			if (step[0] != null) {
				String[] kv = step[0].split("=");
				// The id name before '=' is resolved at run time in the app's package, so the
				// steps can name fields as strings.
				EditText field = form.findViewById(form.getResources().getIdentifier(kv[0], "id", "com.lanmevan"));
				field.setText(kv[1]);
			}
			form.findViewById(R.id.rp_button).performClick();
			assertEquals(step[1], toast());
		}
		// None of the rejected submits may have written a row.
		assertTrue(stored(xm).isEmpty());

		// Position 0 of each spinner is the 请选择专业 prompt. Positions 1 and 3 are saved below as
		// zy01 and zy03.
		first.setSelection(1);
		second.setSelection(3);
		((EditText) form.findViewById(R.id.rp_qtyq_text)).setText("周末上课");
		form.findViewById(R.id.rp_button).performClick();
		// After the success toast, the form opens a ReplyDetailActivity, and only then is the row
		// read.
		waitFor(() -> "报名成功！".equals(toast()));
		next(form, ReplyDetailActivity.class);
		Map<String, String> row = stored(xm).get(0);
		assertEquals("44010119900101123X", row.get("fybs"));
		assertEquals("13700000000", row.get("sj"));
		assertEquals("zy01", row.get("sbzyy"));
		assertEquals("zy03", row.get("sbzye"));
		assertEquals("周末上课", row.get("qtyq"));
	}
}
