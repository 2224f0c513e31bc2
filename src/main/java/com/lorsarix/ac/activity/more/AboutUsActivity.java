/*
 * Shows the about-us screen. Its rows open the terms, disclaimer and help pages in
 * UseItemActivity, start VersionUpdateService for an update check, or offer to call the number
 * shown in tv_phone. It also holds a resumable APK download: xiazai asks for confirmation, xiazai2
 * posts a 0% notification, downFile streams the file on a worker thread while saving the byte
 * count under the dizhi key, and handlerDown turns the notification into an install prompt. A
 * static dialog, shared by showOpenWebDialog and closeDialog, offers to open a URL in a browser.
 */
package com.lorsarix.ac.activity.more;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.service.VersionUpdateService;
import com.lorsarix.lorsarix.activity.BaseObjectActivity;
import com.lorsarix.lorsarix.activity.UseItemActivity;
import com.lorsarix.lorsarix.common.Constant;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 关于我们
 * 
 */
public class AboutUsActivity extends BaseObjectActivity implements
		View.OnClickListener
{

	// 检查更新 使用条款 免责声明
	private LinearLayout rl_about_us_app_version, rl_about_us_use_item,
			rl_about_us_mianze_claim, rl_about_us_use_help;

	/**
	 * Set in initDatas. It holds the byte count of a partial download so the download can resume,
	 * and holds -100 once the download has finished.
	 */
	private SharedPreferences preferences;
	private String dizhi = "zssq2";
	private int versionCode = -1;
	private TextView tv_phone;
	private boolean serviceIsOpen = false;
	/**
	 * Stops xiazai from starting a second download while one runs; initDatas resets it to false.
	 */
	private boolean isdown = false;
	/**
	 * Static so that the static showOpenWebDialog and closeDialog work on the same dialog.
	 */
	private static Dialog dialog;
	/**
	 * Created in xiazai2 and reused by downFile and handlerDown, so one notification tracks the
	 * whole download.
	 */
	private android.app.NotificationManager updateNotificationManager = null;
	private Notification updateNotification = null;
	private PendingIntent updatePendingIntent = null;

	/**
	 * Passed as the "source" extra when VersionUpdateService is started.
	 */
	public static final String START_SOURCE = "com.beansprout.music.setting";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus_layout);
		initDataAndLayout(false);
	}

	private Handler handlerDown = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// msg.obj carries the file name without ".apk", and arg2 carries the id of the
			// progress notification.
			final String name = (String) msg.obj;
			final int arg2 = msg.arg2;
			SharedPreferences.Editor edit = preferences.edit();
			// Overwrites the saved byte count with -100 to mark the download as complete rather
			// than partial.
			edit.putInt(dizhi, -100);
			edit.commit();
			Intent installIntent = new Intent(Intent.ACTION_VIEW);
			installIntent.setDataAndType(
					Uri.fromFile(new File(Constant.SDCARD, name + ".apk")),
					"application/vnd.android.package-archive");
			// Tapping the notification opens the package installer on the downloaded APK.
			updatePendingIntent = PendingIntent.getActivity(
					AboutUsActivity.this, 0, installIntent, 0);
			updateNotification.defaults = Notification.DEFAULT_SOUND;// 设置为默认的声音
			updateNotification.flags |= Notification.FLAG_AUTO_CANCEL;
			updateNotification.setLatestEventInfo(AboutUsActivity.this, name,
					"下载完成,点击安装。", updatePendingIntent);
			// Reusing the progress notification's id replaces that notification instead of adding
			// a second one.
			updateNotificationManager.notify(arg2, updateNotification);

		}
	};

	public static void showOpenWebDialog(final Activity context,
			final String url, int type)
	{
		// Each call overwrites the field, so closeDialog always acts on the newest dialog.
		dialog = new Dialog(context, R.style.Translucent_NoTitleee);
		View view = LayoutInflater.from(context).inflate(
				R.layout.open_website_layout, null);
		dialog.setContentView(view);
		Button openweb = (Button) view.findViewById(R.id.btn_open_website);
		Button cancel = (Button) view.findViewById(R.id.btn_cancel);
		// Type 1 labels the button for the website; any other value labels it for the WAP site.
		openweb.setText(type == 1 ? "打开网站" : "打开WAP站");
		openweb.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				closeDialog();
				Intent intent = new Intent();
				intent.setData(Uri.parse(url));
				intent.setAction(Intent.ACTION_VIEW);
				context.startActivity(intent);
			}
		});
		cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				closeDialog();
			}
		});
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		window.setAttributes(lp);
		dialog.show();
	}

	public static void closeDialog()
	{
		// The null check covers a call made before any dialog was shown.
		if (dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// 检查更新
		case R.id.rl_about_us_app_version:
			try
			{
				// Reads the installed versionCode; if the lookup fails, the field keeps its
				// previous value, which starts at -1.
				versionCode = getPackageManager().getPackageInfo(
						getPackageName(), 0).versionCode;
				System.out.println(versionCode);
			} catch (PackageManager.NameNotFoundException e)
			{
				e.printStackTrace();
			}
			// The update check runs in VersionUpdateService; this code only starts the service,
			// tagged with START_SOURCE.
			Intent intent = new Intent(this, VersionUpdateService.class);
			intent.putExtra("source", START_SOURCE);
			startService(intent);
			break;
		case R.id.rl_about_us_use_item:
			// All three rows open UseItemActivity with a title and a type: 1 for terms, 2 for the
			// disclaimer, 3 for help.
			jumpToActivity(this, UseItemActivity.class,
					createBundle("使用条款", 1), false);
			break;
		case R.id.rl_about_us_mianze_claim:
			jumpToActivity(this, UseItemActivity.class,
					createBundle("免责申明", 2), false);
			break;
		case R.id.rl_about_us_use_help:
			jumpToActivity(this, UseItemActivity.class,
					createBundle("使用帮助", 3), false);
			break;
		case R.id.tv_phone:
			showMyDialog(this, "拨打电话", "是否拨打电话？", new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Dials whatever trimmed text the phone view shows, as a tel: URI, then closes
					// the confirmation dialog.
					String tel = tv_phone.getText().toString().trim();
					Intent intenttel = new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:" + tel));
					startActivity(intenttel);
					mShowDialog.dismiss();
				}
			});
			break;
		default:
			break;
		}
	}

	private Bundle createBundle(String title, int type)
	{
		Bundle b = new Bundle();
		b.putString("title", title);
		b.putInt("type", type);
		return b;
	}

	private void xiazai(final String downurl, final String name,
			String msg, final int size)
	{
		showMyDialog(this, "掌上社区版本更新", msg, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A second tap during a download only shows a toast. Otherwise the code sets both
				// the shared Constant.isDownLoading flag and the local isdown flag, then starts
				// the download under notification id 22.
				if (isdown)
				{
					showToastMsg("正在下载中……");
				} else
				{
					Constant.isDownLoading = true;
					isdown = true;
					xiazai2(downurl, name, 22, size);
				}
			}
		});
	}

	private void xiazai2(final String downurl, final String name,
			final int arg2, final int size)
	{
		updateNotificationManager = ((android.app.NotificationManager) getSystemService(NOTIFICATION_SERVICE));
		// Posts a 0% notification first, so the progress updates in downFile have an entry to
		// replace.
		updateNotification = new Notification();
		updateNotification.icon = R.drawable.ic_launcher;
		updateNotification.tickerText = name;
		updateNotification.setLatestEventInfo(this, name, "0%", null);
		updateNotificationManager.notify(arg2, updateNotification);
		downFile(downurl, name, arg2, size);
	}

	// 断点续传：从已下载的字节数处继续下载
	private void downFile(final String path, final String name, final int arg2,
			final int size)
	{
		// If external storage is not mounted, nothing is downloaded and no message is shown.
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED))
		{
			new Thread()
			{
				@Override
				public void run()
				{
					// size is the number of bytes already on disk; the request asks only for the
					// rest.
					int totalSize = size;
					try
					{
						URL url = new URL(path);
						HttpURLConnection conn = (HttpURLConnection) url
								.openConnection();
						conn.setAllowUserInteraction(true);
						conn.setConnectTimeout(5000);
						// Requests bytes from totalSize to the end, for example
						// "bytes=1000-2147483647" when 1000 bytes are already saved.
						conn.setRequestProperty("Range", "bytes=" + totalSize
								+ "-" + Integer.MAX_VALUE);
						// A ranged response's content length covers only the remaining bytes, so
						// the saved bytes are added back: 9000 remaining plus 1000 saved gives
						// 10000.
						int updateTotalSize = conn.getContentLength()
								+ totalSize;
						InputStream is = conn.getInputStream();
						File file = new File(Constant.SDCARD, name + ".apk");
						// In "rwd" mode, file content is written straight through to storage; the
						// seek places new bytes after the ones already saved.
						RandomAccessFile fos = new RandomAccessFile(file, "rwd");
						fos.seek(totalSize);
						BufferedInputStream bis = new BufferedInputStream(is);
						byte[] buffer = new byte[1024];
						int aa = 0;
						while (true)
						{
							int len = bis.read(buffer);
							if (len == -1)
							{
								break;
							} else
							{
								fos.write(buffer, 0, len);
								totalSize += len;
								// The percentage uses integer division, so 2024 of 10000 bytes
								// gives 20. Because aa stays 0, every chunk after progress reaches
								// 1% saves the count and updates the notification.
								if (totalSize * 100 / updateTotalSize > aa)
								{
									// Saving totalSize under dizhi lets a later download pass it
									// back as size and resume from there.
									SharedPreferences.Editor edit = preferences
											.edit();
									edit.putInt(dizhi, totalSize);
									edit.commit();
									updateNotification.setLatestEventInfo(
											AboutUsActivity.this, name
													+ "正在更新", totalSize * 100
													/ updateTotalSize + "%",
											null);
									updateNotificationManager.notify(arg2,
											updateNotification);
								}
							}
						}
						fos.close();
						bis.close();
						is.close();
						// On success, the file name and notification id go to handlerDown, which
						// marks the download complete and offers to install.
						Message message = new Message();
						message.obj = name;
						message.what = 1;
						message.arg2 = arg2;
						handlerDown.handleMessage(message);
					} catch (MalformedURLException e)
					{
						// On failure, the saved byte count and the partial file stay in place, so
						// a later start can resume from them.
						e.printStackTrace();
					} catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}.start();
		}
	}

	@Override
	protected void initDatas()
	{
		isdown = false;
		// These preferences must be loaded before downFile or handlerDown write the dizhi key.
		preferences = getSharedPreferences("beak_point_download",
				Context.MODE_PRIVATE);
	}

	@Override
	protected void initViews()
	{
		setHeadTitle("关于我们");
		goBack();
		rl_about_us_app_version = (LinearLayout) findViewById(R.id.rl_about_us_app_version);
		rl_about_us_use_item = (LinearLayout) findViewById(R.id.rl_about_us_use_item);
		rl_about_us_mianze_claim = (LinearLayout) findViewById(R.id.rl_about_us_mianze_claim);
		rl_about_us_use_help = (LinearLayout) findViewById(R.id.rl_about_us_use_help);
		// 展示电话
		tv_phone = (TextView) findViewById(R.id.tv_phone);
	}

	@Override
	protected void initListeners()
	{
		// Uses the views found in initViews, so it must run after initViews; every click goes to
		// onClick.
		rl_about_us_app_version.setOnClickListener(this);
		rl_about_us_use_item.setOnClickListener(this);
		rl_about_us_mianze_claim.setOnClickListener(this);
		rl_about_us_use_help.setOnClickListener(this);
		tv_phone.setOnClickListener(this);
	}
}
