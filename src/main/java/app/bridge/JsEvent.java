package app.bridge;

import org.json.JSONObject;

/**
 * An event for the game's page, sent as a script by GameV2Activity.postJsEvent. JsEvent(state, name)
 * calls the page's onNativeEvent(name, state); JsEvent(callbackName, code, name) calls the page's
 * function callbackName(code, name). A function the page lacks is skipped.
 */
public final class JsEvent {
    public final String name;
    public final boolean state;
    public final String callbackName;
    public final int code;

    public JsEvent(boolean state, String name) {
        this.state = state;
        this.name = name;
        this.callbackName = null;
        this.code = 0;
    }

    public JsEvent(String callbackName, int code, String name) {
        this.callbackName = callbackName;
        this.code = code;
        this.name = name;
        this.state = false;
    }

    /** The script that delivers this event. */
    public String toScript() {
        String quotedName = JSONObject.quote(name);
        if (callbackName == null) {
            return "window.onNativeEvent && onNativeEvent(" + quotedName + ", " + state + ");";
        }
        return "window." + callbackName + " && " + callbackName + "(" + code + ", " + quotedName + ");";
    }
}
