/*
 * Shows a title, a message and up to three buttons, all given as string resource ids. The
 * constructor resolves the title and message and stores the button ids and listeners. onCreate
 * inflates the layout, binds the views and replays the stored values through the BaseDialog
 * setters, which then show or hide each view.
 */
package eu.jaltador.nibe.android.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import eu.jaltador.nibe.android.R;

public class ConfirmDialog extends BaseDialog {

	public ConfirmDialog(Context context,
							int titleId,
							int messageId,
							int positiveId,
							DialogInterface.OnClickListener positiveListener,
							int negativeId,
							DialogInterface.OnClickListener negativeListener) {
		// A neutral id of 0 makes setNeutralButton hide the neutral button.
		this(context, titleId, messageId, positiveId, positiveListener, negativeId, negativeListener, 0, null);
	}

	public ConfirmDialog(Context context,
							int titleId,
							int messageId,
							int positiveId,
							DialogInterface.OnClickListener positiveListener,
							int negativeId,
							DialogInterface.OnClickListener negativeListener,
							int neutralId,
							DialogInterface.OnClickListener neutraListener) {
		super(context);
		this.context = context;
		// Title and message ids are resolved right away, so both must name real string resources;
		// unlike EditDialog, 0 is not mapped to null here.
		this.title = context.getString(titleId);
		this.message = context.getString(messageId);
		this.positiveTextRes = positiveId;
		this.positiveListener = positiveListener;
		this.negativeTextRes = negativeId;
		this.negativeListener = negativeListener;
		this.neutralTextRes = neutralId;
		this.neutralListener = neutraListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_confirm_layout);
		applyDimming();

		titleView = (TextView) findViewById(R.id.text_confirm_dialog_title);
		messageView = (TextView) findViewById(R.id.text_confirm_dialog_message);
		positiveButton = (Button) findViewById(R.id.button_confirm_dialog_positive);
		negativeButton = (Button) findViewById(R.id.button_confirm_dialog_negative);
		neutralButton = (Button) findViewById(R.id.button_confirm_dialog_neutral);

		// The views are bound above before these calls, so each setter now updates its view as
		// well as its field.
		setTitle(title);
		setMessage(message);
		setPositiveButton(positiveTextRes, positiveListener, positiveDismiss);
		setNegativeButton(negativeTextRes, negativeListener, negativeDismiss);
		setNeutralButton(neutralTextRes, neutralListener, neutralDismiss);
	}
}
