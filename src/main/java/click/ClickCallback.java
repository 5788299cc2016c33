package click;

/** Told of a click. */
public interface ClickCallback {
    void onClick();
}
