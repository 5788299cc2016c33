package app.sdk;

/** Marks the app's own classes: BridgeTask hands Sdk.class.getClassLoader() to the native loader. */
public final class Sdk {
    private Sdk() {
    }
}
