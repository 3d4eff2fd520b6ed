/*
 * Stand-in for the old IDE's J2EE server API (org.netbeans.modules.j2ee.server), which no registry serves:
 * only the members that the plug-in calls.
 */
package org.netbeans.modules.j2ee.server;

import javax.swing.JPanel;

/** A server's panel in the IDE's dialog of a part of a component, such as a reference of a bean. */
public interface CustomDialogPanel {

    JPanel getPanel();

    /** The dialog closed; with commitChanges, by OK. */
    void dialogClosed(boolean commitChanges);
}
