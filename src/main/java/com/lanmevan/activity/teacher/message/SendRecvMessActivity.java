/*
 * Shows the user's received and sent messages in one list, and two tab labels switch between them.
 * Every load goes through query, which builds an SQL string for commonSql and runs a
 * MessageListAsyncTask. That task's handler either installs a new adapter for the active tab or
 * appends rows to the existing one. SessionApp.issend is the shared tab switch, and
 * SessionApp.startrow and maxrow hold the paging state next to the PageScrollListener on the list.
 */
package com.lanmevan.activity.teacher.message;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmevan.R;
import com.lanmevan.activity.BaseActivity;
import com.lanmevan.activity.adapter.MessageItemAdapter;
import com.lanmevan.activity.adapter.SendMessageItemAdapter;
import com.lanmevan.activity.listener.ToBackClickListener;
import com.lanmevan.activity.listener.page.PageScrollListener;
import com.lanmevan.communication.CommunBean;
import com.lanmevan.session.SessionApp;
import com.lanmevan.util.BaseAsyncTask;
import com.lanmevan.util.GsonUtils;
import com.lanmevan.util.StringUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONArray;

/**
 * 消息中心：收件箱和发件箱两个页签
 */
public class SendRecvMessActivity extends BaseActivity {

	/**
	 * An adapter stays null until the first page of its tab arrives. While it is null, the next
	 * result installs a new adapter on the list instead of appending.
	 */
	MessageItemAdapter messageAdapter;
	SendMessageItemAdapter sendMessageAdapter;
	View recvView;
	View sendView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_recv_mess);
		setHeadTitle(SessionApp.menuname);
		setButtomEvent();
		setButtonView();
		setHoverButton(SessionApp.select_button_index);
		SessionApp.setMessageTime();

		recvView = findViewById(R.id.recv_message_view);
		sendView = findViewById(R.id.send_message_view);
		TextView recvText = (TextView) findViewById(R.id.recv_message_text);
		TextView sendText = (TextView) findViewById(R.id.send_message_text);
		recvText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				toRecv();
			}
		});
		sendText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				toSend();
			}
		});
		// The screen starts on the inbox tab, paging from whatever startrow the session holds.
		SessionApp.issend = false;
		query(SessionApp.startrow, SessionApp.pagenum);
	}

	public void toRecv() {
		sendView.setVisibility(View.INVISIBLE);
		recvView.setVisibility(View.VISIBLE);
		SessionApp.issend = false;
		requery();
	}

	public void toSend() {
		recvView.setVisibility(View.INVISIBLE);
		sendView.setVisibility(View.VISIBLE);
		SessionApp.issend = true;
		requery();
	}

	/**
	 * 切换页签后从第一页重新查询
	 */
	void requery() {
		// Clearing both adapters and the row counters makes the next reply start a fresh list from
		// row 0 instead of appending to the other tab's rows.
		messageAdapter = null;
		sendMessageAdapter = null;
		SessionApp.startrow = 0;
		SessionApp.maxrow = 0;
		query(SessionApp.startrow, SessionApp.pagenum);
	}

	@Override
	public void query(int startrow, int pagenum) {
		MessageListAsyncTask mlist = new MessageListAsyncTask();
		mlist.method = HttpRequest.HttpMethod.POST;
		mlist.url = "appController.do?commonSql";
		mlist.islist = true;
		mlist.usesql = true;
		// The tab is copied onto the task when it starts, so the handler can compare it with the
		// session flag when the reply arrives.
		mlist.issend = SessionApp.issend;
		if (SessionApp.issend) {// 发件箱：每次发送一行，显示接收人数
			// The sent box keeps one row per recipient, so rows are grouped by content and send
			// time. count(*) becomes jsr and min(id) stands for the group. With startrow 20 and
			// pagenum 10 the tail reads limit 20,10, which returns rows 21 to 30, newest first.
			mlist.sql = " select min(id) as id , nr , count(*) as jsr , date_format(fssj , '%Y-%m-%d %H:%i') as fssj from s_message where fsrid = '"
					+ SessionApp.userid + "' group by s_message.nr , s_message.fssj order by fssj desc limit " + startrow + "," + pagenum + "";
		} else {
			// Inbox rows are those whose jsrid is the user, newest first, and the zt column is
			// included.
			mlist.sql = " select id , nr , fsr , date_format(fssj , '%Y-%m-%d %H:%i') as fssj ,zt from s_message where jsrid = '"
					+ SessionApp.userid + "' order by fssj desc limit " + startrow + "," + pagenum + "";
		}
		mlist.execute();
	}

	class MessageListAsyncTask extends BaseAsyncTask {
		boolean issend;

		@Override
		protected void handler(String result) {
			// 已切换到另一页签的结果不再显示
			if (issend != SessionApp.issend) {
				return;
			}
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			// When the body is empty, the shown list is left as it is.
			if (StringUtils.isNotEmpty(bean.getBody())) {
				try {
					JSONArray messages = new JSONArray(bean.getBody());
					ListView lv = (ListView) findViewById(R.id.message_list);
					// maxrow, the server's total row count, is stored in the session for paging. A
					// new scroll listener is set on every page.
					SessionApp.maxrow = bean.getMaxrow();
					lv.setOnScrollListener(new PageScrollListener(SendRecvMessActivity.this, lv));
					BaseAdapter adapter;
					if (issend) {
						if (sendMessageAdapter == null) {
							sendMessageAdapter = new SendMessageItemAdapter(SendRecvMessActivity.this, messages);
							lv.setAdapter(sendMessageAdapter);
						} else {
							// For later pages, GsonUtils.addAll returns the merged array, which
							// replaces the adapter's array before notifyDataSetChanged.
							sendMessageAdapter.array = GsonUtils.addAll(sendMessageAdapter.array, bean.getBody());
						}
						adapter = sendMessageAdapter;
					} else {
						if (messageAdapter == null) {
							messageAdapter = new MessageItemAdapter(SendRecvMessActivity.this, messages);
							lv.setAdapter(messageAdapter);
						} else {
							messageAdapter.array = GsonUtils.addAll(messageAdapter.array, bean.getBody());
						}
						adapter = messageAdapter;
					}
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	void setButtonView() {
		ImageView rb = (ImageView) findViewById(R.id.return_button);
		TextView rtv = (TextView) findViewById(R.id.return_text);
		rb.setVisibility(View.VISIBLE);
		rtv.setVisibility(View.VISIBLE);
		rb.setOnClickListener(new ToBackClickListener(this));
		rtv.setOnClickListener(new ToBackClickListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.send_recv_mess, menu);
		return true;
	}
}
