/*
 * List item click listener for GroupActivity that ignores the clicked position and id and only
 * schedules GroupItemClickDelayRunnable on the main looper.
 */
package eu.jaltador.nibe.android.activity;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

class GroupItemClickListener implements AdapterView.OnItemClickListener {
	final GroupActivity activity;

	GroupItemClickListener(GroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Delay button state update to reflect checkbox state after click
		Handler handler = new Handler(activity.getMainLooper());
		// The 10 is milliseconds; posting defers the add-button update until after the current
		// click handling has run.
		handler.postDelayed(new GroupItemClickDelayRunnable(this), 10);
	}
}
