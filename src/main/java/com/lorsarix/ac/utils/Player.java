/*
 * Plays a video from a URL into a SurfaceView and keeps a SeekBar in step with it. A daemon Timer
 * posts a message every second to a Handler that sets the progress, and buffering callbacks set
 * the secondary progress. playUrl resets the player and prepares it asynchronously, and onPrepared
 * then starts playback. stop cancels the timer and releases the player, leaving mediaPlayer null.
 */
package com.lorsarix.ac.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.SeekBar;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 网络视频播放: 画面在 SurfaceView 上, SeekBar 每秒跟随播放进度, 缓冲进度为第二进度
 */
public class Player implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener, SurfaceHolder.Callback {

	public MediaPlayer mediaPlayer;
	private SeekBar skbProgress;
	/**
	 * The timer is a daemon, so it never keeps the process alive. It is cancelled only in stop.
	 */
	private Timer timer = new Timer(true);
	/** playUrl 之后到 stop 或播完之前为 true(含暂停) */
	private boolean playStatue = false;

	public Player(SurfaceView surfaceView, SeekBar skbProgress) {
		this.skbProgress = skbProgress;
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);
		surfaceView.getHolder().addCallback(this);
		// Ticks start at once and repeat every second. TimerTask runs off the thread that created
		// the Player, so the Handler does the bar update on that thread instead.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				handleProgress.sendEmptyMessage(0);
			}
		}, 0, 1000);
	}

	private Handler handleProgress = new Handler() {
		public void handleMessage(Message msg) {
			// Ticks are skipped while paused, after stop, or while the user holds the bar, so a
			// drag in progress is not overwritten.
			if (mediaPlayer == null || !mediaPlayer.isPlaying() || skbProgress.isPressed()) {
				return;
			}
			int duration = mediaPlayer.getDuration();
			if (duration > 0) {
				// Scales the position onto the bar: a max of 100 and 30000 ms of 120000 ms give
				// 25.
				skbProgress.setProgress(skbProgress.getMax() * mediaPlayer.getCurrentPosition() / duration);
			}
		}
	};

	public void play() {
		mediaPlayer.start();
	}

	public void playUrl(String videoUrl) {
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(videoUrl);
			playStatue = true;
			// playStatue is set before preparation finishes, so it already reads true while
			// buffering.
			mediaPlayer.prepareAsync();// 准备好后在 onPrepared 中开始播放
		} catch (Exception e) {
			playStatue = false;
			e.printStackTrace();
		}
	}

	public void pause() {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	public void stop() {
		playStatue = false;
		// This ends the progress ticks for good, because a cancelled Timer cannot be scheduled
		// again.
		timer.cancel();
		if (mediaPlayer != null) {
			try {
				mediaPlayer.stop();
			} catch (IllegalStateException e) {
				// 还在准备中
			}
			// Releasing and nulling the player lets later Handler ticks and surfaceCreated see
			// null and do nothing.
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	public boolean isPlayStatue() {
		return playStatue;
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

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		playStatue = false;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int bufferingProgress) {
		// bufferingProgress is a percent, so a max of 1000 and a value of 40 give 400.
		skbProgress.setSecondaryProgress(skbProgress.getMax() * bufferingProgress / 100);
	}
}
