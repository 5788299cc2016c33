package tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import app.ui.NetworkCheckTask;
import app.ui.NetworkErrorClickListener;
import app.ui.NetworkMonitor;

/**
 * The no-network prompt, run on the main thread.
 * kind=1: target is the NetworkCheckTask that found the network down; shows the prompt on the
 * monitor's activity unless one is showing. Its buttons stay on screen: "继续游戏" toasts
 * (NetworkErrorClickListener mode 0) and "设置网络" opens the Wi-Fi picker (mode 1).
 * otherwise: target is the monitor; checks every second while the prompt shows and closes it once
 * the network is back, so the game goes on.
 */
public final class CheckRunnable implements Runnable {

    /** The prompt on screen, if any. */
    public static AlertDialog prompt;

    public final int kind;
    public final Object target;

    public CheckRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1: {
                NetworkMonitor monitor = (NetworkMonitor) ((NetworkCheckTask) target).target;
                Activity activity = (Activity) monitor.listener;
                if (activity == null || activity.isFinishing() || (prompt != null && prompt.isShowing())) {
                    return;
                }
                AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setTitle("网络异常")
                        .setMessage("当前网络不可用，请检查网络设置")
                        .setCancelable(false)
                        .setPositiveButton("继续游戏", null)
                        .setNegativeButton("设置网络", null)
                        .create();
                dialog.show();
                // Set after show, so a click does not close the prompt.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                        .setOnClickListener(new NetworkErrorClickListener(monitor, 0));
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                        .setOnClickListener(new NetworkErrorClickListener(monitor, 1));
                prompt = dialog;
                new Handler(Looper.getMainLooper()).postDelayed(new CheckRunnable(2, monitor), 1000L);
                break;
            }
            default: {
                NetworkMonitor monitor = (NetworkMonitor) target;
                AlertDialog dialog = prompt;
                if (dialog == null || !dialog.isShowing()) {
                    return;
                }
                monitor.connected = NetworkMonitor.isNetworkConnected(dialog.getContext());
                if (monitor.connected) {
                    dialog.dismiss();
                    prompt = null;
                } else {
                    new Handler(Looper.getMainLooper()).postDelayed(this, 1000L);
                }
                break;
            }
        }
    }
}
