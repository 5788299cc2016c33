/*
 * Joins three strings, in the order a, b, c, through one StringBuilder.
 */
package app.text

object StringUtil {
    /** a + b + c. */
    @JvmStatic
    fun concat(a: String, b: String, c: String): String = StringBuilder(a).append(b).append(c).toString()
}
