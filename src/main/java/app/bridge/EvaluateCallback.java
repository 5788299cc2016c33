package app.bridge;

import android.util.Log;
import android.webkit.ValueCallback;

public final class EvaluateCallback implements ValueCallback {
    public final void onReceiveValue(Object object) {
        String string = (String) object;
        Log.d("morgan", "postMessage2~~~~~ " + string);
    }
}
