/*
 * Handles clicks on a network-error view. Mode 0 shows a short toast asking for a connection, and
 * any other mode opens the system Wi-Fi picker. Both cast the monitor's listener to Activity.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

public final class NetworkErrorClickListener implements View.OnClickListener {

	public final NetworkMonitor owner;
	public final int mode;

	/**
	 * @param mode 0 = show toast, otherwise open the Wi-Fi network picker
	 */
	public NetworkErrorClickListener(NetworkMonitor owner, int mode) {
		this.mode = mode;
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		if (mode == 0) {
			Toast.makeText((Activity) owner.listener, "网络异常，确保网络状态连接上才可以继续游戏", 0).show();
		} else {
			Intent intent = new Intent();
			intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
			((Activity) owner.listener).startActivity(intent);
		}
	}
}
