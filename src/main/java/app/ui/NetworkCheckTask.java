/*
 * A timer task with three jobs chosen by kind. Kind 0 posts a CheckRunnable to the main thread
 * when the monitored activity has no connection. Kind 1 sends message 0 to a ProgressTimer's
 * handler until the timer is finished. Any other kind sends message 1 to a FloatMenuView's handler
 * while it is not being touched.
 */
package app.ui;

import app.cache.task.TaskExecutor;

import tasks.CheckRunnable;

import android.app.Activity;

import com.obvavo.floatView.FloatMenuView;

import progress.ProgressTimer;

import java.util.TimerTask;

public final class NetworkCheckTask extends TimerTask {
	public final int kind;
	public final Object target;

	/**
	 * kind=0: network check
	 * kind=1: progress timer tick
	 * otherwise: float menu timer tick
	 */
	public NetworkCheckTask(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public void run() {
		switch (kind) {
			case 0: {
				NetworkMonitor monitor = (NetworkMonitor) target;
				final boolean connected = NetworkMonitor.isNetworkConnected((Activity) monitor.listener);
				if (!connected) {
					// The check runs on the Timer's thread, so the reaction is posted to the main
					// thread.
					TaskExecutor.postToMain(new CheckRunnable(1, this));
				}
				break;
			}
			case 1: {
				ProgressTimer timer = (ProgressTimer) target;
				if (!timer.finished) {
					timer.handler.sendEmptyMessage(0);
				}
				break;
			}
			default: {
				FloatMenuView view = (FloatMenuView) target;
				if (!view.isTouching) {
					view.handler.sendEmptyMessage(1);
				}
				break;
			}
		}
	}
}
