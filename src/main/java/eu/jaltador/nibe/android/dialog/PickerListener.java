/*
 * Called when the user presses an edit dialog's picker button.
 */
package eu.jaltador.nibe.android.dialog;

public interface PickerListener {
	public void onPicked();
}
