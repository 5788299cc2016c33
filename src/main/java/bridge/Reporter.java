package bridge;

import message.EventPayload;

/** Sends an event to the game page. */
public interface Reporter {

    void report(EventPayload payload);
}
