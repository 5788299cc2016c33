package app.ad;

public interface Task {

    /**
     * A single unit of work. No result or failure is reported back to the caller.
     */
    void run();

    /** The same as run(). */
    default void exec() {
        run();
    }
}
