package app.config;

/** The settings handed to the native loader (BridgeTask type 5). */
public final class ConfigHolder {
    public Object settings;

    public ConfigHolder(Object settings) {
        this.settings = settings;
    }
}
