/*
 * Checks for a newer app version as a Service and, when the server reports a higher inner version,
 * offers to download and install the APK. onStartCommand sends the request only when the start
 * intent carries a source extra. Results come back as messages to mHandler, which compares
 * versions, shows system-alert dialogs and starts loadFileTask. The task writes the file in the
 * background and reports progress through mHandler to a notification; on success installApk checks
 * the package name and signatures before opening the installer. mFile, versionInfo and the
 * notification fields are shared by the handler, the task and the helper methods.
 */
package com.lorsarix.ac.service;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.lorsarix.ac.R;
import com.lorsarix.ac.models.VersionInfo;
import com.lorsarix.ac.network.conveying.BaseHttpRequestListener;
import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;
import com.lorsarix.ac.network.dataresolve.IParseable;
import com.lorsarix.ac.network.dataresolve.RequestParameters;
import com.lorsarix.ac.network.dataresolve.ServerAddress;
import com.lorsarix.ac.network.service.ApiService;
import com.lorsarix.ac.network.service.ApiServiceHttpImpl;
import com.lorsarix.ac.system.AppInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.HashSet;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 版本更新
 * */
public class VersionUpdateService extends Service {

	/**
	 * Message codes for mHandler; NOTIFICATION also serves as the notification ID passed to notify
	 * and cancel.
	 */
	private static final int VERSION_UPDATE_FAIL = 0x01;
	private static final int VERSION_UPDATE_SUCCESS = 0x02;
	private static final int DOWNLOAD_ERROR = 0x03;
	private static final int NOTIFICATION = 0x04;

	private Context mContext;
	private Notification mNotification;
	private NotificationManager mNotificationManager;
	private AlertDialog.Builder mBuilder;
	private AlertDialog mDialog;

	private File mFile;
	private static final String apkName = "beansproutmusic.apk";
	/**
	 * When the source extra equals this value, the failure and up-to-date cases show a dialog;
	 * with any other non-null source they stop without one.
	 */
	public static final String START_SOURCE = "com.beansprout.music.setting";
	public static final String SOURCE = "source";
	private String mSource;
	/**
	 * mCount counts progress updates, and only every FREQUENCY-th one (the 20th) reaches the
	 * notification.
	 */
	private int mCount = 0;
	private int FREQUENCY = 20;

	private String apkPath;

	/**
	 * Stays 0 if the package lookup throws, and the handler then treats the app as needing no
	 * update.
	 */
	private int versionCode = 0;// 本地版本
	private VersionInfo versionInfo;

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = getApplicationContext();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// If this intent has no extras, mSource keeps the value from an earlier start.
		if ((intent != null) && (intent.getExtras() != null)) {
			mSource = intent.getExtras().getString(SOURCE);
		}

