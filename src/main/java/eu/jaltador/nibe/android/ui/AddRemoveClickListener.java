/*
 * Handles clicks on the group's add/remove button. With nothing selected it asks the listener to
 * add, as long as fewer than 4 favourites exist; otherwise it reports the selected id. It
 * refreshes the button either way.
 */
package eu.jaltador.nibe.android.ui;

import android.view.View;

class AddRemoveClickListener implements View.OnClickListener {
	final FavouritesGroup group;
	
	AddRemoveClickListener(FavouritesGroup group) {
		this.group = group;
	}
	
	@Override
	public void onClick(View view) {
		long id = group.getSelectedFavouriteId();
		
		if(id == -1L) {
			if(group.listener != null) {
				if(group.getFavouriteButtonsCount() < 4) {
					group.listener.onAddRequested();
				}
			}
		} else {
			if(group.listener != null) {
				group.listener.onFavouriteSelected(id);
			}
		}
		
		group.refreshAddRemoveButton();
	}
}
