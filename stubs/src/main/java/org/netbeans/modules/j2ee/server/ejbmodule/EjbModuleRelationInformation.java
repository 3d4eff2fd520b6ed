/*
 * Stand-in for the old IDE's J2EE server API: a container-managed relation between two beans of an
 * EJB module, as a server maps it.
 */
package org.netbeans.modules.j2ee.server.ejbmodule;

public interface EjbModuleRelationInformation {
    String getRelationName();
    EjbModuleRelationshipRoleInformation[] getRoles();
    boolean isRoleNameUnique(String roleName);
}
