package runtime;

import android.app.Application;

/** Holds the application for code that has no context at hand; the plug-in host sets it when it starts. */
public final class AppContextHolder {
    public static final AppContextHolder instance = new AppContextHolder();

    public volatile Application application;

    private AppContextHolder() { }
}
