/*
 * Takes a student through three screens: the credit list, the exchange list opened from it, and
 * the certificate list opened from that. It checks each list's texts against the seeded data, and
 * the picture handling of their rows.
 */
package com.lanmevan.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmevan.AppTestBase;
import com.lanmevan.R;
import com.lanmevan.activity.adapter.CreditExchangeAdapter;
import com.lanmevan.activity.student.cert.StudentCertActivity;
import com.lanmevan.activity.student.credit.CreditExchangeActivity;
import com.lanmevan.activity.student.credit.StudentCreditActivity;
import com.lanmevan.session.SessionApp;

import org.junit.Test;

import java.util.List;

/** 我的学分, 学分兑换, 我的证书 through the left menu. */
public class CreditCertTest extends AppTestBase {

	@Test
	public void creditsExchangesAndCertificates() throws Exception {
		// The session is set first, because the screens read SessionApp when they load.
		asStudent();
		SessionApp.menuname = "我的学分";
		StudentCreditActivity credit = launch(StudentCreditActivity.class);
		ListView list = credit.findViewById(R.id.student_credit_list);
		waitFor(() -> list.getChildCount() > 0);
		assertEquals(List.of("管理学基础", "学分：4"), texts(list));
		ImageView pic = list.getChildAt(0).findViewById(R.id.lesson_image);
		// Only the tail of the URL is checked, so the server host and port do not matter.
		assertTrue(String.valueOf(pic.getTag()).endsWith("/sm/uploadfile/subject/k01.png"));

		credit.findViewById(R.id.rl_xuefenduihuan).performClick();
		// next follows the intent that the menu click started.
		CreditExchangeActivity exchange = next(credit, CreditExchangeActivity.class);
		ListView list2 = exchange.findViewById(R.id.credit_exchange_list);
		waitFor(() -> list2.getChildCount() > 0);
		assertEquals(List.of("管理学基础    学分：4", "企业管理概论    兑换学分：3"), texts(list2));
		// the row handed back for an item without a picture shows no_pic, not the last item's picture
		View row = list2.getChildAt(0);
		ImageView exchangePic = row.findViewById(R.id.lesson_image);
		// Waits until a loaded picture has replaced no_pic, so the row holds an image before it is
		// bound again.
		waitFor(() -> shadowOf(exchangePic.getDrawable()).getCreatedFromResId() != R.drawable.no_pic);
		((CreditExchangeAdapter) list2.getAdapter()).array.getJSONObject(0).put("PICPATH", "");
		// Rebinds the same row as a recycled view after the first item's picture path was blanked
		// in the adapter's data.
		list2.getAdapter().getView(0, row, list2);
		assertEquals(R.drawable.no_pic, shadowOf(exchangePic.getDrawable()).getCreatedFromResId());

		exchange.findViewById(R.id.rl_wodezhangshu).performClick();
		StudentCertActivity cert = next(exchange, StudentCertActivity.class);
		// The title shows the screen's name.
		assertEquals("我的证书", ((TextView) cert.findViewById(R.id.app_title)).getText().toString());
		ListView list3 = cert.findViewById(R.id.cert_list);
		waitFor(() -> list3.getChildCount() > 0);
		assertEquals(List.of("计算机应用能力证书", "颁发时间：20150715"), texts(list3));
		ImageView certPic = list3.getChildAt(0).findViewById(R.id.cert_image);
		// Waits for the certificate picture to load past the placeholder before checking the URL
		// it was asked for.
		waitFor(() -> shadowOf(certPic.getDrawable()).getCreatedFromResId() != R.drawable.no_pic);
		assertTrue(String.valueOf(certPic.getTag()).endsWith("uploadfile/exam/cert1.png"));
	}
}
