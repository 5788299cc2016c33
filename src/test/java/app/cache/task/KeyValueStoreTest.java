/*
 * Checks that launch moves the legacy obvavoConf SharedPreferences into KeyValueStore, leaves the
 * old preferences empty, and keeps values after both KeyValueStore's and MMKV's in-memory caches
 * are cleared. Also checks what empty, null and missing keys return.
 */
package app.cache.task;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;
import app.ad.GameAdController;
import com.tencent.mmkv.MMKV;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import testsupport.AppRun;

/** The app's key-value store: legacy preferences moved in at start, values kept over a restart. */
@RunWith(RobolectricTestRunner.class)
public class KeyValueStoreTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void legacyPreferencesMovedInAndKeptOverRestart() {
        app.getSharedPreferences("obvavoConf", Context.MODE_PRIVATE).edit()
                .putString("user_uuid", "legacy-user").putInt("interAdCount", 5).commit();
        AppRun.launch();
        assertEquals("legacy-user", GameAdController.getInstance().getUserUuid());
        // After the move the old preferences hold nothing.
        assertTrue(app.getSharedPreferences("obvavoConf", Context.MODE_PRIVATE).getAll().isEmpty());
        KeyValueStore store = KeyValueStore.lookup("obvavoConf");
        assertEquals(5, store.getInt(0, "interAdCount"));
        store.putLong("kept", 42L);

        // A restart: the process's stores are gone, their files stay.
        KeyValueStore.instances.clear();
        ReflectionHelpers.<Map<?, ?>>getStaticField(MMKV.class, "stores").clear();
        KeyValueStore again = KeyValueStore.getInstance(app, "obvavoConf");
        assertNotSame(store, again);
        assertEquals(42L, again.getLong("kept", 0L));
        assertEquals("legacy-user", again.getString("user_uuid"));
    }

    @Test
    public void defaultsAndEmptyKeys() {
        KeyValueStore store = KeyValueStore.getInstance(app, "defaults");
        store.putString("", "x");
        // A null key is accepted, but getInt with a null key returns its default 7, so the 5
        // cannot be read back.
        store.putInt(5, null);
        // The "x" written under the empty key cannot be read back, and a missing key also gives
        // "".
        assertEquals("", store.getString(""));
        assertEquals(7, store.getInt(7, null));
        assertEquals(9L, store.getLong("missing", 9L));
        assertEquals("", store.getString("missing"));
    }
}
