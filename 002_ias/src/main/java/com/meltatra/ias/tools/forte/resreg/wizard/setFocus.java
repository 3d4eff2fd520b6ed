package com.meltatra.ias.tools.forte.resreg.wizard;

import java.awt.Component;

import javax.swing.SwingUtilities;

/**
 * Gives the component the keyboard focus once the wizard shows its step.
 */
public class setFocus implements Runnable {

    private final Component component;

    public setFocus(Component component) {
        this.component = component;
        SwingUtilities.invokeLater(this);
    }

    public void run() {
        component.requestFocusInWindow();
    }
}
