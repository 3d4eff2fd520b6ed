package com.meltatra.ias.tools.forte;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * The base of the server's data of a part of a bean: its property sheet pages, whose listeners
 * hear when they change.
 */
public class DefaultCustomData {

    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);

    public void addPropertyChangeListener(PropertyChangeListener l) {
        changes.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        changes.removePropertyChangeListener(l);
    }

    /** Tells the listeners that the property sheet pages must be made again. */
    public void updatePages() {
        changes.firePropertyChange("pages", null, null);
    }
}
