// Stand-in for the placeholder service the native plug-in loader hosts plug-ins in: empty.
package app.stub;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class StubService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
