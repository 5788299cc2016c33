// Stand-in for the ad network's touch collector (part of the network SDK): it keeps the touches it is given.
package app.motion;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MotionCollector {
    /** Copies of the touches collected, oldest first. */
    public final List<MotionEvent> events = Collections.synchronizedList(new ArrayList<>());

    public void acquisitionMotionEvent(MotionEvent event) {
        events.add(MotionEvent.obtain(event));
    }
}
