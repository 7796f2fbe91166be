/*
 * Reapplies EditComboDialog's option state on each checkbox change. updateOptionState reads the
 * checkbox itself, so the isChecked argument is not needed.
 */
package eu.jaltador.nibe.android.dialog;

import android.widget.CompoundButton;

class OptionCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final EditComboDialog dialog;

	OptionCheckedListener(EditComboDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		dialog.updateOptionState();
	}
}
