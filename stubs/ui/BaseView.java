// Stand-in for androidx.constraintlayout.widget.ConstraintHelper (constraintlayout is an AAR): a
// helper view of a constraint layout, which takes no room of its own.
package ui;

import android.content.Context;
import android.view.View;

public class BaseView extends View {

    public BaseView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }
}
