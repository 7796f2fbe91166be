/*
 * Notifies an owner when a FavouriteButton's selected state flips.
 */
package eu.jaltador.nibe.android.ui;

public interface OnSelectedStateChangeListener {
	void onSelectedStateChanged(FavouriteButton sender, boolean isSelected);
}