		if (mSource != null) {
			ApiService versionUpdate = new ApiServiceHttpImpl();
			RequestParameters params = new RequestParameters();
			// Both results are passed on as messages so that dialogs and the download start on
			// mHandler's thread.
			versionUpdate.versionUpdate(params, new VersionInfo(),
					new BaseHttpRequestListener() {

						@Override
						public void onComplete(IParseable data, String jsonData) {
							super.onComplete(data, jsonData);
							Message msg = mHandler.obtainMessage();
							msg.what = VERSION_UPDATE_SUCCESS;
							msg.obj = data;
							mHandler.sendMessage(msg);
						}

						@Override
						public void onError(IParseable data, int statuCode,
								String errormsg) {
							super.onError(data, statuCode, errormsg);
							Message msg = mHandler.obtainMessage();
							msg.what = VERSION_UPDATE_FAIL;
							msg.obj = data;
							mHandler.sendMessage(msg);
						}

						@Override
						public void onNetworkUnavailable(String errormsg) {
							super.onNetworkUnavailable(errormsg);
							// This case sends no message to the handler.
							System.out.println("-2-3" + errormsg);
						}
					});
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case VERSION_UPDATE_FAIL:
				BaseJsonParseable baseData;

				if ((mSource != null) && (mSource.equals(START_SOURCE))) {
					// msg.obj is the parse object given to onError, and its state description
					// becomes the dialog text.
					baseData = (BaseJsonParseable) msg.obj;
					creatDialog(baseData.mStateDescription, null, false);
				}

				stopSelf();
				break;
			case VERSION_UPDATE_SUCCESS:// 解析数据--此处加对比

				versionInfo = ((VersionInfo) msg.obj);
				System.out.println("shuju----" + versionInfo.toString());

				// 请求内容获取正常,比较当前版本与服务 器版本

				apkPath = AppInfo.getCachePath(mContext);// 获得本地路径
				try {
					versionCode = AppInfo
							.getVersionCode(getApplicationContext());// 获得本地版本
				} catch (PackageManager.NameNotFoundException e1) {
					e1.printStackTrace();
				}

				System.out.println("_________ ____________"
						+ "df_____________________________");
				System.out.println(versionCode + " versuib++++++++++ "
						+ Integer.parseInt(versionInfo.mInnerVersion));

				// Example: installed code 12 and server mInnerVersion "15" give 12 < 15, so the
				// update dialog is shown. With "12" or lower, or with versionCode left at 0, the
				// service stops. mInnerVersion must be a decimal integer string for parseInt.
				if (versionCode == 0
						|| (versionCode >= Integer
								.parseInt(versionInfo.mInnerVersion))) {

					if ((mSource != null) && (mSource.equals(START_SOURCE))) {
						creatDialog(mContext.getResources().getString(
								R.string.version_tishi), null, false);
					}
					stopSelf();

					return;
				}

				// The positive button starts the download into apkPath + apkName; the negative
				// button only closes the dialog.
				creatDialog(versionInfo.mContent,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								mTask = new loadFileTask();
								mTask.execute(versionInfo.mDownloadUrl, apkPath
										+ apkName);
							}
						}, true);

				break;

			case DOWNLOAD_ERROR:
				if (mNotificationManager != null) {
					mNotificationManager.cancel(NOTIFICATION);
				}
				break;

			case NOTIFICATION:
				// arg1 is the percentage shown as text and on the bar, and the notification is
				// cancelled once it reaches 100.
				mNotification.contentView.setTextViewText(R.id.text, msg.arg1
						+ "%");
				mNotification.contentView.setProgressBar(R.id.progressbar, 100,
						msg.arg1, false);
				mNotificationManager.notify(NOTIFICATION, mNotification);

				if (msg.arg1 == 100) {
					mNotificationManager.cancel(NOTIFICATION);
				}
				break;

			default:
				break;
			}

		};
	};

	private loadFileTask mTask;

	/**
	 * The parameters are the relative download URL and the target path; the result is that path on
	 * success or null otherwise.
	 */
	private class loadFileTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			startNotification();
		}

		@Override
		protected String doInBackground(String... params) {
			// The server-relative URL from versionInfo is appended to ServerAddress.urlSuffix.
			String mUrl = ServerAddress.urlSuffix + params[0];
			String mPath = params[1];
			System.out.println("url=" + mUrl);
			System.out.println("PATH=" + mPath);
			long downloadsize = 0;
			long totalsize = 0;

			// mFileSize is parsed as a double and truncated, e.g. "2048.0" gives 2048; this is the
			// divisor for every percentage.
			totalsize = (long) Double
					.parseDouble(versionInfo.mFileSize);
			if (mUrl == null || mPath == null) {
				return null;
			}

			// 首先初始化mFile
			checkLocalApk(mPath);
			// mFile was set by checkLocalApk just above, and an mFile set earlier is kept even if
			// mPath differs.
			HttpClient client = getHttpClient();
			HttpGet request = new HttpGet(mUrl);
			try {
				System.out.println("chang zhengxing--"
						+ (long) Double.parseDouble(versionInfo.mFileSize));
				// downloadsize is 0 here, so the header reads e.g. bytes=0-2048; both 200 and 206
				// are accepted below.
				Header header = new BasicHeader("Range", "bytes=" + downloadsize
						+ "-" + totalsize);
				request.addHeader(header);
				HttpResponse response = client.execute(request);
				int statuCode = response.getStatusLine().getStatusCode();
				if (statuCode != HttpStatus.SC_OK
						&& statuCode != HttpStatus.SC_PARTIAL_CONTENT) {
					mHandler.sendEmptyMessage(DOWNLOAD_ERROR);
					return null;
				}

				InputStream inputStream = response.getEntity().getContent();
				RandomAccessFile fileOutputStream = new RandomAccessFile(mFile,
						"rw");
				// Writing starts at offset downloadsize.
				fileOutputStream.seek(downloadsize);
				byte[] temp = new byte[1024 * 4];
				int i = 0;
				double completesize = 0;

				while ((i = inputStream.read(temp)) != -1) {
					fileOutputStream.write(temp, 0, i);
					completesize += i;

					// Bytes so far over totalsize, truncated: 1024 of 2048 gives 50.
					publishProgress((int) (((double) (downloadsize + completesize) / (double) totalsize) * 100));
					if (isCancelled()) {
						return null;
					}
				}
				// Truncation can leave the final value at 99, e.g. 2047 of 2048, and then 100 is
				// published once more.
				if ((int) (((double) (downloadsize + completesize) / (double) totalsize) * 100) == 99) {
					publishProgress(100);
				}
				inputStream.close();
				// Cuts the file at the written end, so bytes left from a longer earlier file are
				// removed.
				fileOutputStream.setLength(fileOutputStream.getFilePointer());
				fileOutputStream.close();

				// 关闭连接
				client.getConnectionManager().shutdown();
			} catch (IOException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(DOWNLOAD_ERROR);
				client.getConnectionManager().shutdown();

				return null;
			} catch (Exception e) {

				e.printStackTrace();
				return null;
			}

			return mPath;
		}

		private HttpClient getHttpClient() {
			HttpParams params = new BasicHttpParams();
			// 6 s to connect and 10 s per socket read.
			HttpConnectionParams.setConnectionTimeout(params, 6 * 1000);
			HttpConnectionParams.setSoTimeout(params, 10 * 1000);
			return new DefaultHttpClient(params);
		}

		@Override
		protected void onPostExecute(String result) {
			// Cancelled on both success and failure; installation runs only for a non-null path.
			if (mNotificationManager != null) {
				mNotificationManager.cancel(NOTIFICATION);
			}

			if (result != null) {
				installApk(result);
			}
		}

		@Override
		protected void onCancelled() {
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// Runs on the main thread; one notification update per 20 calls, i.e. per up to 80 KB
			// with the 4 KB reads.
			mCount++;
			if (mCount == FREQUENCY) {
				Message msg = mHandler.obtainMessage();
				msg.what = NOTIFICATION;
				msg.arg1 = values[0].intValue();
				mHandler.sendMessage(msg);
				mCount = 0;
			}
		}

	}

	/**
	 * 开启通知
	 */
	private void startNotification() {
		// Creates and posts the progress notification before the download starts; the NOTIFICATION
		// message later updates its RemoteViews.
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		mNotification = new Notification(R.drawable.ic_launcher, null,
				System.currentTimeMillis());
		// 点击通知后自动消失
		mNotification.flags = Notification.FLAG_AUTO_CANCEL;
		mNotification.contentView = new RemoteViews(mContext.getPackageName(),
				R.layout.notification_download);

		mNotificationManager.notify(NOTIFICATION, mNotification);
	}

	/**
	 * 创建提示信息
	 * */
	private void creatDialog(String msg, DialogInterface.OnClickListener li, boolean cancelflag) {

		// Dismisses the earlier dialog so this service has at most one on screen.
		if (mDialog != null && mBuilder != null) {
			mDialog.dismiss();
			mBuilder = null;
			mDialog = null;

		}
		mBuilder = new AlertDialog.Builder(mContext);
		mBuilder.setTitle(R.string.version_updata);
		mBuilder.setCancelable(false);
		mBuilder.setMessage(msg);
		mBuilder.setPositiveButton(R.string.confirm, li);

		if (cancelflag) {
			mBuilder.setNegativeButton(R.string.cancel, null);

		}
		mDialog = mBuilder.create();
		// The system alert window type lets a dialog built on the application context show without
		// an activity; it needs the system alert window permission.
		mDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		mDialog.show();
	}

	/**
	 * 安装应用程序
	 */
	private void installApk(String mPath) {
		// Does nothing if mFile is missing; a package or signature mismatch deletes the file and
		// stops the service.
		if (checkLocalApk(mPath)) {
			if (!isSignedAsInstalled(mFile)) {
				mFile.delete();
				stopSelf();
				return;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(mFile),
					"application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			stopSelf();
		}
	}

	/**
	 * 检测下载的安装包与当前应用的包名和签名是否一致
	 */
	private boolean isSignedAsInstalled(File apk) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(),
				PackageManager.GET_SIGNATURES);
		// Rejects an archive that cannot be parsed, carries no signatures or has another package
		// name.
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (installed.signatures == null) {
				return false;
			}
			// The sets are compared without regard to order, so the APK must have exactly the same
			// signers as the installed app.
			return new HashSet<Signature>(Arrays.asList(installed.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 检测mFile是否存在
	 */
	private boolean checkLocalApk(String mPath) {
		// mFile is created once and reused, and later paths are ignored while it is set.
		if (mFile == null) {
			mFile = new File(mPath);

		}
		return mFile.exists();
	}

}
