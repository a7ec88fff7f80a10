/*
 * Plays a network video on a SurfaceView through MediaPlayer. playUrl starts asynchronous
 * preparation, and onPrepared then seeks to yjbf, starts playback and starts a once-a-second
 * updater on the main looper that moves the seek bar and the time text. The prepared flag gates
 * play, pause and stop, and stop ends the updater and releases the player.
 */
package com.lanmevan.tool;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * 视频播放：在 SurfaceView 中播放网络视频，进度条和时间随播放更新，从上次位置继续播放
 */
public class VideoPlayer implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener {

	public MediaPlayer mediaPlayer;
	private SeekBar skbProgress;
	private TextView timeText;
	// 已学习时长
	private int sc;
	// 已播放位置（毫秒），准备好后从此处继续
	private int yjbf;
	private boolean prepared;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable updater = new Runnable() {
		@Override
		public void run() {
			// After stop the player is null, so the updater returns without posting itself again.
			if (mediaPlayer == null) {
				return;
			}
			int duration = mediaPlayer.getDuration();
			int current = mediaPlayer.getCurrentPosition();
			if (duration > 0) {
				// The product is computed as a long because max 1000 times a position of 3,000,000
				// ms exceeds the int range. For example, max 100, current 30,000 and duration
				// 120,000 give 25.
				skbProgress.setProgress((int) ((long) skbProgress.getMax() * current / duration));
			}
			timeText.setText(format(current) + "/" + format(duration));
			handler.postDelayed(this, 1000);
		}
	};

	public VideoPlayer(SurfaceView surfaceView, SeekBar skbProgress, TextView timeText, int yjbf) {
		this.skbProgress = skbProgress;
		this.timeText = timeText;
		this.yjbf = yjbf;
		surfaceView.getHolder().addCallback(this);
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(this);
	}

	public void setSc(int sc) {
		this.sc = sc;
	}

	public void setYjbf(int yjbf) {
		this.yjbf = yjbf;
	}

	public void playUrl(String url) {
		try {
			mediaPlayer.reset();
			// The flag is cleared before the new source is set, so play and pause do nothing until
			// onPrepared.
			prepared = false;
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		prepared = true;
		if (yjbf > 0) {
			mp.seekTo(yjbf);
		}
		mp.start();
		// Removing any pending updater first keeps only one running when another URL is prepared.
		handler.removeCallbacks(updater);
		handler.post(updater);
	}

	public void play() {
		if (prepared) {
			mediaPlayer.start();
		}
	}

	public void pause() {
		if (prepared) {
			mediaPlayer.pause();
		}
	}

	public void stop() {
		handler.removeCallbacks(updater);
		if (mediaPlayer != null) {
			if (prepared) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
			prepared = false;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (mediaPlayer != null) {
			mediaPlayer.setDisplay(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	private static String format(int millis) {
		int seconds = millis / 1000;
		// 125,000 ms becomes 125 s and prints as 02:05; minutes above 99 simply take more digits.
		return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
	}
}
