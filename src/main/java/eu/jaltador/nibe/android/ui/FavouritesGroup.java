/*
 * Lays out a row of up to 4 favourite tiles, an optional T8/T10 tile at index 0, and
 * PlaceholderButton padding. It also keeps the external add/remove button in step with the
 * selection. Selection is single: onSelectedStateChanged clears the other tiles, and
 * getSelectedFavouriteId reports the first selected one or -1. Only type-1 tiles count as
 * favourites, so the T8/T10 tile and placeholders never use up a slot.
 */
package eu.jaltador.nibe.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import ee.fentalix.scrolls.ScrollsLogger;

import eu.jaltador.nibe.android.R;
import eu.jaltador.nibe.android.model.Configuration;

public class FavouritesGroup extends LinearLayout
implements OnSelectedStateChangeListener
{
	private ScrollsLogger log = ScrollsLogger.getLogger(this);

	private Context context;
	private Button addRemoveButton;
	
	public FavouritesGroup(Context context) {
		super(context);
		initContext(context);
	}

	public FavouritesGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		initContext(context);
	}

	private void initContext(Context context) {
		this.context = context;
	}

	/**
	 * Package-private so AddRemoveClickListener can call it directly; it may be null.
	 */
	OnFavouritesActionListener listener;
	
	/**
	 * Example: nothing selected with 4 favourites gives the add background, disabled. The T8/T10
	 * tile selected gives the delete background, also disabled. A favourite selected gives the
	 * delete background, enabled.
	 */
	final void refreshAddRemoveButton() {
		final long selected = getSelectedFavouriteId();
		
		// -1 means nothing is selected, Integer.MIN_VALUE is the T8/T10 button
		if(selected == -1L) {
			addRemoveButton.setBackgroundResource(R.drawable.btn_addfav_background);
		} else {
			addRemoveButton.setBackgroundResource(R.drawable.btn_delfav_background);
		}
		
		// at most 4 favourite buttons fit in the group
		if(selected == Integer.MIN_VALUE ||
				(selected == -1L && 
				getFavouriteButtonsCount() == 4)) {
			addRemoveButton.setEnabled(false);
		} else {
			addRemoveButton.setEnabled(true);
		}
	}
	
	/**
	 * Counts only children whose getType is 1, so the T8/T10 tile (2) and placeholder tiles (3)
	 * are left out.
	 */
	final int getFavouriteButtonsCount() {
		int count = 0;
		final int childCount = getChildCount();
		for(int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if(child instanceof FavouriteButton) {
				FavouriteButton button = (FavouriteButton)child;
				if(button.getType() == 1) {
					count++;
				}
			}			
		}
		
		return count;
	}
	
	private int getTModeCount() {
		int count = 0;
		return count;
	}
	
	/**
	 * Clears every child, PlaceholderButtons included, then refreshes the add/remove button.
	 */
	public void clearSelection() {
		final int childCount = getChildCount();
		for(int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			child.setSelected(false);
		}	

		refreshAddRemoveButton();
	}
	
	/**
	 * Selects the first tile with a matching id and leaves the other tiles as they are; -1 changes
	 * nothing but still refreshes the button.
	 */
	public void selectFavourite(long favouriteId) {
		if(favouriteId == -1L) {
			// do nothing, already unselected
		} else {
			final int childCount = getChildCount();
			for(int i = 0; i < childCount; i++) {
				View child = getChildAt(i);
				
				if(child instanceof FavouriteButton) {
					FavouriteButton button = (FavouriteButton)child;
					if(button.getFavouriteId() == favouriteId) {
						button.setSelected(true);
						break;
					}
				}
			}
		}
		
		refreshAddRemoveButton();
	}
	
	@Override
	public void onSelectedStateChanged(FavouriteButton sender, boolean isSelected) {
		log.d("onSelectedStateChanged");
		
		// Tiles are compared by id, so any other tile sharing the sender's id stays selected.
		if(isSelected) {
			final int childCount = getChildCount();
			for(int i = 0; i < childCount; i++) {
				View child = getChildAt(i);
				if(child instanceof FavouriteButton) {
					FavouriteButton button = (FavouriteButton)child;
					if(button.getFavouriteId() != sender.getFavouriteId()) {
						button.setSelected(false);
					}
				}
			}
			
			if(listener != null) {
				// Selecting a favourite (type 1) reports onAddFavourite, and selecting the T8/T10
				// tile (type 2) reports onFavouriteUpdated. Deselecting reports onRemoveRequested
				// only for the T8/T10 tile.
				switch(sender.getType()) {
				case 1:
					listener.onAddFavourite(sender.getConf());
					break;
				case 2:
					listener.onFavouriteUpdated(sender.getConf());
					break;
				default: break;
				}
			}
		} else {
			if(listener != null) {
				switch(sender.getType()) {
				case 2:
					listener.onRemoveRequested();
					break;
				default: break;
				}
			}
		}
		
		refreshAddRemoveButton();
	}

	/**
	 * Returns false and changes nothing when 4 favourites already exist. Otherwise it removes
	 * every PlaceholderButton and every placeholder FavouriteButton, inserts the new button after
	 * the favourites (and after the T8/T10 button) and pads again. With 2 favourites the new button
	 * goes in at index 2, and the padding adds 4 - children.
	 */
	public boolean addFavourite(Configuration favourite) {
		boolean result = true;
		final int nFavouriteButtons = getFavouriteButtonsCount();
		
		if(nFavouriteButtons == 4) {
			result = false;
		} else {
			int nTModes = getTModeCount();
			// This add fills the last of the 4 favourite slots.
			if(nFavouriteButtons + nTModes + 1 == 4) {
				addRemoveButton.setEnabled(false);
			}
			
			final int childCount = getChildCount();
			for(int i = 0; i < childCount; i++) {
				View child = getChildAt(i);
				
				if(child instanceof FavouriteButton == false) {
					removeView(child);
				} else if(child instanceof FavouriteButton) {
					FavouriteButton childButton = (FavouriteButton)child;
					if(childButton.isPlaceholder()) {
						removeView(child);
					}
				}
			}
			
			FavouriteButton button = new FavouriteButton(context, favourite);
			button.setOnSelectedStateChangeListener(this);
			// The T8/T10 button stays child 0, ahead of the favourites.
			if(getChildAt(0) instanceof FavouriteButton && getT8T10Button().getType() == 2) {
				addView(button, nFavouriteButtons + 1);
			} else {
				addView(button, nFavouriteButtons);
			}

			int nPlaceholders = 4 - (getChildCount() - getTModeCount());
			for(int i = 0; i < nPlaceholders; i++) {
				addView(new PlaceholderButton(context));
			}
		}
		
		return result;
	}

	/**
	 * Inserts an invisible placeholder tile at index 0 only when the row holds no type-1
	 * favourites.
	 */
	public void addPlaceholder() {
		log.d("addFavouriteButtonPlaceholder called");
		
		if(!(getFavouriteButtonsCount() > 0 || getTModeCount() > 0)) {
			addView(new FavouriteButton(context), 0);
		}
	}
	
	/**
	 * Removes only the first tile with the given id. When no favourites remain it adds a
	 * placeholder tile at index 0; otherwise it appends a PlaceholderButton to keep the row
	 * length. If no tile matches, it just enables the add/remove button.
	 */
	public boolean removeFavourite(long favouriteId) {
		boolean result = false;

		int childCount = getChildCount();
		for(int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if(child instanceof FavouriteButton) {
				FavouriteButton button = (FavouriteButton)child;
				if(button.getFavouriteId() == favouriteId) {
					removeViewAt(i);
					result = true;
					break;
				}
			}
		}
		
		if(result) {
			if(getFavouriteButtonsCount() == 0 && getTModeCount() == 0) {
				addPlaceholder();
			} else {
				addView(new PlaceholderButton(context));
			}
		} else {
			addRemoveButton.setEnabled(true);
		}
		
		return result;
	}
	
	/**
	 * Returns the id of the first selected FavouriteButton in child order, or -1 when none is
	 * selected.
	 */
	public long getSelectedFavouriteId() {
		long selectedFavouriteId = -1L;
		
		final int childCount = getChildCount();
		for(int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if(child instanceof FavouriteButton) {
				FavouriteButton button = (FavouriteButton)child;
				if(button.isSelected()) {
					log.d("getSelectedFavouriteId found match with id " + button.getFavouriteId());
					
					selectedFavouriteId = button.getFavouriteId();
					break;
				}

			}
		}
		
		return selectedFavouriteId;
	}

	public void setAddRemoveButton(Button button) {
		addRemoveButton = button;
		// Must be called before any selection change or add, since refreshAddRemoveButton and
		// addFavourite use this button.
		addRemoveButton.setOnClickListener(new AddRemoveClickListener(this));
	}
	
	/**
	 * Assumes child 0 is a FavouriteButton; any other view there makes the cast throw
	 * ClassCastException.
	 */
	public FavouriteButton getT8T10Button() {
		return (FavouriteButton)getChildAt(0);
	}
	
	public void setOnAddRemoveFavouritesButtonClickedListener(OnFavouritesActionListener listener) {
		this.listener = listener;
	}
}
