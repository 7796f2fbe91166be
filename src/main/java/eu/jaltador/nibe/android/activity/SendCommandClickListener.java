/*
 * Dialog click listener that, for whichever button was pressed, asks the activity's fragment
 * adapter for the fragment at the pager's current page and calls its sendCommand. When no fragment
 * is returned, it logs an error through ScrollsLogger.
 */
package eu.jaltador.nibe.android.activity;

import android.content.DialogInterface;

import ee.fentalix.scrolls.ScrollsLogger;

import eu.jaltador.nibe.android.fragment.CommandableFragment;

/**
 * The SendCommandClickListener class is a helper class to listen to confirm
 * dialog click events.
 * 
 * @see CommandableFragment
 */
class SendCommandClickListener implements DialogInterface.OnClickListener {
	final ControllerActivity activity;

	SendCommandClickListener(ControllerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface preference, int value) {
		CommandableFragment currentFragment = (CommandableFragment) activity.fragmentAdapter
				.createFragment(activity.pager.getCurrentItem());
		if (currentFragment != null
				&& currentFragment instanceof CommandableFragment) {
			currentFragment.sendCommand();
		} else {
			// Logged under the ConfirmDialog logger name.
			ScrollsLogger.getLogger("ConfirmDialog")
					.error("onClick: currentFragment == null || !(currentFragment instanceof CommandableFragment)");

		}
	}
}
