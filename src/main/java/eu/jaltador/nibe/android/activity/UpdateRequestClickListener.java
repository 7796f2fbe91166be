/*
 * Dialog click listener that, for whichever button was pressed, asks the activity's fragment
 * adapter for the fragment at the pager's current page and calls its sendUpdateRequest. When no
 * fragment is returned, it logs an error through ScrollsLogger.
 */
package eu.jaltador.nibe.android.activity;

import android.content.DialogInterface;

import ee.fentalix.scrolls.ScrollsLogger;

import eu.jaltador.nibe.android.fragment.CommandableFragment;

/**
 * The UpdateRequestClickListener class is a helper class to listen to confirm
 * dialog click events.
 * 
 * @see CommandableFragment
 */
class UpdateRequestClickListener implements DialogInterface.OnClickListener {
	final ControllerActivity activity;

	UpdateRequestClickListener(ControllerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		CommandableFragment currentFragment = (CommandableFragment) activity.fragmentAdapter
				.createFragment(activity.pager.getCurrentItem());
		if (currentFragment != null
				&& currentFragment instanceof CommandableFragment) {
			currentFragment.sendUpdateRequest();
		} else {
			// Logged under the ConfirmDialog logger name.
			ScrollsLogger.getLogger("ConfirmDialog")
					.error("onClick: currentFragment == null || !(currentFragment instanceof ControllerFragment)");

		}
	}
}
