/*
 * Stores a gravity type and copies its direction-resolved form into layoutParams.
 */
package ui;

import android.content.Context;

public final class GravityView extends BaseView {
	public int type;
	public int resolvedType;
	/**
	 * This field is public and never assigned here, so it must be set before setType or
	 * setAllowsGoneWidget, which both write through it.
	 */
	public layout.ViewState layoutParams;

	public int getType() {
		return type;
	}

	public void setAllowsGoneWidget(boolean allowsGoneWidget) {
		layoutParams.allowsGoneWidget = allowsGoneWidget;
	}

	public void setType(int type) {
		this.type = type;
		resolvedType = type;
		// Types 5 and 6 are start/end and resolve to 0/1 depending on the layout direction
		if (1 == getResources().getConfiguration().getLayoutDirection()) {
			if (this.type == 5) {
				// For example, in a right-to-left layout type 5 resolves to 1; types other than 5
				// and 6 keep their value.
				resolvedType = 1;
			} else if (this.type == 6) {
				resolvedType = 0;
			}
		} else if (this.type == 5) {
			resolvedType = 0;
		} else if (this.type == 6) {
			resolvedType = 1;
		}
		layoutParams.resolvedType = resolvedType;
	}

	public GravityView(Context context) {
		super(context);
	}
}
