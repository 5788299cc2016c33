package app.util;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * The device ROM ({@link #getRom()} reads it once and keeps it in {@link #rom}), and the splash
 * helpers: a channel picked at random and splashes shown one after the other.
 */
public final class RomUtils {

    /** The device's ROM as read by getRom(); null before the first getRom(). */
    public static volatile Rom rom;

    /** The device's ROM: its code (see {@link Rom#code}), brand and manufacturer. */
    public static Rom getRom() {
        Rom read = rom;
        if (read == null) {
            read = new Rom(romCode(), Build.BRAND, Build.MANUFACTURER);
            rom = read;
        }
        return read;
    }

    /** The ROM a system property marks, 0 when none does. */
    private static int romCode() {
        if (!prop("ro.build.version.emui").isEmpty()) return 2;
        if (!prop("ro.miui.ui.version.name").isEmpty()) return 3;
        if (!prop("ro.build.version.opporom").isEmpty()) return 4;
        if (!prop("ro.vivo.os.version").isEmpty()) return 7;
        String display = Build.DISPLAY;
        if (display != null && display.toLowerCase().contains("flyme")) return 9;
        if (!prop("ro.build.nubia.rom.name").isEmpty()) return 10;
        if (!prop("ro.com.zui.version").isEmpty()) return 11;
        if (!prop("ro.build.freeme.label").isEmpty()) return 18;
        return 0;
    }

    private static String prop(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            String value = (String) get.invoke(null, key, "");
            return value == null ? "" : value;
        } catch (Throwable e) {
            return "";
        }
    }

    /** A device ROM. */
    public static final class Rom {
        /**
         * ROM code: 2 EMUI, 3 MIUI, 4 ColorOS, 7 vivo, 9 Flyme, 10 nubia, 11 ZUI, 18 Freeme; 0 none
         * of these (the brand decides then).
         */
        public final int code;
        public final String brand;
        public final String manufacturer;

        public Rom(int code, String brand, String manufacturer) {
            this.code = code;
            this.brand = brand;
            this.manufacturer = manufacturer;
        }
    }

    private static final java.util.Random pick = new java.util.Random();

    /** One channel of the list, picked at random; null for none. */
    public static com.obvavo.ads.core.conf.AdChannelGameDTO randomChannel(java.util.List<com.obvavo.ads.core.conf.AdChannelGameDTO> channels) {
        if (channels == null || channels.isEmpty()) {
            return null;
        }
        return channels.get(pick.nextInt(channels.size()));
    }

    /**
     * Shows the splash of dto count times, one after the other, in the splash container of the
     * activity (ad/ui's splash load and show path); a failed load counts as one.
     */
    public static void showSplashes(final android.app.Activity activity, final com.obvavo.ads.core.conf.AdChannelGameDTO dto,
                         final int count, final boolean isHot) {
        if (count <= 0 || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        boolean misJudge = Boolean.TRUE.equals(dto.isMisJudge());
        new ads.control.AdLoadFunction(ads.control.SensorlessAdManager.getInstance(), activity, 7)
                .invoke(dto.getId(), dto.getAdType(), misJudge, new ads.control.AdLoadCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailure() {
                    }

                    @Override
                    public void onClosed() {
                        showSplashes(activity, dto, count - 1, isHot);
                    }
                });
    }
}
