/*
 * A lazily created singleton that polls connectivity. start schedules a NetworkCheckTask on a new
 * Timer after one second and then every five seconds. isNetworkConnected reports whether an active
 * network is connected.
 */
package app.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Timer;

public final class NetworkMonitor {
	public static NetworkMonitor instance;
	public Object timer;
	/**
	 * Must hold an Activity before the first check runs, because the check task casts it.
	 */
	public Object listener;
	public boolean started;
	public boolean connected;

	public static NetworkMonitor getInstance() {
		if (instance == null) {
			NetworkMonitor monitor = new NetworkMonitor();
			monitor.timer = null;
			monitor.listener = null;
			monitor.started = false;
			monitor.connected = false;
			instance = monitor;
		}
		return instance;
	}

	public void start() {
		// The started flag makes start run only once; a second call would otherwise schedule
		// another timer.
		if (started) return;
		started = true;
		timer = new Timer();
		NetworkCheckTask checkTask = new NetworkCheckTask(0, this);
		((Timer) timer).schedule(checkTask, 1000L, 5000L);
	}

	/**
	 * Returns false when there is no active network or the active network is not connected.
	 */
	public static boolean isNetworkConnected(Context activity) {
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager connectivityManager = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 获取连接后的网络信息
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
	    // 判断NetworkInfo对象是否为空 并且能否连接
		if (networkInfo != null && networkInfo.isConnected()) {
			return true;
		}else{
			return false;
		}
	}

}
