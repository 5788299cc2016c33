package common;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** Shared date formats. */
public final class DateUtils {
    /** Date and time to the second, for example 2024-05-01 12:30:00. */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    private DateUtils() {
    }
}
