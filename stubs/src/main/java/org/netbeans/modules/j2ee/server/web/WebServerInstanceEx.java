/*
 * Stand-in for the old IDE's J2EE server API (org.netbeans.modules.j2ee.server), which no registry serves:
 * only the members that the plug-in calls.
 */
package org.netbeans.modules.j2ee.server.web;

import org.netbeans.modules.j2ee.server.Progress;
import org.netbeans.modules.j2ee.server.datamodel.WebStandardData;

/** A web server instance that also redeploys a changed web module in part. */
public interface WebServerInstanceEx extends WebServerInstance {

    /** @return true when the web module is deployed to the instance */
    boolean isDeployed(WebStandardData webModule);

    /** Undeploys the web module, as the IDE does before it deploys it again. */
    void undeploy(WebStandardData webModule, Progress progress);
}
