/*
 * Neutral button click that only dismisses the dialog; it is used when no listener is given.
 */
package eu.jaltador.nibe.android.dialog;

import android.view.View;

class NeutralDismissListener implements View.OnClickListener {

	final BaseDialog dialog;

	NeutralDismissListener(BaseDialog dialog) {
		super();
		this.dialog = dialog;
	}


	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
