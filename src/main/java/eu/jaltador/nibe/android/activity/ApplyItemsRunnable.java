/*
 * Adds each configuration in a list to the favourites group of the owner task's activity, or adds
 * one placeholder when the list is null or empty.
 */
package eu.jaltador.nibe.android.activity;

import java.util.List;

import eu.jaltador.nibe.android.model.Configuration;

class ApplyItemsRunnable implements Runnable {

    final ControllerGroupsLoadTask owner;

    /**
     * Raw list, cast to List<Configuration> in run, so any element of another type fails with a
     * ClassCastException during the loop.
     */
    final List items;

    ApplyItemsRunnable(ControllerGroupsLoadTask owner,
            List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void run() {
        if (this.items == null || this.items.size() == 0) {
            owner.activity.favouritesGroup.addPlaceholder();
        } else {
            for (Configuration item : (List<Configuration>) items) {
                owner.activity.favouritesGroup.addFavourite(item);
            }
        }
    }

}
