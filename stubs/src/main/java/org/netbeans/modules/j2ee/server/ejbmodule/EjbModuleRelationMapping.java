/*
 * Stand-in for the old IDE's J2EE server API: a column of a relation role's table and the column it
 * joins.
 */
package org.netbeans.modules.j2ee.server.ejbmodule;

public interface EjbModuleRelationMapping {
    String getColumnName();
    String getJoinColumnName();
    boolean isColumnFk();
}
