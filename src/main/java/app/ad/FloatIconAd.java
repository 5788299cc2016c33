/*
 * Adds show, hide and an isShowing query to the basic Ad contract for floating-icon ads.
 */
package app.ad;

public interface FloatIconAd extends Ad {

    boolean isShowing();

    void show();

    void hide();
}
