// Stand-in for androidx.constraintlayout.core.widgets.Barrier (constraintlayout is an AAR): the
// solver-side state of a barrier, the two values its view sets.
package layout;

public class ViewState {

    /** Whether gone widgets still count for the barrier's position. */
    public boolean allowsGoneWidget = true;

    /** The barrier side after the layout direction is applied (0 left, 1 right, 2 top, 3 bottom). */
    public int resolvedType;
}
