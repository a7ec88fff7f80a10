/*
 * Forum tests run as a student. They cover the topic list with counts and a loaded picture, a new
 * post in 教务咨询 with its title and content checks, a reply to that post, and the post list paged by
 * ten. The topic count is read before posting and again through askCount on a freshly launched
 * topic list. The check therefore adds one to whatever the database held, and it still passes on
 * repeated runs.
 */
package com.lanmevan.teaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmevan.AppTestBase;
import com.lanmevan.R;
import com.lanmevan.activity.common.bbs.BbsListActivity;
import com.lanmevan.activity.common.bbs.BbsPostListActivity;
import com.lanmevan.activity.common.bbs.PostFormActivity;
import com.lanmevan.activity.common.bbs.PostReplyActivity;
import com.lanmevan.session.SessionApp;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** 师生交流: topics, posts (paging), a new post, a post's replies and a new reply. */
public class ForumTest extends AppTestBase {

	/**
	 * Finds the list and waits until at least one row is laid out; AppointmentTest uses it too.
	 */
	static ListView loaded(android.app.Activity screen, int listId) {
		ListView list = screen.findViewById(listId);
		waitFor(() -> list.getChildCount() > 0);
		return list;
	}

	/** The 帖子总数 of 教务咨询 on a fresh topic list. */
	static String askCount() {
		List<String> rows = texts(loaded(launch(BbsListActivity.class), R.id.bbs_list));
		assertFalse(rows.contains("旧版块"));
		// Each topic gives its name and then its count, so the count is the text right after 教务咨询.
		return rows.get(rows.indexOf("教务咨询") + 1);
	}

	@Test
	public void postAndReplyInATopic() {
		asStudent();
		SessionApp.menuname = "师生交流";
		BbsListActivity topics = launch(BbsListActivity.class);
		ListView list = loaded(topics, R.id.bbs_list);
		// Text 3 is 教务咨询's count, which grows across runs, so it is read rather than fixed; 学习交流
		// stays at 12.
		String count = texts(list).get(3);
		assertEquals(List.of("学习交流", "帖子总数：12", "教务咨询", count), texts(list));
		ImageView pic = list.getChildAt(0).findViewById(R.id.topic_pic);
		// the topic's picture (96 x 72) replaces the 64 x 64 placeholder
		waitFor(() -> ((BitmapDrawable) pic.getDrawable()).getBitmap().getWidth() == 96);

		// Each topic row gives two texts, so child 1 is 教务咨询.
		list.getChildAt(1).performClick();
		BbsPostListActivity posts = next(topics, BbsPostListActivity.class);
		assertTrue(texts(loaded(posts, R.id.post_list)).contains("学费缴纳"));
		posts.findViewById(R.id.right_frist_button).performClick();
		PostFormActivity form = next(posts, PostFormActivity.class);
		EditText title = form.findViewById(R.id.post_zt_text);
		EditText content = form.findViewById(R.id.post_nr_text);
		form.findViewById(R.id.post_button).performClick();
		assertEquals("请输入标题", toast());
		String bt = "期末复习" + System.nanoTime();
		title.setText(bt);
		// Content is cleared so that the second tip comes from the content check alone.
		content.setText("");
		form.findViewById(R.id.post_button).performClick();
		assertEquals("请输入内容", toast());
		content.setText("复习范围是什么？");
		form.findViewById(R.id.post_button).performClick();
		waitFor(() -> "发帖成功！".equals(toast()));
		BbsPostListActivity newList = next(form, BbsPostListActivity.class);
		ListView newPosts = loaded(newList, R.id.post_list);
		// The new post heads the list: number 1, the unique title, then the author and zero
		// replies.
		assertEquals(List.of("1", bt, "发帖人:20150001    回帖数：0"), texts(newPosts.getChildAt(0)));
		// substring(5) drops the five-character 帖子总数： prefix. For example, 帖子总数：7 gives 7, and the
		// fresh list must then show 8.
		assertEquals("帖子总数：" + (Integer.parseInt(count.substring(5)) + 1), askCount());

		newPosts.getChildAt(0).performClick();
		PostReplyActivity reply = next(newList, PostReplyActivity.class);
		TextView other = reply.findViewById(R.id.post_other_text);
		waitFor(() -> other.getText().length() > 0);
		assertEquals("复习范围是什么？", ((TextView) reply.findViewById(R.id.post_nr_text)).getText().toString());
		assertTrue(other.getText().toString().startsWith("发帖人：20150001    发帖时间：20"));
		// On the reply screen, right_frist_button submits the reply; empty content gives the tip
		// first.
		reply.findViewById(R.id.right_frist_button).performClick();
		assertEquals("请输入内容", toast());
		((EditText) reply.findViewById(R.id.reply_nr_text)).setText("第一到五章。");
		reply.findViewById(R.id.right_frist_button).performClick();
		waitFor(() -> "回帖成功！".equals(toast()));
		List<String> replies = texts(loaded(next(reply, PostReplyActivity.class), R.id.repty_list));
		assertEquals("第一到五章。", replies.get(1));
		assertTrue(replies.get(2).startsWith("回帖人:20150001    回帖时间："));
		// Launching the post list directly needs the topic id in applyid. With tp02 set, the
		// list's first row must now count one reply.
		SessionApp.applyid = "tp02";
		assertEquals("发帖人:20150001    回帖数：1", texts(loaded(launch(BbsPostListActivity.class), R.id.post_list)).get(2));
	}

	@Test
	public void postsComeTenAPageNewestFirst() {
		asStudent();
		// With tp01 set, the first page shows 10 posts, and text 1 is the newest, 第12帖.
		SessionApp.applyid = "tp01";
		BbsPostListActivity posts = launch(BbsPostListActivity.class);
		ListView list = loaded(posts, R.id.post_list);
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("第12帖：复习资料", texts(list).get(1));
		list.setSelection(9);
		waitFor(() -> list.getLastVisiblePosition() == 9);
		// Reads the same private scroll listener as PortalColumnsTest. An idle state at row 9
		// loads the remaining two posts.
		AbsListView.OnScrollListener pager = ReflectionHelpers.getField(list, "mOnScrollListener");
		pager.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> list.getAdapter().getCount() == 12);
	}
}
