package app.bridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class NavigationWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // 在现在的网页跳转，不额外打开其他浏览器
        view.loadUrl(url);
        return true;
    }
}
