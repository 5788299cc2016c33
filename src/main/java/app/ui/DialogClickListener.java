/*
 * A click listener for two kinds of button. Kind 0 passes the AlertDialog held in a DialogHolder
 * to a DialogConfirmCallback. Any other kind checks the feedback text field of a FeedbackDialog.
 */
package app.ui;

import app.ad.DialogHolder;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public final class DialogClickListener implements View.OnClickListener {
	public final int kind;
	public final Object source;
	public final Object target;

	/**
	 * kind=0: confirm button wrapper
	 * otherwise: submit button for EditText target
	 */
	public DialogClickListener(int kind, Object source, Object target) {
		this.kind = kind;
		this.source = source;
		this.target = target;
	}

	@Override
	public void onClick(View view) {
		switch (kind) {
			case 0: {
				AlertDialog dialog = (AlertDialog) ((DialogHolder) source).value;
				DialogConfirmCallback callback = (DialogConfirmCallback) target;
				callback.onConfirm(dialog);
				break;
			}
			default: {
				FeedbackDialog dialog = (FeedbackDialog) source;
				EditText textInput = (EditText) target;
				// Empty input shows a short toast and leaves the dialog open. Otherwise the dialog
				// closes with a success toast; the text itself is not used here.
				if (TextUtils.isEmpty(textInput.getText())) {
					Toast.makeText(dialog.getContext(), "请输入意见内容，再提交", 0).show();
					return;
				}
				dialog.dismiss();
				Toast.makeText(dialog.getContext(), "提交成功", 0).show();
				break;
			}
		}
	}
}
