package app.ad

import android.os.Build
import app.util.RomUtils

/** Tells whether the device is of one of the given brands. */
object DeviceBrandChecker {
    /** True when the ROM's brand or manufacturer (Build's when rom is null) is one of names, in any case. */
    @JvmStatic
    fun matches(rom: RomUtils.Rom?, vararg names: String): Boolean {
        val brand = rom?.brand ?: Build.BRAND
        val manufacturer = rom?.manufacturer ?: Build.MANUFACTURER
        return names.any { it.equals(brand, ignoreCase = true) || it.equals(manufacturer, ignoreCase = true) }
    }
}
