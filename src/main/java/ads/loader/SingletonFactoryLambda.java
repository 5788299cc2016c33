/*
 * Supplies initial values through a single Function0 type. Each shared FACTORY constant fixes its
 * kind once. Kinds 0 to 3 build a new object on every invoke, so callers never share one. Kind 4
 * instead returns the AdConfigManager instance each time.
 */
package ads.loader;

import com.obvavo.ads.manager.AdConfigManager;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.jvm.functions.Function0;

/**
 * Initial values of lazily made holders: kind 0 an unset interval (-1), 1 a cleared flag, 2 a zero
 * count, 3 a lock object, 4 the config store.
 */
public final class SingletonFactoryLambda<T> implements Function0<T> {
    public static final SingletonFactoryLambda<AtomicLong> FACTORY_0 = new SingletonFactoryLambda<>(0);
    public static final SingletonFactoryLambda<AtomicBoolean> FACTORY_1 = new SingletonFactoryLambda<>(1);
    public static final SingletonFactoryLambda<AtomicInteger> FACTORY_2 = new SingletonFactoryLambda<>(2);
    public static final SingletonFactoryLambda<Object> FACTORY_3 = new SingletonFactoryLambda<>(3);
    public static final SingletonFactoryLambda<AdConfigManager> FACTORY_4 = new SingletonFactoryLambda<>(4);

    /**
     * Only the private constructor sets this, and only the five constants call it, so the value is
     * always 0 to 4.
     */
    private final int kind;

    private SingletonFactoryLambda(int kind) {
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T invoke() {
        // Any kind outside 0 to 3 falls to the default and yields the config store. The unchecked
        // casts hold only because each constant's type argument matches its kind, for example
        // FACTORY_2 is typed AtomicInteger and kind 2 returns one.
        switch (kind) {
            case 0:
                return (T) new AtomicLong(-1L);
            case 1:
                return (T) new AtomicBoolean(false);
            case 2:
                return (T) new AtomicInteger(0);
            case 3:
                return (T) new Object();
            default:
                return (T) AdConfigManager.getInstance();
        }
    }
}
