/*
 * Stores a freshly loaded Pump under its controller id in the activity's configsById map, then
 * redraws the pager's current page.
 */
package eu.jaltador.nibe.android.activity;

import eu.jaltador.nibe.android.model.Pump;

class PumpReferencePutRunnable implements Runnable {
	final Pump pump;
	final PumpReferenceUpdater updater;

	PumpReferencePutRunnable(PumpReferenceUpdater updater, Pump pump) {
		this.updater = updater;
		this.pump = pump;
	}

	@Override
	public void run() {
		// Nothing happens without the map; the redraw also needs the pager.
		if (updater.receiver.activity.configsById != null) {
			updater.receiver.activity.configsById
					.put(updater.controllerId, pump);
			if (updater.receiver.activity.pager != null) {
				updater.receiver.activity
						.updateSelectedItem(updater.receiver.activity.pager
								.getCurrentItem());
			}
		}
	}
}
