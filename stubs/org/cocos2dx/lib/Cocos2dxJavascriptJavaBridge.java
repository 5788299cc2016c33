// Stand-in for the Cocos engine's Java-to-JavaScript bridge (native engine code): it keeps the
// scripts it is given, in order, instead of running them.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Cocos2dxJavascriptJavaBridge {
    /** The scripts evaluated, oldest first. */
    public static final List<String> scripts = Collections.synchronizedList(new ArrayList<>());

    private Cocos2dxJavascriptJavaBridge() { }

    public static int evalString(String script) {
        scripts.add(script);
        return 1;
    }
}
