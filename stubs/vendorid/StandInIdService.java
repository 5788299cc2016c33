// Stand-in for the phone vendors' bound device id services (ASUS, Coolpad, creator, Honor, Huawei,
// MSA, Oppo, Samsung, ZUI): its binder answers every interface call with `id` (a string after no
// exception), whatever the interface; code 0, which names no interface call, gets no answer.
// Under Robolectric, hand onBind's binder to ShadowApplication for the vendor's intent.
package vendorid;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

public class StandInIdService extends Service {
    /** The id every call answers. */
    public static volatile String id = "stand-in-oaid-0001";
    /** The transaction codes asked, in order. */
    public static final List<Integer> calls = new ArrayList<>();

    /** The binder answering with `id`. */
    public static IBinder binder() {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                if (code < FIRST_CALL_TRANSACTION || code > LAST_CALL_TRANSACTION) {
                    return false;
                }
                synchronized (calls) {
                    calls.add(code);
                }
                if (reply != null) {
                    reply.writeNoException();
                    reply.writeString(id);
                }
                return true;
            }
        };
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder();
    }
}
