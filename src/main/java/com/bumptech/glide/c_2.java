package com.bumptech.glide;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * A grab-bag of the project's helpers (not Glide). Device ROM: {@link #f()} reads it once and keeps
 * it in {@link #a}.
 */
public final class c_2 {

    /** The device's ROM as read by f(); null before the first f(). */
    public static volatile Rom a;

    /** The device's ROM: its code (see {@link Rom#b}), brand and manufacturer. */
    public static Rom f() {
        Rom rom = a;
        if (rom == null) {
            rom = new Rom(romCode(), Build.BRAND, Build.MANUFACTURER);
            a = rom;
        }
        return rom;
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
        public final int b;
        public final String brand;
        public final String manufacturer;

        public Rom(int b, String brand, String manufacturer) {
            this.b = b;
            this.brand = brand;
            this.manufacturer = manufacturer;
        }
    }

    private static final java.util.Random pick = new java.util.Random();

    /** One channel of the list, picked at random; null for none. */
    public static com.obvavo.ads.core.conf.AdChannelGameDTO m(java.util.List<com.obvavo.ads.core.conf.AdChannelGameDTO> channels) {
        if (channels == null || channels.isEmpty()) {
            return null;
        }
        return channels.get(pick.nextInt(channels.size()));
    }

    /**
     * Shows the splash of dto count times, one after the other, in the splash container of the
     * activity (ad/ui's splash load and show path); a failed load counts as one.
     */
    public static void q(final android.app.Activity activity, final com.obvavo.ads.core.conf.AdChannelGameDTO dto,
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
                        q(activity, dto, count - 1, isHot);
                    }
                });
    }
}
