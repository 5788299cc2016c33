/*
 * Builds, once at class load, an int array with one entry per AdType constant, writing the labels
 * 1 to 6 at six fixed positions and leaving every other entry 0.
 */
package ad.ui;

import app.ad.AdType;

/**
 * Lookup table mapping {@link AdKind} ordinals to switch case labels.
 */
public abstract class AdTypeMap {

    public static final int[] $SwitchMap$app$ad$AdKind;

    static {
        // The array length follows the number of AdType constants.
        int[] table = new int[AdType.values().length];
        try {
            table[8] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            table[17] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            table[19] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            table[23] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            table[22] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            table[21] = 6;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$ad$AdKind = table;
    }
}
