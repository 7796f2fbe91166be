/*
 * A dialog with a title, an optional message, a text field, a positive and a negative button, and
 * an optional picker button beside the field. The constructor stores everything. onCreate inflates
 * the layout, binds the views and replays the values through the BaseDialog setters, ending with
 * setPicker.
 */
package eu.jaltador.nibe.android.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import eu.jaltador.nibe.android.R;
import eu.jaltador.nibe.android.util.ConfigUpdater;

public class EditDialog extends BaseDialog {

	/**
	 * Callback for the picker button; null hides the button.
	 */
	protected PickerListener picker;

	public EditDialog(Context context,
						int titleId,
						String text,
						int inputType,
						int messageId,
						int positiveTextRes,
						DialogInterface.OnClickListener positiveListener,
						int negativeTextRes,
						DialogInterface.OnClickListener negativeListener,
						PickerListener pickerListener) {
		super(context);
		this.context = context;
		this.title = context.getString(titleId);
		this.inputText = text;
		this.inputType = inputType;
		// A message id of 0 gives a null message, which setMessage hides.
		this.message = (messageId != 0 ? context.getString(messageId) : null);
		this.positiveTextRes = positiveTextRes;
		this.positiveListener = positiveListener;
		this.negativeTextRes = negativeTextRes;
		this.negativeListener = negativeListener;
		this.picker = pickerListener;
	}

	/**
	 * Must run after inputView is bound, because the null branch changes its padding. With no
	 * picker, the button is hidden and the field's right padding is set to 10 dp, converted to
	 * pixels by ConfigUpdater.dpToPx. Otherwise a click on the button calls the picker's onPicked.
	 */
	protected void setPicker(PickerListener picker) {
		if (picker == null) {
			if (pickerView != null) {
				pickerView.setVisibility(View.GONE);
			}
			inputView.setPadding(inputView.getPaddingLeft(), inputView.getPaddingTop(),
					ConfigUpdater.dpToPx(context, 10f), //right
					inputView.getPaddingBottom());
		} else {
			if (pickerView != null) {
				pickerView.setOnClickListener(new PickerClickListener(this, picker));
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_edit_layout);
		applyDimming();

		titleView = (TextView) findViewById(R.id.text_edit_dialog_title);
		messageView = (TextView) findViewById(R.id.text_edit_dialog_message);
		inputView = (EditText) findViewById(R.id.text_input);
		messageView = (TextView) findViewById(R.id.text_edit_dialog_message);
		positiveButton = (Button) findViewById(R.id.button_edit_dialog_positive);
		negativeButton = (Button) findViewById(R.id.button_edit_dialog_negative);
		pickerView = findViewById(R.id.button_input_picker);

		setTitle(title);
		setInputText(inputText, inputType);
		setMessage(message);
		setPositiveButton(positiveTextRes, positiveListener, positiveDismiss);
		setNegativeButton(negativeTextRes, negativeListener, negativeDismiss);
		setPicker(picker);
	}
}
