/*
 * Stand-in for the old IDE's J2EE deployment API (org.netbeans.modules.j2ee.deployment.api), which no registry serves:
 * the listener of changes at a path of a standard descriptor.
 */
package org.netbeans.modules.j2ee.deployment.api;

public interface XpathListener {

    void fireXpathEvent(XpathEvent event);
}
