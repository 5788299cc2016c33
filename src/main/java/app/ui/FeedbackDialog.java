/*
 * The constructor inflates a layout with a radio group and a text field, preselects one option,
 * colours every radio button black and gives the submit button a DialogClickListener that checks
 * the text. show then installs that content and sizes the window.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public final class FeedbackDialog extends AlertDialog {
	
	public final LinearLayout contentView;

	public FeedbackDialog(Activity activity) {
		super(activity, 0x7f0d0169);
		contentView = (LinearLayout) LayoutInflater.from(getContext()).inflate(0x7f0a0025, null);
		RadioGroup radioGroup = (RadioGroup) contentView.findViewById(0x7f0800fe);
		radioGroup.check(0x7f0800fa);
		radioGroup.setOnCheckedChangeListener(new RadioCheckListener(this));
		for(int i =0;i< radioGroup.getChildCount();i++){
		    View childView = radioGroup.getChildAt(i);
		    if(childView instanceof RadioButton){
		    	((RadioButton) childView).setTextColor(getContext().getResources().getColor(android.R.color.black));
		    }
		}
		final Button submitButton = (Button) contentView.findViewById(0x7f080068);
		final EditText textInput = (EditText) contentView.findViewById(0x7f080087);
		submitButton.setOnClickListener(new DialogClickListener(1, this, textInput));
	}

	@Override
	public void show() {
		super.show();
		// Setting the content after super.show replaces the content that AlertDialog sets up on
		// its first show.
		setContentView(contentView);
		Window dialogWindow = getWindow();
		// 131080 is FLAG_NOT_FOCUSABLE (8) plus FLAG_ALT_FOCUSABLE_IM (131072); clearing both lets
		// the text field take focus and the keyboard show.
		dialogWindow.clearFlags(131080);
		dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		// Width is 90% of the display width, for example 972 px on a 1080 px display.
		params.width = (int) (getWindow().getWindowManager().getDefaultDisplay().getWidth() * 0.9F);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(params);
	}
}
