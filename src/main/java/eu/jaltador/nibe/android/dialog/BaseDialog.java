/*
 * Holds the state shared by the app's custom dialogs and applies it to their views. Each setter
 * first stores its value in a field and then, only if the matching view is already bound, updates
 * that view. Before a subclass's onCreate binds the views, a setter call just records the value,
 * and onCreate then replays every field through the same setters. A button, title, message or
 * option given 0 or null is hidden. Button clicks are wrapped in small listener classes that
 * dismiss the dialog and forward to a DialogInterface.OnClickListener.
 */
package eu.jaltador.nibe.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import eu.jaltador.nibe.android.R;

public abstract class BaseDialog extends Dialog {

	/**
	 * Not set here: ConfirmDialog, EditDialog and EditComboDialog assign it after calling super,
	 * and setTitle(int) reads it.
	 */
	protected Context context;

	protected CharSequence title;
	protected CharSequence message;
	protected CharSequence inputText;
	protected int inputType;
	protected CharSequence optionText;
	protected boolean optionChecked;

	protected TextView titleView;
	protected TextView messageView;

	protected DialogInterface.OnClickListener positiveListener;
	protected DialogInterface.OnClickListener negativeListener;
	protected DialogInterface.OnClickListener neutralListener;
	protected int positiveTextRes;
	protected int negativeTextRes;
	protected int neutralTextRes;

	/**
	 * Whether a button click also dismisses the dialog. initDefaults sets all three to true and
	 * the shown subclasses never change them, so onCreate replays true.
	 */
	protected boolean positiveDismiss;
	protected boolean negativeDismiss;
	protected boolean neutralDismiss;

	protected Button positiveButton;
	protected Button negativeButton;
	protected Button neutralButton;
	protected EditText inputView;
	protected CheckBox optionView;
	/**
	 * Optional picker button, bound by the edit dialogs; it stays null in ConfirmDialog.
	 */
	protected View pickerView;

	public BaseDialog(Context context) {
		this(context, R.style.dialog_jaltador);
	}

	public BaseDialog(Context context, int theme) {
		super(context, theme);
		initDefaults();
	}

	private void initDefaults() {
		this.positiveDismiss = true;
		this.negativeDismiss = true;
		this.neutralDismiss = true;
	}

	/**
	 * Sets the dim behind the window to 0.25 (0 is none, 1 is fully dark). It does nothing while
	 * the dialog has no window.
	 */
	protected void applyDimming() {
		Window window = getWindow();
		if (window != null) {
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.dimAmount = 0.25f;
			getWindow().setAttributes(lp);
		}
	}

	/**
	 * A textRes of 0 hides the button. Otherwise a non-null listener is wrapped so that a click
	 * first dismisses when dismiss is true and then calls it. With no listener and dismiss true,
	 * the click only dismisses. With no listener and dismiss false, no click listener is set, so
	 * any earlier one stays in place.
	 */
	public void setPositiveButton(int textRes,
			DialogInterface.OnClickListener listener, boolean dismiss) {
		this.positiveTextRes = textRes;
		this.positiveListener = listener;
		this.positiveDismiss = dismiss;

		if (positiveButton != null) {
			if (textRes == 0) {
				positiveButton.setVisibility(View.GONE);

			} else {
				positiveButton.setVisibility(View.VISIBLE);
				positiveButton.setText(textRes);
				if (listener != null) {
					positiveButton.setOnClickListener(new PositiveClickListener(this, dismiss, listener));
				} else if (dismiss) {
					positiveButton.setOnClickListener(new PositiveDismissListener(this));
				}
			}
		}
	}

	public void setMessage(CharSequence message) {
		this.message = message;

		if (messageView != null) {
			// A null message removes the view from the layout (GONE), unlike title and option,
			// which keep their space.
			if (message == null) {
				messageView.setVisibility(View.GONE);
			} else {
				messageView.setVisibility(View.VISIBLE);
				messageView.setText(message);
			}
		}
	}

	public void setInputText(CharSequence text, int type) {
		this.inputText = text;
		this.inputType = type;

		if (inputView != null) {
			inputView.setText(text);
			// A type of 0 is mapped to TYPE_NULL, which shows the text without a soft keyboard.
			if (type != 0) {
				inputView.setInputType(type);
			} else {
				inputView.setInputType(InputType.TYPE_NULL);
			}
		}
	}

	public void setOption(CharSequence optionText, boolean optionChecked) {
		this.optionText = optionText;
		this.optionChecked = optionChecked;

		if (optionView != null) {
			// INVISIBLE keeps the checkbox's space, so the layout does not shift.
			if (optionText == null) {
				optionView.setVisibility(View.INVISIBLE);
			} else {
				optionView.setVisibility(View.VISIBLE);
				optionView.setText(optionText);
				optionView.setChecked(optionChecked);
			}
		}
	}

	/**
	 * Follows the same rules as setPositiveButton, applied to the negative button.
	 */
	public void setNegativeButton(int textRes,
			DialogInterface.OnClickListener listener, boolean dismiss) {
		this.negativeTextRes = textRes;
		this.negativeListener = listener;
		this.negativeDismiss = dismiss;

		if (negativeButton != null) {
			if (textRes == 0) {
				negativeButton.setVisibility(View.GONE);
			} else {
				negativeButton.setVisibility(View.VISIBLE);
				negativeButton.setText(textRes);
				if (listener != null) {
					negativeButton.setOnClickListener(new NegativeClickListener(this, dismiss, listener));
				} else if (dismiss) {
					negativeButton.setOnClickListener(new NegativeDismissListener(this));
				}
			}
		}
	}

	/**
	 * Follows the same rules as setPositiveButton, applied to the neutral button.
	 */
	public void setNeutralButton(int textRes,
			DialogInterface.OnClickListener listener, boolean dismiss) {
		this.neutralTextRes = textRes;
		this.neutralListener = listener;
		this.neutralDismiss = dismiss;

		if (neutralButton != null) {
			if (textRes == 0) {
				neutralButton.setVisibility(View.GONE);
			} else {
				neutralButton.setVisibility(View.VISIBLE);
				neutralButton.setText(textRes);
				if (listener != null) {
					neutralButton.setOnClickListener(new NeutralClickListener(this, dismiss, listener));
				} else if (dismiss) {
					neutralButton.setOnClickListener(new NeutralDismissListener(this));
				}
			}
		}
	}

	@Override
	public void setTitle(int titleId) {
		// An id of 0 clears the title instead of resolving a resource.
		if (titleId != 0) {
			setTitle(context.getString(titleId));
		} else {
			setTitle((CharSequence) null);
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		this.title = title;
		if (titleView != null) {
			// A null title hides the view. A later non-null title shows it again.
			if (title == null) {
				titleView.setVisibility(View.INVISIBLE);
			} else {
				titleView.setVisibility(View.VISIBLE);
				titleView.setText(title);
			}
		}
	}

}
