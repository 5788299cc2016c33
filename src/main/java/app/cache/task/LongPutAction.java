/*
 * Consumer that takes an MMKV instance and hands its stored key and long to that instance's h
 * method, dropping any Throwable.
 */
package app.cache.task;

import callback.Consumer;

import com.tencent.mmkv.MMKV;

public final class LongPutAction implements Consumer {

    public final String key;

    /**
     * Filled from putLong's value argument.
     */
    public final long value;

    public LongPutAction(String key, long value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final void apply(Object value) {
        String key = this.key;
        long defaultValue = this.value;
        MMKV mmkv = (MMKV) value;
        try {
            mmkv.h(key, defaultValue);
        } catch (Throwable e) {
        }
    }
}
