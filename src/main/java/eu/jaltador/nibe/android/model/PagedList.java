/*
 * Serializable page of items with a flag for whether more exist; items are read back cast to
 * ControllerSms.
 */
package eu.jaltador.nibe.android.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PagedList implements Serializable {

    private final ArrayList items;
    private boolean hasMore;

    public PagedList(ArrayList items, boolean hasMore) {
        this.items = items;
        this.hasMore = hasMore;
    }

    /**
     * Returns null for an index at or past the size, including when items is null; a negative
     * index is passed on to the list.
     */
    public ControllerSms getItem(int index) {
        ControllerSms item = null;
        if (index < size())
            item = (ControllerSms) items.get(index);
        return item;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public int size() {
        return items != null ? items.size() : 0;
    }
}
