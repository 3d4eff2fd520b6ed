package com.sun.forte4j.j2ee.ejbmodule;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Hears of servers added to the server registry: the module loader reads the extensions of the
 * modules' server files again.
 */
class SrvRegListener implements ChangeListener {

    public void stateChanged(ChangeEvent e) {
        EJBModuleDataLoader.rereadExtensions();
    }
}
