/*
 * Builds, once at class load, a lookup table that a switch can index by enum ordinal to get a
 * dense case number. Positions that are not listed stay 0, which no case label matches.
 */
package ads.loader;

import app.ad.AdType;

public abstract class AdStatusMapping
{
    public static final int[] $SwitchMap$app$ad$AdStatus;

    // Maps AdStatus ordinals to switch case labels.
    static {
        // The table has one slot per AdType constant, so a switch can use an ordinal directly as
        // the index.
        final int[] array = new int[AdType.values().length];
        try {
            // Each assignment sits in its own try block, so a NoSuchFieldError thrown by one
            // leaves the entries before and after it set. For example, ordinal 12 maps to case 1
            // and ordinal 13 to case 2.
            array[12] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            array[13] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            array[11] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            array[9] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            array[10] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            array[26] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            array[27] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            array[24] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            array[25] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            array[22] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            array[23] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            array[21] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            array[17] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            array[18] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            array[8] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            array[19] = 16;
        } catch (NoSuchFieldError e) {}
        // The table is published only after every slot has been filled, and nothing in this class
        // writes to it again.
        $SwitchMap$app$ad$AdStatus = array;
    }
}
