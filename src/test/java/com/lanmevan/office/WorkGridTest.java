/*
 * Robolectric tests of the teacher's work grid in R.id.word_grid. Each of the 15 tiles is clicked,
 * and the activity it starts is compared with SCREENS by position. The article tile and the
 * top-right user button are checked on their own, and the first tile is checked with and without a
 * mail package installed. Both tests call asTeacher before launching WorkActivity, so the grid is
 * built for a teacher session.
 */
package com.lanmevan.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lanmevan.AppTestBase;
import com.lanmevan.R;
import com.lanmevan.activity.common.cms.DetailListActivity;
import com.lanmevan.activity.common.cms.NewDetailActivity;
import com.lanmevan.activity.common.contact.ContactActivity;
import com.lanmevan.activity.common.document.DocumentListActivity;
import com.lanmevan.activity.common.person.PersonActivity;
import com.lanmevan.activity.main.WorkActivity;
import com.lanmevan.activity.teacher.apply.AduitListActivity;
import com.lanmevan.activity.teacher.apply.ApplyListActivity;
import com.lanmevan.activity.teacher.meet.MeetListActivity;
import com.lanmevan.activity.teacher.message.SendRecvMessActivity;
import com.lanmevan.activity.teacher.salary.SalaryQueryActivity;
import com.lanmevan.activity.teacher.sign.SignListActivity;
import com.lanmevan.activity.teacher.sms.SendSmsActivity;
import com.lanmevan.session.SessionApp;

import org.junit.Test;

public class WorkGridTest extends AppTestBase {

	/**
	 * Expected activity for each tile index. Index 0 is null because the mail tile shows a tip or
	 * starts an external app. Index 12 is skipped by the loop because that tile is checked
	 * separately. The array must hold as many entries as the adapter count of 15, or SCREENS[i]
	 * throws.
	 */
	static final Class<?>[] SCREENS = { null, DetailListActivity.class, DetailListActivity.class,
			ContactActivity.class, SalaryQueryActivity.class, DocumentListActivity.class, ApplyListActivity.class,
			AduitListActivity.class, SendSmsActivity.class, SendRecvMessActivity.class, MeetListActivity.class,
			SignListActivity.class, NewDetailActivity.class, NewDetailActivity.class, NewDetailActivity.class };

	/**
	 * Builds tile i through the adapter with a null convertView, so the test does not depend on
	 * which children the grid has laid out. Clicking the returned view runs its own click
	 * listener, not the grid's item-click path.
	 */
	View tile(WorkActivity work, int i) {
		GridView grid = work.findViewById(R.id.word_grid);
		return grid.getAdapter().getView(i, null, grid);
	}

	@Test
	public void tilesOpenTheirScreensAndUserButtonOpensUserCentre() {
		asTeacher();
		WorkActivity work = launch(WorkActivity.class);
		ListAdapter adapter = ((GridView) work.findViewById(R.id.word_grid)).getAdapter();
		assertEquals(15, adapter.getCount());
		View first = tile(work, 0);
		assertEquals("电子邮件", ((TextView) first.findViewById(R.id.work_name)).getText().toString());
		assertEquals(R.drawable.pic1_1,
				shadowOf(((ImageView) first.findViewById(R.id.work_ico)).getDrawable()).getCreatedFromResId());
		// Starts at 1 because tile 0 is covered by the mail test. Each click must start an
		// activity, which is read back with getNextStartedActivity. The tile's texts are the
		// assertion message, so a failure names the tile.
		for (int i = 1; i < 15; i++) {
			if (i == 12) {
				continue;
			}
			View tile = tile(work, i);
			tile.performClick();
			Intent intent = shadowOf(work).getNextStartedActivity();
			assertEquals(texts(tile).toString(), SCREENS[i].getName(), intent.getComponent().getClassName());
		}
		// 教工活动 opens its newest article
		tile(work, 12).performClick();
		// The article tile stores its menu id in the session before opening, and the opened
		// article must then show this title.
		assertEquals("cmstype003001001", SessionApp.menuid);
		NewDetailActivity article = next(work, NewDetailActivity.class);
		TextView title = article.findViewById(R.id.detail_title_text);
		// The title arrives after loading, so it is waited for rather than asserted at once.
		waitFor(() -> "教工羽毛球比赛报名".equals(title.getText().toString()));

		// The top-right button opens the user centre.
		work.findViewById(R.id.right_frist_button).performClick();
		assertEquals(PersonActivity.class.getName(),
				shadowOf(work).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void mailTileShowsTipOrLaunchesTheMailApp() {
		asTeacher();
		WorkActivity work = launch(WorkActivity.class);
		tile(work, 0).performClick();
		// With no mail package installed, the click only shows a tip and starts nothing.
		assertEquals("邮箱大师还未安装，请去官方下载安装", toast());
		assertNull(shadowOf(work).getNextStartedActivity());

		PackageInfo mail = new PackageInfo();
		mail.packageName = "com.netease.mail";
		// Registering the package with the shadow package manager makes the same click start that
		// package's launch activity by explicit component.
		shadowOf(work.getPackageManager()).installPackage(mail);
		tile(work, 0).performClick();
		Intent intent = shadowOf(work).getNextStartedActivity();
		assertEquals("com.netease.mail", intent.getComponent().getPackageName());
		assertEquals("com.netease.mobimail.activity.LaunchActivity", intent.getComponent().getClassName());
	}
}
