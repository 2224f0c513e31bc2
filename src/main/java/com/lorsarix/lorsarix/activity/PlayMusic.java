/*
 * Plays a remote audio clip through one shared static MediaPlayer and caches the file under
 * Constant.SDCARD, named by the URL's last path segment, while swapping a voice icon. When isplay
 * is set, play acts as a stop. Otherwise it marks playback started, downloads the file on a
 * background thread if it is not cached, and posts code 341 with the local path to
 * fileReadyHandler. That handler prepares and starts the player on a new thread. On completion or
 * on a stop request, handler2 resets the icon held in imageViewa according to tags. All state is
 * static, so only one clip and one icon are tracked at a time.
 */
package com.lorsarix.lorsarix.activity;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.lorsarix.ac.R;
import com.lorsarix.lorsarix.common.Constant;
import com.lorsarix.lorsarix.utils.ProcessDialogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class PlayMusic {

	/**
	 * A single player is reused across calls and reset before each new source.
	 */
	public static MediaPlayer mp = new MediaPlayer();
	private static Context playContext;
	/**
	 * Set to true by play and cleared on completion or on message 901; it decides whether the next
	 * call plays or stops.
	 */
	public static boolean isplay = false;
	public static ImageView imageViewa;
	/**
	 * Holds isMe from the latest started call and picks which idle icon handler2 restores.
	 */
	public static int tags;

	static Handler fileReadyHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Only code 341 is handled, and its obj must be the local file path.
			if (msg.what == 341) {
				final String path = (String) msg.obj;
				Thread aa = new Thread() {
					@Override
					public void run() {
						try {
							mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
							// reset puts the player back to idle so setDataSource accepts a new
							// path after an earlier clip.
							mp.reset();
							mp.setDataSource(path);
							mp.prepare();
							mp.start();
							mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer arg0) {
									isplay = false;
									// Completion posts 212 so the icon is restored on handler2's
									// thread rather than the player's.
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
					};
				};
				aa.start();
			}
		}
	};

	public static Handler handler2 = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 212) {
				// tags equal to 1 restores yuyin_hua; any other value restores yuyin_hua2.
				if (tags == 1) {
					imageViewa.setImageResource(R.drawable.yuyin_hua);
				} else {
					imageViewa.setImageResource(R.drawable.yuyin_hua2);
				}
			} else if (msg.what == 901) {
				// Message 901 clears the flag before pausing and stopping the shared player.
				isplay = false;
				mp.pause();
				mp.stop();
			}
		}
	};

	public static void play(Context context, final String url, ImageView playView, int isMe) {
		// A call made while playing only stops. It posts 901, then 212, so the icon of the clip
		// that was playing is reset; this call's url and playView are not used.
		if (isplay) {
			handler2.sendEmptyMessage(901);
			handler2.sendEmptyMessage(212);
		} else {
			if (isMe == 1) {
				playView.setImageResource(R.drawable.yuyin_huabai1);
			} else {
				playView.setImageResource(R.drawable.yuyin_huabai2);
			}

			isplay = true;
			tags = isMe;
			playContext = context;
			imageViewa = playView;

			// The filename is the text after the last '/'. For example, ".../a/b.amr" becomes
			// "b.amr" under Constant.SDCARD, so URLs that end in the same segment share one cache
			// file.
			int index = url.lastIndexOf("/");
			String filename = url.substring(index + 1, url.length());
			final String path = Constant.SDCARD + filename;
			File file = new File(path);
			if (!file.exists()) {
				new Thread() {
					public void run() {
						try {
							URL urln = new URL(url);
							HttpURLConnection conn = (HttpURLConnection) urln.openConnection();
							// Only a 6000 ms connect timeout is set here.
							conn.setConnectTimeout(6000);
							// 开启连接
							conn.connect();
							// 得到返回码
							if (conn.getResponseCode() == 200) { // 200正常的返回码
								InputStream is = conn.getInputStream();
								if (is != null) { // 防空判断
									int index = url.lastIndexOf("/");
									String filename = url.substring(index + 1, url.length());
									final String path = Constant.SDCARD + filename;
									File dir = new File(Constant.SDCARD);
									if (!dir.exists()) {
										dir.mkdirs();
									}
									File file = new File(dir, filename);
									// The data is written to a ".tmp" file and then renamed. The
									// cached name appears only after a full download, so the
									// exists() check in play never picks up a partial file.
									File tmp = new File(dir, filename + ".tmp");
									tmp.createNewFile();
									// 定义输出流
									FileOutputStream os = new FileOutputStream(tmp);
									// 缓存区
									byte[] buffer = new byte[1024];
									// 记录流读取的标记
									int t;
									// 循环读取流
									while ((t = is.read(buffer)) != -1) {
										os.write(buffer, 0, t);
									}
									os.close();
									// When the rename fails, the temp file is deleted and an
									// IOException is thrown into the catch below, which closes the
									// progress dialog and plays nothing.
									if (!tmp.renameTo(file)) {
										tmp.delete();
										throw new IOException("rename failed");
									}
									is.close();
									conn.disconnect();
									// 341 is posted only after the file is complete and renamed.
									Message msg = new Message();
									msg.obj = path;
									msg.what = 341;
									fileReadyHandler.sendMessage(msg);
								}
							}
						} catch (MalformedURLException e) {
							e.printStackTrace();
							ProcessDialogUtils.closeProgressDilog();
						} catch (IOException e) {
							e.printStackTrace();
							ProcessDialogUtils.closeProgressDilog();
						}
					}
				}.start();
			} else {
				// A cached file skips the download and goes straight to the same handler message.
				Message msg = new Message();
				msg.obj = path;
				msg.what = 341;
				fileReadyHandler.sendMessage(msg);
			}
		}
	}
}
