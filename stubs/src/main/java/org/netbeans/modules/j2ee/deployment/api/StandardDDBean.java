/*
 * Stand-in for the old IDE's J2EE deployment API (org.netbeans.modules.j2ee.deployment.api), which no registry serves:
 * only the members that the plug-in calls.
 */
package org.netbeans.modules.j2ee.deployment.api;

public interface StandardDDBean {

    /** @return the path of the bean's element in its descriptor, such as "/ejb-jar/relationships" */
    String getXpath();
}
