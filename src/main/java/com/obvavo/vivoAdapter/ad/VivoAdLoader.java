package com.obvavo.vivoAdapter.ad;

import app.ad.AdError;

/** Turns the network's error code and message into the app's error. */
public final class VivoAdLoader {

    private VivoAdLoader() {
    }

    public static AdError buildVivoAdError(int code, String message) {
        return new AdError(code, message == null ? "" : message);
    }
}
