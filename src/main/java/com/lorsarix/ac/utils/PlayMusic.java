/*
 * Plays one voice clip at a time through a shared static MediaPlayer and swaps the tapped view's
 * icon between playing and idle images. play() acts as a toggle: while a clip plays it stops it;
 * otherwise it finds the file in AppInfo.SDCARD, downloading it first if absent, and sends message
 * 341 to preparedHandler. That handler prepares and starts the player on a worker thread, and
 * completion sends 212 to handler2 to restore the icon. The static fields isplay, tags and
 * imageViewa carry the current clip's state between these steps.
 */
package com.lorsarix.ac.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.system.AppInfo;
import com.lorsarix.lorsarix.utils.ProcessDialogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 播放录音
 * 
 */
public class PlayMusic {
	/**
	 * One player for all callers; the worker thread and handler2 touch it only while holding the
	 * PlayMusic class lock.
	 */
	public static MediaPlayer mp = new MediaPlayer();
	public static boolean isplay = false;
	public static int tags;// 1 与其他值对应不同的动画图片
	public static ImageView imageViewa;
	private static Context savedContext;

	/**
	 * 语音播放线程处理
	 */
	static Handler preparedHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// prepare() blocks, so it runs on a new thread; the lock keeps a stop request from
			// interleaving with reset and prepare.
			if (msg.what == 341) {
				final String path = (String) msg.obj;
				Thread preparedThread = new Thread() {
					@Override
					public void run() {
						synchronized (PlayMusic.class) {
						try {
							mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
							// reset returns the player to its idle state, which setDataSource
							// requires when a previous clip was loaded or stopped.
							mp.reset();
							mp.setDataSource(path);
							mp.prepare();
							mp.start();
                            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    isplay = false;
                                    handler2.sendEmptyMessage(212);
                                }
                            });
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (SecurityException e) {
							e.printStackTrace();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						}
					}
				};
				preparedThread.start();
			}
		}
	};

	/**
	 * 语音结束动画处理
	 */
	public static Handler handler2 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Restores the idle image on the last view passed to play(), chosen by tags: 1 gives
			// yuyin_hua, any other value yuyin_hua2.
			if (msg.what == 212) {
				if (tags == 1)
					imageViewa.setImageResource(R.drawable.yuyin_hua);
				else
					imageViewa.setImageResource(R.drawable.yuyin_hua2);
			} else if (msg.what == 901) {
				// After stop the player cannot start again without reset, which the 341 path
				// performs.
				isplay = false;
				synchronized (PlayMusic.class) {
					if (mp.isPlaying()) {
						mp.pause();
						mp.stop();
					}
				}
			}
		}
	};

	public static void play(Context context, final String url,
			ImageView imageView, int tag) {
		// Stops the current clip even when url names a different one; a new clip starts only on
		// the next call.
		if (isplay) {
			handler2.sendEmptyMessage(901);
			handler2.sendEmptyMessage(212);

		} else {
			if (tag == 1)
				imageView.setImageResource(R.drawable.yuyin_huabai1);
			else
				imageView.setImageResource(R.drawable.yuyin_huabai2);
			isplay = true;
			tags = tag;
			savedContext = context;
			imageViewa = imageView;
			int index = url.lastIndexOf("/");
			// Takes the text after the last slash, so a/b/v1.amr becomes v1.amr; with no slash
			// lastIndexOf gives -1 and the whole url is used.
			String filename = url.substring(index + 1, url.length());
			final String path = AppInfo.SDCARD + filename;
			File file = new File(path); // path为存放音乐的路径

			if (!file.exists()) {
				new Thread() {

					@Override
					public void run() {
						try {
							URL uri = new URL(url);
							HttpURLConnection conn = (HttpURLConnection) uri
									.openConnection();
							conn.connect();
							conn.setConnectTimeout(6000);
							if (conn.getResponseCode() == 200) {
								InputStream inputStream = conn
										.getInputStream();
								if (inputStream != null) {
									int index = url.lastIndexOf("/");
									String filename = url.substring(index + 1,
											url.length());
									String path = AppInfo.SDCARD + filename;
									// Same directory as AppInfo.SDCARD, so recFile matches path.
									File file = new File(Environment
											.getExternalStorageDirectory()
											+ "/Android/data/com/lorsarix/cache/");
									if (!file.exists()) {
										file.mkdirs();
									}
									final File recFile = new File(file, filename);
									// Writing to a .tmp name and renaming afterwards keeps a
									// partial download from passing the exists check on a later
									// call.
									File tmp = new File(file, filename + ".tmp");
									tmp.createNewFile();
									FileOutputStream outPutStream = new FileOutputStream(
											tmp);
									byte[] buffer = new byte[1024];
									int length = 0;
									while ((length = inputStream.read(buffer)) != -1) {
										outPutStream.write(buffer, 0, length);
									}
									outPutStream.close();
									if (!tmp.renameTo(recFile)) {
										tmp.delete();
										throw new IOException("rename failed");
									}

									inputStream.close();

									conn.disconnect();
									Message msg = new Message();
									msg.obj = path;
									msg.what = 341;
									preparedHandler.sendMessage(msg);
								}
							}
						} catch (MalformedURLException e1) {
							e1.printStackTrace();
							// On a bad URL or an I/O error the progress dialog is closed and
							// nothing plays; a non-200 response does nothing at all.
							ProcessDialogUtils.closeProgressDilog();
						} catch (IOException e1) {
							e1.printStackTrace();
							ProcessDialogUtils.closeProgressDilog();
						}
					}
				}.start();
			} else {
				Message msg = new Message();
				msg.obj = path;
				msg.what = 341;
				preparedHandler.sendMessage(msg);
			}
		}

	}
}
