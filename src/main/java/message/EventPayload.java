package message;

/** One event for the game page: its JSON data and its code. */
public final class EventPayload {
    public final String json;
    public final int code;

    public EventPayload(String json, int code) {
        this.json = json;
        this.code = code;
    }
}
