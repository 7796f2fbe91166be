/*
 * Callbacks by which FavouritesGroup and its add/remove button report selection, add and remove
 * requests to their owner.
 */
package eu.jaltador.nibe.android.ui;

import eu.jaltador.nibe.android.model.Configuration;

public interface OnFavouritesActionListener {
	void onFavouriteSelected(long id);
	void onAddFavourite(Configuration favourite);
	void onFavouriteUpdated(Configuration favourite);
	void onAddRequested();
	void onRemoveRequested();
	
}
