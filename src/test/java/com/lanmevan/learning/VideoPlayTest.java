/*
 * Exercises the video player screen against Robolectric's ShadowMediaPlayer. It covers resuming
 * from the student's own saved position, pausing and restarting, seeking from the seek bar, and
 * releasing the player through both the return button and the back key. video prepares the session
 * and the media info before each launch.
 */
package com.lanmevan.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanmevan.AppTestBase;
import com.lanmevan.R;
import com.lanmevan.activity.student.lesson.VideoPlayActivity;
import com.lanmevan.communication.CommunicationUtil;
import com.lanmevan.session.SessionApp;
import com.lanmevan.tool.VideoPlayer;

import java.sql.Connection;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import server.Server;

public class VideoPlayTest extends AppTestBase {

	/**
	 * Registers the video URL with a duration of 60000 ms so the fake player can prepare it. Async
	 * tasks run inline, so the saved position is fetched before playback begins.
	 */
	static void video() {
		asStudent();
		SessionApp.menuname = "管理学导论视频";
		SessionApp.coursewareid = "kw02";
		SessionApp.videoUrl = CommunicationUtil.SUFFIX_URL + "uploadfile/learning/kw02.mp4";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SessionApp.videoUrl), new ShadowMediaPlayer.MediaInfo(60000, 100));
		// 让保存的播放位置在开始播放前就已取回
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@Test
	public void videoResumesPausesSeeksAndStops() throws Exception {
		video();
		// 李四 has watched the same courseware further: 张三 resumes from his own position
		try (Connection c = Server.connect()) {
			// Another student's progress on the same courseware is saved at 40000 ms, which the
			// position check below must not pick up. The finally block removes these rows even if
			// the launch throws.
			Server.update(c, "insert into l_learn values ('ll00', 's002', 'k01', '0')");
			Server.update(c, "insert into l_lrean_courseware values ('kl00', 's002', 'k01', 'kw02', 40000, 100, '0')");
		}
		VideoPlayActivity activity;
		try {
			activity = launch(VideoPlayActivity.class);
		} finally {
			try (Connection c = Server.connect()) {
				Server.update(c, "delete from l_learn where id = 'll00'");
				Server.update(c, "delete from l_lrean_courseware where id = 'kl00'");
			}
		}
		// The screen's MediaPlayer is read from its private player field by reflection.
		MediaPlayer mp = ReflectionHelpers.<VideoPlayer>getField(activity, "player").mediaPlayer;

		activity.findViewById(R.id.bt_bofang).performClick();
		// After about one second of main-looper time, the position must lie between 5000 and 7000
		// ms and the label must read 00:05 or 00:06 of 01:00. This shows playback resumed from the
		// student's own position and not from 40000.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertTrue(mp.isPlaying());
		assertTrue(mp.getCurrentPosition() >= 5000 && mp.getCurrentPosition() < 7000);
		String time = ((TextView) activity.findViewById(R.id.tv_time)).getText().toString();
		assertTrue(time, time.matches("00:0[56]/01:00"));

		activity.findViewById(R.id.bt_bofang).performClick();
		assertFalse(mp.isPlaying());
		activity.findViewById(R.id.bt_bofang).performClick();
		assertTrue(mp.isPlaying());

		SeekBar bar = activity.findViewById(R.id.skbProgress);
		// Half of the bar maps to half of the 60000 ms duration, so ending the touch there seeks
		// to about 30000.
		bar.setProgress(bar.getMax() / 2);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(30000, mp.getCurrentPosition(), 100);

		activity.findViewById(R.id.return_button).performClick();
		// Return releases the player, leaving it in END, and finishes the screen.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void leavingByTheBackKeyReleasesThePlayer() {
		video();
		ActivityController<VideoPlayActivity> controller = Robolectric.buildActivity(VideoPlayActivity.class).setup();
		MediaPlayer mp = ReflectionHelpers.<VideoPlayer>getField(controller.get(), "player").mediaPlayer;
		controller.get().findViewById(R.id.bt_bofang).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertTrue(mp.isPlaying());
		// Pressing back and then running pause, stop and destroy must also leave the player
		// released.
		controller.get().onBackPressed();
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
	}
}
