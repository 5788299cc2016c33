package installer;

import java.io.Serializable;

/** Diagnostics of the start-up profile writer. */
public interface ProfileInstallCallback {
    /** result is a RESULT_* code; for the error results 6 to 8 data is the Throwable. */
    void onResultReceived(int result, Serializable data);

    void onProfileCompressed();
}
