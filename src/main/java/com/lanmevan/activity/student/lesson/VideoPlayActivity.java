/*
 * Plays SessionApp.videoUrl in landscape on a SurfaceView through VideoPlayer, which also drives
 * the seek bar and time label. setButtonView wires the play/pause toggle and the return buttons,
 * and it starts LearnAsyncTask. That task reads this student's DQWZ and SC for the current
 * courseware and passes them to the player. Return clicks and onDestroy both stop the player, and
 * seek bar drags are applied when the finger lifts.
 */
package com.lanmevan.activity.student.lesson;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanmevan.R;
import com.lanmevan.activity.BaseActivity;
import com.lanmevan.communication.CommunBean;
import com.lanmevan.session.SessionApp;
import com.lanmevan.tool.VideoPlayer;
import com.lanmevan.util.BaseAsyncTask;
import com.lanmevan.util.GsonUtils;
import com.lanmevan.util.StringUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

public class VideoPlayActivity extends BaseActivity {
	private Button btnPlayUrl, btnPause, btnStop;
	private SurfaceView surfaceView;
	/**
	 * Assigned last in onCreate. Every click handler, the seek listener and LearnAsyncTask's
	 * handler dereference it, so it must exist before any of them fire.
	 */
	private VideoPlayer player;
	private SeekBar skbProgress;
	private TextView tvtime ;
	private ImageView bofang ;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on while this window is showing, so playback does not let the device
		// sleep.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_video_play);
		
		setHeadTitle(SessionApp.menuname);
		
		setButtonView();
		
		// 设置横屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		surfaceView = (SurfaceView) this.findViewById(R.id.surfaceView_video);
		skbProgress = (SeekBar) this.findViewById(R.id.skbProgress);
		skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
		tvtime = (TextView)this.findViewById(R.id.tv_time);
		// This runs after setButtonView, so the listeners and the request set up there rely on
		// running only after onCreate completes.
		player = new VideoPlayer(surfaceView, skbProgress , tvtime ,0);
	}

	void setButtonView() {
		ImageView rb = (ImageView) findViewById(R.id.return_button);
		TextView rtv = (TextView) findViewById(R.id.return_text);
		bofang = (ImageView)findViewById(R.id.bt_bofang) ;

		rb.setVisibility(View.VISIBLE);
		rtv.setVisibility(View.VISIBLE);
		rb.setOnClickListener(new ReturnListener());
		rtv.setOnClickListener(new ReturnListener());
		
		TextView view = (TextView) this.findViewById(R.id.right_text);

		bofang.setOnClickListener(new View.OnClickListener() {

			// start records whether playUrl has run once; flag records whether the player is
			// currently meant to be playing.
			boolean flag = false;
			boolean start = false;

			@Override
			public void onClick(View v) {
				// Three-state toggle. The first click loads and plays the URL. After that, clicks
				// alternate between pause and play, and the icon is swapped to match each state.
				if (!start) {
					start = true;
					flag = true;
					bofang.setImageResource(R.drawable.bt_unselected_zanting);
					String url = SessionApp.videoUrl ;
					player.playUrl(url);
				} else if (!flag) {
					player.play();
					flag = true;
					bofang.setImageResource(R.drawable.bt_unselected_zanting);
				} else {
					player.pause();
					flag = false;
					bofang.setImageResource(R.drawable.bt_unselected_kaishi);
				}
			}
		});
		
		// The SQL uses ? placeholders filled in order from sqlparams, here the courseware id and
		// then the student id. islist is false, so a single object is expected back.
		LearnAsyncTask clist = new LearnAsyncTask() ;
		clist.method = HttpRequest.HttpMethod.POST;
		clist.url = "appController.do?commonSql";
		clist.islist = false ;
		clist.usesql = true ;
		clist.sql = " select lc.dqwz as DQWZ , lc.sc as SC from l_learn l , l_lrean_courseware lc where l.kcid = lc.kcid and l.xsid = lc.xsid and lc.kjid = ? and l.xsid = ? " ;
		clist.sqlparams = new Object[]{SessionApp.coursewareid, SessionApp.studentid};
		clist.execute();
	}

	@Override
	protected void onDestroy() {
		// Stops the player even when leaving through a return button, which has already called
		// stop before finish.
		super.onDestroy();
		// 离开播放页面时停止并释放播放器
		player.stop();
	}

	class ReturnListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Stops playback before finish so the player is not left running after the screen
			// closes.
			player.stop();
			finish();
		}
		
	}

	/**
	 * 点击事件
	 */
	class ClickEvent implements View.OnClickListener {
		/**
		 * 播放/暂停 事件处理
		 */
		@Override
		public void onClick(View v) {
			if (v == btnPause) {
				player.pause();
			} else if (v == btnPlayUrl) {
				String url = SessionApp.videoUrl ;
				player.playUrl(url);
			} else if (v == btnStop) {
				player.stop();
			}
		}
	}

	/**
	 * 进度条
	 */
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {

		/**
		 * Holds the target position computed from the bar, in the same units as getDuration; it is
		 * used only when the drag ends.
		 */
		int progress;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Scales the bar position to the media length. With a duration of 600000, progress 50
			// and max 100, this gives 600000 * 50 / 100 = 300000.
			this.progress = player.mediaPlayer.getDuration() * progress / seekBar.getMax();
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// 当指定时间
			player.mediaPlayer.seekTo(progress);
		}
	}
	
	class LearnAsyncTask extends BaseAsyncTask{
		@Override
		protected void handler(String result) {
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			if(StringUtils.isNotEmpty(bean.getBody())){
				try {
					JSONObject lobject = new JSONObject(bean.getBody());
					int dqwz = lobject.getInt("DQWZ");
					int sc = lobject.getInt("SC");
					player.setSc(sc);
					player.setYjbf(dqwz);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
}
