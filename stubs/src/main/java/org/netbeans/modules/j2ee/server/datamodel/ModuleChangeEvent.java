/*
 * Stand-in for the old IDE's J2EE data model (org.netbeans.modules.j2ee.server.datamodel), which no registry
 * serves: only the members that the plug-in calls.
 */
package org.netbeans.modules.j2ee.server.datamodel;

/** A change of a module since it was last deployed. */
public interface ModuleChangeEvent {
}
