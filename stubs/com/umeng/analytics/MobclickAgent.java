// Stand-in for the Umeng analytics SDK's event entry (an AAR): it keeps the events it is given.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class MobclickAgent {
    /** The events sent, as "name params". */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<>());

    private MobclickAgent() { }

    public static void onEventObject(Context context, String eventId, Map<String, Object> params) {
        events.add(eventId + " " + params);
    }
}
