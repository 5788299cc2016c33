/*
 * A single-method hook that is told when some work has finished.
 */
package app.ad;

public interface Callback {

    void onComplete();
}
