/*
 * Holds one column mapping of a relationship role: a column name, the join column name it pairs
 * with, and a flag that marks the column as a foreign key. The setters are package-private, so
 * only code in this package fills the object, while the getters serve the library interface.
 */
package com.sun.forte4j.j2ee.ejbmodule.relatedcmp;

import org.netbeans.modules.j2ee.server.ejbmodule.EjbModuleRelationMapping;

public class RelationMappingImpl implements EjbModuleRelationMapping {
    
    
    private String jcName;
    private String colName;
    private boolean foreignKey;
    

    public RelationMappingImpl() {
	// The foreign-key flag stays false until setColumnFk sets it.
	foreignKey = false;
    }
    public String getColumnName() {
	return colName;
    }
    
    
    public String getJoinColumnName() {
	return jcName;
    }
    
    
    void setColumnName(String name) {
	colName = name;
    }
    
    
    void setJoinColumnName(String name) {
	jcName = name;
    }
    

    public String toString() {
	return (new StringBuffer("\ncolumn name = ")).append(colName).append(" isFk = ").append(foreignKey).append(" join column name = ").append(jcName).toString();
    }

    
    // implementation from lib
    public boolean isColumnFk() {
	return foreignKey;
    }
    

    void setColumnFk(boolean value) {
	foreignKey = value;
    }
}
