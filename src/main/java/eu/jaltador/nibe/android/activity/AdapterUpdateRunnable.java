/*
 * Installs the controllers and groups loaded by ControllerLoadThread into the activity's pager; it
 * runs on the thread of the handler that thread posts to. It reuses or creates the pager adapter
 * and restores the page chosen by the load thread's selectedId and selectedPosition. It then
 * refreshes the page indicator and buttons, and enters demo mode when the first item qualifies.
 */
package eu.jaltador.nibe.android.activity;

import eu.jaltador.nibe.android.adapters.ControllerPagerAdapter;
import eu.jaltador.nibe.android.fragment.CommandableFragment;
import eu.jaltador.nibe.android.model.Controller;

import java.util.List;

/**
 * The AdapterUpdateRunnable class provides a runnable object that represents a
 * single task to be executed in a ControllerActivity context.
 */
class AdapterUpdateRunnable implements Runnable {
	final List items;
	final ControllerLoadThread loadThread;

	AdapterUpdateRunnable(ControllerLoadThread loadThread, List items) {
		this.loadThread = loadThread;
		this.items = items;
	}

	@Override
	public void run() {
		// The adapter is built once and later loads only swap its items.
		if (loadThread.activity.fragmentAdapter == null) {
			loadThread.activity.fragmentAdapter = new ControllerPagerAdapter(
					loadThread.activity.getPagerFragmentManager(), items);
		} else {
			loadThread.activity.fragmentAdapter.setItems(items);
		}

		loadThread.activity.pager
				.setAdapter(loadThread.activity.fragmentAdapter);

		// When findItemIndex returns -1 (no match), both the pager and the indicator fall back to
		// page 0.
		int controllerPosition = loadThread.activity.fragmentAdapter
				.findItemIndex(loadThread.selectedId, loadThread.selectedPosition);

		loadThread.activity.pager
				.setCurrentItem(controllerPosition == -1 ? 0
						: controllerPosition);

		loadThread.activity.updatePageIndicator(items.size(),
				controllerPosition == -1 ? 0 : controllerPosition);
		loadThread.activity.updateT8T10Button();
		((CommandableFragment) loadThread.activity.fragmentAdapter.createFragment(loadThread.activity.pager.getCurrentItem()))
				.updateSendButtonSelectedState();

		// ControllerLoadThread posts this runnable only with a nonempty list, so get(0) is in
		// range; demo mode needs that first item to be a Controller of type 2.
		loadThread.activity.demoMode = (items.get(0) instanceof Controller && ((Controller)items.get(0)).getType() == 2);
		if (loadThread.activity.demoMode) {
			loadThread.activity.log.d("We are in DEMO MODE!");
			loadThread.activity.enterDemoMode();
		}
	}
}
