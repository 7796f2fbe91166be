/*
 * Toggles the owning button's selection on click, clears its pressed state, and passes the new
 * state to the button's selection listener if one is set.
 */
package eu.jaltador.nibe.android.ui;

import android.view.View;

class FavouriteButtonClickListener implements View.OnClickListener {

	final FavouriteButton owner;
	
	FavouriteButtonClickListener(FavouriteButton owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.setSelected(!owner.isSelected());
		owner.setPressed(false);
		
		if(owner.selectionListener != null) {
			owner.selectionListener.onSelectedStateChanged(owner, owner.isSelected());
		}
	}
}
