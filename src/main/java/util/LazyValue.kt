package util

/** A value made on first use (a kotlin.Lazy) that Java code reads with get(). */
class LazyValue<T>(initializer: () -> T) : Lazy<T> by lazy(initializer) {
    fun get(): T = value
}
