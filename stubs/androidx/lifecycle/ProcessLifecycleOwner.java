// Stand-in for androidx.lifecycle.ProcessLifecycleOwner (lifecycle-process is an AAR): the app's
// process lifecycle from its activities' callbacks. ON_START/ON_RESUME come with the first started/
// resumed activity; ON_PAUSE/ON_STOP 700 ms after the last one pauses (app.ad.AdTask kind 9 sends
// them). ProcessLifecycleOwnerInitializer attaches it to the application at start, or get() does.
package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Counts started and resumed activities to drive one process-wide lifecycle: the first start or
 * resume moves it up at once, while a pause waits 700 ms so that a quick switch between activities
 * cancels it.
 */
public final class ProcessLifecycleOwner implements LifecycleOwner {
    static final long TIMEOUT_MS = 700;
    private static final ProcessLifecycleOwner instance = new ProcessLifecycleOwner();

    public int startedCounter;
    public int resumedCounter;
    public boolean pauseSent = true;
    public boolean stopSent = true;
    public final LifecycleRegistry registry = new LifecycleRegistry(this);
    private Handler handler;
    private Runnable delayedPause;
    private boolean attached;

    private ProcessLifecycleOwner() { }

    /** The owner; attached here when the start-up provider has not run (hosts that skip providers). */
    public static LifecycleOwner get() {
        // Unlike the library, whose get() only returns the owner, this stub attaches it here from
        // the current application found by reflection, and leaves it unattached if that lookup
        // fails.
        if (!instance.attached) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (app instanceof Application) {
                    init((Application) app);
                }
            } catch (ReflectiveOperationException ignored) {
                // The provider attaches it.
            }
        }
        return instance;
    }

    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }

    static synchronized void init(Application application) {
        if (instance.attached) {
            return;
        }
        instance.attached = true;
        instance.handler = new Handler(Looper.getMainLooper());
        instance.delayedPause = new app.ad.AdTask(9, instance);
        instance.registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                if (++instance.startedCounter == 1 && instance.stopSent) {
                    instance.registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
                    instance.stopSent = false;
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (++instance.resumedCounter == 1) {
                    if (instance.pauseSent) {
                        instance.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
                        instance.pauseSent = false;
                    } else {
                        instance.handler.removeCallbacks(instance.delayedPause);
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (--instance.resumedCounter == 0) {
                    instance.handler.postDelayed(instance.delayedPause, TIMEOUT_MS);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (--instance.startedCounter == 0 && instance.pauseSent) {
                    instance.registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                    instance.stopSent = true;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

            @Override
            public void onActivityDestroyed(Activity activity) { }
        });
    }
}
