/*
 * An edit dialog with a checkbox option. While the option is checked, the text field and picker
 * button are disabled and the field shows the option text as a hint. onCreate first runs
 * EditDialog.onCreate, then replaces the content view with its own layout, rebinds the views and
 * replays the stored values. updateOptionState works out the field state from the checkbox and
 * runs from both setOption and the checkbox listener.
 */
package eu.jaltador.nibe.android.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import eu.jaltador.nibe.android.R;

public class EditComboDialog extends EditDialog {

	public EditComboDialog(Context context,
	                       int titleId,
	                       String text,
	                       int inputType,
	                       int messageId,
	                       int optionTextId,
	                       boolean optionChecked,
	                       int positiveTextRes,
	                       DialogInterface.OnClickListener positiveListener,
	                       int negativeTextRes,
	                       DialogInterface.OnClickListener negativeListener,
	                       PickerListener pickerListener) {

		super(context, titleId, text, inputType, messageId,
				positiveTextRes,
				positiveListener,
				negativeTextRes,
				negativeListener,
				pickerListener);

		this.context = context;

		// An option id of 0 leaves optionText null, which setOption turns into a hidden checkbox.
		this.optionText = (optionTextId != 0 ? context.getString(optionTextId) : null);
		this.optionChecked = optionChecked;
	}

	private void bindOptionListener() {
		if (optionView != null && inputView != null) {
			optionView.setOnCheckedChangeListener(new OptionCheckedListener(this));
		}
	}

	/**
	 * Reads the checkbox rather than a stored flag, so it matches what the user sees. Checking
	 * clears any error shown on the field. It does nothing until both views are bound.
	 */
	final void updateOptionState() {
		if (optionView != null && inputView != null) {
			inputView.setEnabled(!optionView.isChecked());
			pickerView.setEnabled(!optionView.isChecked());
			if (optionView.isChecked()) {
				inputView.setError(null);
				inputView.setHint(optionView.getText()); // optionText
			} else {
				inputView.setHint(null);
			}
		}
	}

	@Override
	public void setOption(CharSequence optionText, boolean optionChecked) {
		super.setOption(optionText, optionChecked);
		updateOptionState();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Replaces the layout set by EditDialog.onCreate; the fields bound there point into the
		// old layout and are rebound below.
		setContentView(R.layout.dialog_editcombo_layout);
		applyDimming();

		titleView = (TextView) findViewById(R.id.text_editcombo_dialog_title);
		messageView = (TextView) findViewById(R.id.text_editcombo_dialog_message);
		inputView = (EditText) findViewById(R.id.text_input);
		messageView = (TextView) findViewById(R.id.text_editcombo_dialog_message);
		optionView = (CheckBox) findViewById(R.id.checkbox_editcombo_dialog_option1);
		positiveButton = (Button) findViewById(R.id.button_editcombo_dialog_positive);
		negativeButton = (Button) findViewById(R.id.button_editcombo_dialog_negative);
		pickerView = findViewById(R.id.button_input_picker);

		setTitle(title);
		setInputText(inputText, inputType);
		setMessage(message);
		// Runs before bindOptionListener, so setting the initial checked state does not go through
		// the listener; setOption calls updateOptionState itself.
		setOption(optionText, optionChecked);
		bindOptionListener();
		setPositiveButton(positiveTextRes, positiveListener, positiveDismiss);
		setNegativeButton(negativeTextRes, negativeListener, negativeDismiss);
		setPicker(picker);
	}
}
