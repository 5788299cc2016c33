/*
 * One class that implements many unrelated callback and factory interfaces, with the int mode
 * given at construction choosing what several of them do. Profile-install callbacks turn result
 * codes into log lines unless mode is 3. construct builds a collection and applyNotchSupport picks
 * a window-cutout approach, both by mode. An ad error clears the shared network-ready flag and
 * writes a boolean into a key-value store. The bitmap provider allocates a new bitmap on every
 * request and recycles whatever is handed back, so nothing is pooled. Static getters expose the
 * single GameAdController from its holder.
 */
package app.ad;

import ads.loader.AdCallback;
import ads.loader.NativeIconAdManager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import app.util.SdkUtils;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.internal.ObjectConstructor;
import com.tencent.mmkv.MMKV;

import java.io.Serializable;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

public class AdInitializer implements AdCallback, installer.ProfileInstallCallback, click.ClickCallback, cache.KeyDigestUpdater, bitmap.BitmapProvider, pool.InstanceFactory, ObjectConstructor {
    public final int mode;

    public AdInitializer(int mode) {
        this.mode = mode;
    }

    public static GameAdController getGameAdController() {
        return GameAdController.instanceHolder.getValue();
    }

    /** The one controller; the same as getGameAdController(). */
    public static GameAdController getInstance() {
        return getGameAdController();
    }

    private void onStart() {
    }

    private void onEvent(int i, Serializable serializable) {
    }

    private void onActivityCreated(Activity activity) {
    }

    @Override
    public void onClick() {
        // Forwards the click to the shared AdResultCallback instance; this class keeps no click
        // state.
        callback.AdResultCallback.instance.notifyClick();
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onError() {
        Object manager = NativeIconAdManager.instance;
        // Clears the shared readiness flag, so code that reads it after an ad error sees the
        // network as not ready.
        SdkUtils.networkReady().set(false);
        SimpleDateFormat dateFormat = common.DateUtils.dateFormat;
        // The store is found by name; its state value, when there is one, is cast to MMKV below.
        app.cache.task.KeyValueStore store = app.cache.task.KeyValueStore.lookup("obvavoConf");
        if (!TextUtils.isEmpty("f_a_c_n_i_a_s")) {
            Object value = store.state.value;
            // With no value in the store, nothing is written and the method just returns.
            if (value != null) {
                MMKV mmkv = (MMKV) value;
                // A failure in the write is swallowed so it does not escape this error callback.
                try {
                    mmkv.k("f_a_c_n_i_a_s", true);
                } catch (Throwable e) {
                }
            }
        }
    }

    @Override
    public void onResultReceived(int result, Serializable serializable) {
        // Mode 3 turns off all profile-install logging; onProfileCompressed checks the same mode.
        switch (mode) {
            case 3:
                return;
        }

        String message;
        // For example, result 2 logs "RESULT_ALREADY_INSTALLED" at debug level, and result 9 or
        // any other unlisted code logs an empty message at debug level.
        switch (result) {
            case 1: {
                message = "RESULT_INSTALL_SUCCESS";
                break;
            }
            case 2: {
                message = "RESULT_ALREADY_INSTALLED";
                break;
            }
            case 3: {
                message = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            }
            case 4: {
                message = "RESULT_NOT_WRITABLE";
                break;
            }
            case 5: {
                message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            }
            case 6: {
                message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            }
            case 7: {
                message = "RESULT_IO_EXCEPTION";
                break;
            }
            case 8: {
                message = "RESULT_PARSE_EXCEPTION";
                break;
            }
            case 10: {
                message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            }
            case 11: {
                message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            }
            default: {
                message = "";
            }
        }

        // Only results 6, 7 and 8 go to the error log, and for them the payload is cast to
        // Throwable, so callers must pass a Throwable or null with those codes or the cast throws
        // ClassCastException.
        if(result != 6 && result != 7 && result != 8) {
            Log.d("ProfileInstaller", message);
            return;
        }
        Log.e("ProfileInstaller", message, (Throwable) serializable);
    }

    @Override
    public void onProfileCompressed() {
        switch (mode) {
            case 3:
                return;
        }

        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");

    }

    /**
     * Each call returns a new empty collection: modes 22 to 28 each choose one type, and any other
     * mode, including 0, gives an ArrayList.
     */
    @Override
    public Object construct() {
        switch (mode) {
            case 22:
                return new ConcurrentHashMap();
            case 23:
                return new TreeMap();
            case 24:
                return new LinkedHashMap();
            case 25:
                return new LinkedTreeMap();
            case 26:
                return new TreeSet();
            case 27:
                return new LinkedHashSet();
            case 28:
                return new ArrayDeque();
            default:
                return new ArrayList();
        }
    }

    /**
     * Only modes 9, 10 and 11 do anything; any other mode returns without touching the window.
     */
    public void applyNotchSupport(Activity activity) {
        // The primitive int class, so that getMethod finds methods declared with an int parameter
        // and not with Integer.
        Class<Integer> cls = Integer.TYPE;
        switch (mode) {
            case 11:
                try {
                    // The method is looked up by reflection; if it is missing or the call fails,
                    // the exception is caught and the method returns silently.
                    Window.class.getMethod("addExtraFlags", cls).invoke(activity.getWindow(), 1792);
                    return;
                } catch (Exception unused) {
                    return;
                }
            case 10:
                try {
                    Window window = activity.getWindow();
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    // A vendor class is loaded by name and wraps the window's layout params; if
                    // that class is missing, the Throwable catch below ends the call quietly.
                    Class<?> cls2 = Class.forName("com.huawei.android.view.LayoutParamsEx");
                    Object newInstance = cls2.getConstructor(WindowManager.LayoutParams.class).newInstance(attributes);
                    cls2.getMethod("addHwFlags", cls).invoke(newInstance, 65536);
                    // Asks the window manager to lay out the decor view again once the flag has
                    // been added.
                    window.getWindowManager().updateViewLayout(window.getDecorView(), window.getDecorView().getLayoutParams());
                    return;
                } catch (Throwable unused2) {
                    return;
                }
            case 9:
                Window window2 = activity.getWindow();
                WindowManager.LayoutParams attributes2 = window2.getAttributes();
                // Unlike modes 10 and 11, this path has no try, so an exception from here reaches
                // the caller.
                compat.CutoutCompat.apply(attributes2);
                // The params are set back on the window because edits to the object from
                // getAttributes take effect only through setAttributes.
                window2.setAttributes(attributes2);
                window2.getDecorView().setSystemUiVisibility(1280);
                return;
            default:
        }
    }

    @Override
    public void updateCacheKey(byte[] bArr, Object obj, MessageDigest messageDigest) {
    }

    @Override
    public Bitmap getBitmap(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    /**
     * Works the same as getBitmap: each call allocates a new bitmap, so nothing returned through
     * putBitmap is ever reused.
     */
    @Override
    public Bitmap getDirtyBitmap(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public void putBitmap(Bitmap bitmap) {
        // The bitmap is recycled at once, so a caller must not use it after handing it back.
        bitmap.recycle();
    }

    @Override
    public Object create() {
        // Returns a new PooledItem on every call; this factory keeps no instances of its own.
        return new pooled.PooledItem();
    }

    @Override
    public void trimMemory(int level) {
    }

    @Override
    public void clearMemory() {
    }
}
