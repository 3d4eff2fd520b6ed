/*
 * Stand-in for the old IDE's J2EE data model: standard descriptor data that a server maps with
 * config beans of its own.
 */
package org.netbeans.modules.j2ee.server.datamodel;

public interface DeploymentStandardData {

    /** @return the standard descriptor's part that the servers map */
    org.netbeans.modules.j2ee.deployment.api.StandardDDBean getStandardDDBean();
}
