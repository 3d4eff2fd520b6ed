/*
 * Stand-in for the old IDE's J2EE server API: one role of a container-managed relation, with the table
 * of its bean and the columns that join it to the other role.
 */
package org.netbeans.modules.j2ee.server.ejbmodule;

public interface EjbModuleRelationshipRoleInformation {
    String getRoleName();
    String getTableName();
    String getJoinTableName();
    EjbModuleRelationMapping[] getMapping();
    String getConnectionString();
}
