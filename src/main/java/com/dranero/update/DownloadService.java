package com.dranero.update;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadService extends IntentService {
	
	private static final String TAG = "DownloadService";
	private static final int BUFFER_SIZE = 10 * 1024;
	public static final String ACTION_DOWNLOAD = "com.bb.prize.DOWNLOAD_APK";

	private Intent broadcastIntent;

	public DownloadService() {
		super("DownloadService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		NotificationHelper notificationHelper = new NotificationHelper(this);
		String downloadUrl = intent.getStringExtra("downloadUrl");
		int forceUpdate = intent.getIntExtra("forceUpdate", 0);

		if(forceUpdate == 1){
			broadcastIntent = new Intent();
			broadcastIntent.setAction(ACTION_DOWNLOAD);
			broadcastIntent.setPackage(getPackageName());
		}

		FileOutputStream outStream = null;
		InputStream inputStream = null;

		try {
			URL url = new URL(downloadUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");  
            conn.setDoOutput(false);
            conn.setConnectTimeout(10 * 1000); 
            conn.setReadTimeout(10 * 1000); 
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8"); 
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.connect();
            long contentLength = conn.getContentLength();
			long totalBytesRead = 0;
            inputStream = conn.getInputStream();
            File cacheDirectory = StorageUtils.getCacheDirectory(this);
            String filename = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1, downloadUrl.length());
            File file = new File(cacheDirectory, filename);
            outStream = new FileOutputStream(file);
            int lastPercent = 0;
            byte[] buffer = new byte[BUFFER_SIZE];
            while (true) {  
                int numread = inputStream.read(buffer);  
                if (numread == -1) {  
                    break;  
                }
				totalBytesRead += numread;
                outStream.write(buffer, 0, numread);
                int percent = contentLength > 0 ? (int) (totalBytesRead * 100 / contentLength) : lastPercent;
                if(percent != lastPercent){
					if (forceUpdate == 1){
						if(broadcastIntent != null) {
							broadcastIntent.putExtra("curProgress", percent);
							sendBroadcast(broadcastIntent);
						}
					}else {
						notificationHelper.updateProgress(percent);
					}

                }
				lastPercent = percent;
            } // end while

			if (forceUpdate == 1){
				if(broadcastIntent != null) {
					broadcastIntent.putExtra("curProgress", -1);
					broadcastIntent.putExtra("apkFile",file.getAbsolutePath());
							sendBroadcast(broadcastIntent); //通知界面更新
				}
			}else {
				ApkUtils.installAPk(this, file);
				notificationHelper.cancel();
			}
		} catch (Exception e) {
			Log.e(TAG, "download apk file error:" + e.getMessage());
			notificationHelper.cancel();
		} finally {
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {}
			}
			
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {}
			}
		}
    }

}
