/*
 * Downloads the file named by the intent's "url" extra on a worker thread, shows its progress in a
 * notification and then opens the package installer on it. onStartCommand starts one thread per
 * request, which runs download and then install. On any exception the thread posts a failure
 * notification and sends a toast to the main thread through mHandler. Each thread stops only its
 * own start id, and all requests share NOTIFY_ID, so two downloads at once update the same
 * notification.
 */
package com.jalvalio.android.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import com.jalvalio.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载安装包: downloads the extra "url" in the background with a progress notification, then opens the installer.
 */
public class DownloadService extends Service {
	/**
	 * Every notification of this service uses this id, so each update replaces the last one and
	 * install can cancel it.
	 */
	private static final int NOTIFY_ID = 0x100;
	private NotificationManager mManager;
	private Handler mHandler;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Bound to the main looper because the failure toast is raised from the download thread
		// through post.
		mHandler = new Handler(Looper.getMainLooper());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final String url = intent.getStringExtra("url");
		new Thread() {
			@Override
			public void run() {
				try {
					install(download(url));
				} catch (Exception e) {
					e.printStackTrace();
					showNotification("下载失败", -1);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(DownloadService.this, "下载失败，请稍后再试！", Toast.LENGTH_SHORT).show();
						}
					});
				}
				// stopSelf(startId) stops the service only when startId is the latest start, so an
				// earlier thread finishing does not end a later download.
				stopSelf(startId);
			}
		}.start();
		// After being killed the service is not restarted, so an interrupted download is not
		// resumed.
		return START_NOT_STICKY;
	}

	/**
	 * 下载文件，进度显示在通知栏
	 */
	private File download(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(20000);
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new Exception("HTTP " + conn.getResponseCode());
		}
		// This is -1 when the server sends no length, and the percentage then stays at 0.
		int total = conn.getContentLength();
		// Named after the URL's last path segment, in the app's external Downloads folder; a file
		// of the same name is overwritten.
		File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
				Uri.parse(url).getLastPathSegment());
		InputStream in = conn.getInputStream();
		OutputStream out = new FileOutputStream(file);
		byte[] buffer = new byte[8192];
		int count = 0, len, shown = -1;
		showNotification("正在下载", 0);
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
			count += len;
			// count * 100L is computed as a long so that large files cannot overflow int;
			// 5,000,000 of 20,000,000 bytes gives 25.
			int percent = total > 0 ? (int) (count * 100L / total) : 0;
			// The notification is posted only when the percentage enters a new 5% step (0, 5, 10
			// and so on), which caps it at about 21 updates.
			if (percent / 5 != shown) {
				shown = percent / 5;
				showNotification("正在下载", percent);
			}
		}
		out.close();
		in.close();
		conn.disconnect();
		return file;
	}

	/**
	 * 交给系统安装程序
	 */
	private void install(File file) {
		mManager.cancel(NOTIFY_ID);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * progress -1: the download failed
	 */
	private void showNotification(String title, int progress) {
		Notification.Builder builder = new Notification.Builder(this)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(title)
				.setAutoCancel(progress < 0);
		if (progress >= 0) {
			// An ongoing notification cannot be swiped away while the download runs.
			builder.setProgress(100, progress, false).setContentText(progress + "%").setOngoing(true);
		}
		mManager.notify(NOTIFY_ID, builder.build());
	}
}
