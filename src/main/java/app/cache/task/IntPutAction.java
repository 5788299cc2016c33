/*
 * Consumer that takes an MMKV instance and hands its stored int and key, in that order, to that
 * instance's g method, dropping any Throwable.
 */
package app.cache.task;

import callback.Consumer;

import com.tencent.mmkv.MMKV;

public final class IntPutAction implements Consumer {

    public final String key;

    /**
     * Filled from putInt's value argument, not from a fallback.
     */
    public final int defaultValue;

    public IntPutAction(String key, int defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    @Override
    public final void apply(Object value) {
        String key = this.key;
        int defaultValue = this.defaultValue;
        MMKV mmkv = (MMKV) value;
        try {
            mmkv.g(defaultValue, key);
        } catch (Throwable e) {
        }
    }
}
