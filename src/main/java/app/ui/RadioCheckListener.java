/*
 * Listener on FeedbackDialog's radio group; it keeps the dialog but does nothing when the checked
 * option changes.
 */
package app.ui;

import android.widget.RadioGroup;

public final class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {

	public final FeedbackDialog dialog;

	public RadioCheckListener(FeedbackDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The selected option is not used.
	}
}
