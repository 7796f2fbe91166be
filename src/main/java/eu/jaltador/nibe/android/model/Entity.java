package eu.jaltador.nibe.android.model;

import java.io.Serializable;

/**
 * Base for stored items. Identity is the numeric id, and NO_ID (-1) means not yet stored.
 */
public class Entity implements Serializable {

    public static long NO_ID = -1;
    public static String NONE_NAME = "None";

    protected long id = NO_ID;

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    /**
     * Two unsaved entities of any subclass compare equal, because both have id -1. hashCode is not
     * overridden to match.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Entity)
            return ((Entity) o).getId() == getId();
        return super.equals(o);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " with id: " + getId();
    }
}
