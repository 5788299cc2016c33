// Stand-in for the outside ad network's event hook, told of each step of an ad.
package tracking;

import adnetwork.StandInNetwork;

/** Records "notify:<code>" (1 error, 2 received, 3 start, 4 click, 5 complete; 2 also banner placed). */
public final class AdSdk {

    private AdSdk() {
    }

    public static void notifyEvent(int code, Object ad, Object extra) {
        StandInNetwork.record("notify:" + code);
    }
}
