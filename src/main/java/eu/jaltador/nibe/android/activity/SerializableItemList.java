/*
 * Wraps an ArrayList of items in a Serializable holder whose field keeps the list passed in, not a
 * copy.
 */
package eu.jaltador.nibe.android.activity;

import java.io.Serializable;
import java.util.ArrayList;

class SerializableItemList implements Serializable {

    public final ArrayList items;

    public SerializableItemList(ArrayList items)
    {
       this.items = items;
    }

}
