package app.bridge;

import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 在 WebView 中 监听加载进度
 */
public final class ProgressChromeClient extends WebChromeClient {
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        Log.d("MainActivity", "newProgress：" + newProgress);
    }
}
