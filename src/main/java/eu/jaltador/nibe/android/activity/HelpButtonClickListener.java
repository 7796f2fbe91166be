/*
 * Click listener that, on each click, resolves the string resource fixed at construction and
 * passes its text to HelpActivity's openContact.
 */
package eu.jaltador.nibe.android.activity;

import android.view.View;

class HelpButtonClickListener implements View.OnClickListener {
	final HelpActivity activity;
	final int textResId;

	HelpButtonClickListener(HelpActivity activity, int textResId) {
		this.activity = activity;
		this.textResId = textResId;
	}

	@Override
	public void onClick(View view) {
		activity
				.openContact(activity.getString(textResId));
	}
}
