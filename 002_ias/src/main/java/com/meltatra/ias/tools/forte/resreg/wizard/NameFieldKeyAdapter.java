/*
 * Forwards every key-release event it receives to nameFieldKeyReleased on the CPVendorPanel it was
 * built with; key presses and typed keys are ignored.
 */
package com.meltatra.ias.tools.forte.resreg.wizard;

import java.awt.event.KeyAdapter;

class NameFieldKeyAdapter extends KeyAdapter {
    private final CPVendorPanel outerPanel;

    NameFieldKeyAdapter( CPVendorPanel outerPanel )     {
        this.outerPanel = outerPanel;
    }

    public void keyReleased(java.awt.event.KeyEvent evt) {                                     
        outerPanel.nameFieldKeyReleased(evt);
    }
}
