/*
 * Click listener that calls GroupActivity's saveGroup on every click, whatever view was clicked.
 */
package eu.jaltador.nibe.android.activity;

import android.view.View;

class GroupButtonClickListener implements View.OnClickListener {
	final GroupActivity activity;

	GroupButtonClickListener(GroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.saveGroup();
	}
}
