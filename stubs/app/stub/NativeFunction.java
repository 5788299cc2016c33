// Stand-in for the entry of the native plug-in loader library: it does nothing.
package app.stub;

public class NativeFunction {
    public Object apply(Object[] args) {
        return null;
    }
}
