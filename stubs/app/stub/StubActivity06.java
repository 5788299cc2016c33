// Stand-in for a placeholder activity the native plug-in loader hosts plug-ins in: empty.
package app.stub;

public class StubActivity06 extends android.app.Activity {
}
