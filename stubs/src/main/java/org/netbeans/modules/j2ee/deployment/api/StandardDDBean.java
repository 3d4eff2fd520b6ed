/*
 * Stand-in for the old IDE's J2EE deployment API (org.netbeans.modules.j2ee.deployment.api), which no registry serves:
 * only the members that the plug-in calls.
 */
package org.netbeans.modules.j2ee.deployment.api;

/** An element of a standard descriptor; paths below it are its child elements' names joined by "/". */
public interface StandardDDBean {

    /** @return the path of the bean's element in its descriptor, such as "/ejb-jar/relationships" */
    String getXpath();

    /** @return the texts of the elements at the path below it, in their order */
    String[] getText(String xpath);

    /** @return the elements at the path below it, in their order */
    StandardDDBean[] getChildBean(String xpath);

    /** Tells the listener of each element at the path below it that is added, changed or removed. */
    void addXpathListener(String xpath, XpathListener listener);
}
