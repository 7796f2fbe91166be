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
     * Two unsaved entities of the same class compare equal, because both have id -1. hashCode
     * follows the id to match.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null && o.getClass() == getClass())
            return ((Entity) o).getId() == getId();
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " with id: " + getId();
    }
}
