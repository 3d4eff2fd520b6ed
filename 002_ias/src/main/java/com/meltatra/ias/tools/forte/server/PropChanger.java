package com.meltatra.ias.tools.forte.server;

import com.meltatra.ias.admin.common.exception.AFRuntimeStoreException;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * The channel on which the views of what the servers hold hear that it changed and read it again.
 */
public class PropChanger {

    private static final PropChanger DEFAULT = new PropChanger();

    private final EventListenerList listeners = new EventListenerList();

    public static PropChanger getDefault() {
        return DEFAULT;
    }

    public void addChangeListener(ChangeListener l) {
        listeners.add(ChangeListener.class, l);
    }

    public void removeChangeListener(ChangeListener l) {
        listeners.remove(ChangeListener.class, l);
    }

    /**
     * Tells every listener.
     * @throws AFRuntimeStoreException when a listener finds the server's configuration changed by hand
     */
    public void changed() throws AFRuntimeStoreException {
        ChangeEvent event = new ChangeEvent(this);
        ChangeListener[] all = listeners.getListeners(ChangeListener.class);
        for (int i = 0; i < all.length; i++) {
            all[i].stateChanged(event);
        }
    }
}
