/*
 * A final subclass of AdErrorReporter with no members of its own.
 */
package ads.loader;

public final class DefaultAdManager extends AdErrorReporter {
}
