/*
 * Holds one object shared across the process, made once when the class is first initialised by
 * calling AdManagerProvider.provide with SingletonFactoryLambda.FACTORY_4.
 */
package ads.loader;

import kotlin.LazyThreadSafetyMode;
import plugin.manager.AdManagerProvider;

// 持有通过 AdManagerProvider 创建的共享实例
public final class AdConstants {

    // 共享实例
    public final static Object sharedInstance;

    static {
        LazyThreadSafetyMode[] values = LazyThreadSafetyMode.values();
        Object configApi = AdManagerProvider.provide(SingletonFactoryLambda.FACTORY_4);
        sharedInstance = configApi;
    }
}
