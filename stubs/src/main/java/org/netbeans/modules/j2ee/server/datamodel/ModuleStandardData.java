/*
 * Stand-in for the old IDE's J2EE data model (org.netbeans.modules.j2ee.server.datamodel), which no registry
 * serves: only the members that the plug-in calls.
 */
package org.netbeans.modules.j2ee.server.datamodel;

/** A module that the IDE deploys. */
public interface ModuleStandardData {

    /** @return the module's own data: an application, web module, EJB module or connector */
    StandardData getBaseStandardData();
}
