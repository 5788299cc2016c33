/*
 * Holds three reflected Method handles, start, stop and query, in public mutable fields; the
 * no-argument constructor leaves all three null.
 */
package app.coroutine;

import java.lang.reflect.Method;

public final class ReflectMethods {
    public Method startMethod;
    public Method stopMethod;
    public Method queryMethod;

    public ReflectMethods(Method start, Method stop, Method query) {
        this.startMethod = start;
        this.stopMethod = stop;
        this.queryMethod = query;
    }

    public ReflectMethods() {
    }
}
