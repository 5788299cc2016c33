package bridge;

/** Told once the game is ready. */
public interface ReadyListener {

    void onReady();
}
