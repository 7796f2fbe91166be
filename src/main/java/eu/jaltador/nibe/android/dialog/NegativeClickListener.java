/*
 * Click handler for the negative button. It dismisses first when asked to, then calls the listener
 * with the dialog and 0 as which, so the listener cannot tell the buttons apart by that argument.
 */
package eu.jaltador.nibe.android.dialog;

import android.content.DialogInterface;
import android.view.View;

class NegativeClickListener implements View.OnClickListener {

	final BaseDialog dialog;
	final boolean dismiss;
	final DialogInterface.OnClickListener listener;

	NegativeClickListener(BaseDialog dialog, boolean dismiss, DialogInterface.OnClickListener listener) {
		super();
		this.dialog = dialog;
		this.dismiss = dismiss;
		this.listener = listener;
	}


	@Override
	public void onClick(View v) {
		if (dismiss) {
			dialog.dismiss();
		}
		listener.onClick(dialog, 0);
	}
}
