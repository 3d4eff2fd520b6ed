/*
 * Stand-in for the old IDE's web module descriptor model (org.netbeans.modules.web.dd.model), which no
 * registry serves: only the members that the plug-in calls.
 */
package org.netbeans.modules.web.dd.model;

/** An EJB reference of a web.xml. */
public interface EjbRef {

    String getEjbRefName();

    String getEjbLink();
}
