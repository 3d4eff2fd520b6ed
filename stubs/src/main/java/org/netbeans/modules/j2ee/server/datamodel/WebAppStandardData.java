/*
 * Stand-in for the old IDE's J2EE data model (org.netbeans.modules.j2ee.server.datamodel), which no registry
 * serves: only the members that the plug-in calls.
 */
package org.netbeans.modules.j2ee.server.datamodel;

/** A web application: its web modules and the URL prefixes they are mapped to. */
public interface WebAppStandardData extends StandardData {

    WebMapping[] getWebModules();

    /** A web module and its URL prefix. */
    interface WebMapping {

        WebStandardData.WebModule getWebModule();

        String getURLPrefix();
    }
}
