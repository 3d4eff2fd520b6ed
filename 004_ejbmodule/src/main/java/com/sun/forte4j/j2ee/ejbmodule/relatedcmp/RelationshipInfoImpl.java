/*
 * Holds the data for one side of a relationship. This is the descriptor role object, created
 * lazily by getRelationship, plus a table name, a join table name, a connection string and an
 * array of column mappings. Package-private setters fill in the table and mapping data, while the
 * role name is read through the descriptor role. dumpMappings and toString render the contents as
 * text.
 */
package com.sun.forte4j.j2ee.ejbmodule.relatedcmp;

import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.EjbRelationshipRole;

import org.netbeans.modules.j2ee.server.ejbmodule.EjbModuleRelationMapping;
import org.netbeans.modules.j2ee.server.ejbmodule.EjbModuleRelationshipRoleInformation;

public class RelationshipInfoImpl implements EjbModuleRelationshipRoleInformation {
    private EjbRelationshipRole role;
    /**
     * Stays null until setMapping is called. getMapping returns this same array reference.
     */
    private RelationMappingImpl[] mapping;
    private String joinTableName;
    private String tableName;
    private String connection;
    
    /** Creates new RelationshipInfoImpl */
    public RelationshipInfoImpl() {
    }

    public EjbRelationshipRole getRelationship() {
	if(role == null) {
	    role = new EjbRelationshipRole();
	}
	return role;
    }
    
    
    public EjbModuleRelationMapping[] getMapping() {
	return mapping;
    }
    
    
    public String getJoinTableName() {
	return joinTableName;
    }
    
    
    public String getTableName() {
	return tableName;
    }
    
    void setTableName(String name) {
	tableName = name;
    }
    
    void setJoinTableName(String name) {
	joinTableName = name;
    }
    
    void setMapping(RelationMappingImpl[] aMapping) {
	mapping = aMapping;
    }
    
    public String dumpMappings() {
	// Returns null, not empty text, when no mappings are set. Otherwise every mapping is followed
	// by a comma, including the last, so two mappings give "m1,m2,".
	RelationMappingImpl[] maps = mapping;
	
	if(maps == null) {
	    return null;
	}
	
	StringBuffer mapping = new StringBuffer();
	for(int cnt = 0; cnt < maps.length; cnt++) {
	    mapping.append(maps[cnt].toString());
	    mapping.append(',');
	}
	return mapping.toString();
    }
    
    public String toString() {
	// getRelationship creates the role object if it is absent, so printing can create it.
	return (new StringBuffer("\ntable name = ")).append(this.getTableName()).append("\njoin table name = ").append(this.getJoinTableName()).append("\nrelationship info = {\n").append(getRelationship().dumpBeanNode()).append("}").append("\nmappings \n").append(dumpMappings()).toString();
    }
    
    
    /**
     * implementation of interface from lib
     */
    public String getConnectionString() {
	return connection;
    }
    
    void setConnectionString(String aConnection) {
	connection = aConnection;
    }
    
    public String getRoleName() {
	// Goes through getRelationship, so this returns the name set on the lazily created role, which
	// may be unset.
	return getRelationship().getEjbRelationshipRoleName();
    }
    
    public static String defaultRoleName(EjbRelationshipRole role) {
        // The default role name is the role's source EJB name; the role must already have a
        // source.
        return role.getRelationshipRoleSource().getEjbName();
    }
}
