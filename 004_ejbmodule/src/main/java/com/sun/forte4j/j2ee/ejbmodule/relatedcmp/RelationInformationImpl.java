/*
 * Models one relationship between two entity beans as a pair of role records, roleA at index 0 and
 * roleB at index 1, and builds the descriptor relation from them. getRelation creates the
 * EjbRelation on its first call and wires it to the two roles' descriptor role objects as they are
 * at that moment. Replacing a role with setRoleA or setRoleB afterwards leaves the already built
 * relation pointing at the old role objects. The name helpers compare role names and derive them
 * from those role objects.
 */
package com.sun.forte4j.j2ee.ejbmodule.relatedcmp;

import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.EjbRelation;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.EjbRelationshipRole;

import org.netbeans.modules.j2ee.server.ejbmodule.EjbModuleRelationInformation;
import org.netbeans.modules.j2ee.server.ejbmodule.EjbModuleRelationshipRoleInformation;

public class RelationInformationImpl implements EjbModuleRelationInformation {

    private EjbRelation relation;
    
    /**
     * Both roles start as fresh, empty records, so getRoleA and getRoleB return usable objects
     * before any setter runs.
     */
    private RelationshipInfoImpl[] roles = {new RelationshipInfoImpl(), new RelationshipInfoImpl()};
    

    public EjbRelation getRelation() {
	if(relation == null) {
	    relation = new EjbRelation();
	    relation.setEjbRelationshipRole(new EjbRelationshipRole[] {getRoleA().getRelationship(), getRoleB().getRelationship()});
	}
	return relation;
    }
    
    /** Appends '1' to the second role's name if it is equal to the first one.
     */
    public void makeRoleNamesUnique() {
	// For example, if both roles are named "Order", roleB becomes "Order1". The check is made only
	// once, so the new name is not compared again.
	if(getRoleA().getRelationship().getEjbRelationshipRoleName().equals(getRoleB().getRelationship().getEjbRelationshipRoleName())) {
	    String roleBName = (new StringBuffer().append(getRoleB().getRelationship().getEjbRelationshipRoleName())).append('1').toString();
	    getRoleB().getRelationship().setEjbRelationshipRoleName(roleBName);
	}
    }

    public RelationshipInfoImpl getRoleA() {
	return roles[0];
    } 
    
    public RelationshipInfoImpl getRoleB() {
	return roles[1];
    }

    void setRoleA(RelationshipInfoImpl roleA) {
	roles[0] = roleA;
    } 
    
    void setRoleB(RelationshipInfoImpl roleB) {
	roles[1] = roleB;
    }
    
    
    public String toString() {
	// Calling getRelation here builds the relation if it does not exist yet, so printing has that
	// side effect.
	return ((new StringBuffer("\nrelation name ")).append(getRelation().getEjbRelationName())).append("\nroleA = \n\t").append(getRoleA()).append("\nroleB = \n\t").append(getRoleB()).toString();
    }
    
    // implementation of interface from lib
    public String getRelationName() {
	return getRelation().getEjbRelationName();
    }
    
    public EjbModuleRelationshipRoleInformation[] getRoles() {
	// Returns the internal array itself, so a caller that writes into it replaces the roles held
	// here.
	return roles;
    }
    
    
    public boolean isRoleNameUnique(String roleName) {
        // Returns true only when the name differs from both current role names. It calls equals on
        // each role's name, so both roles need names set.
        return !getRoleA().getRoleName().equals(roleName) && !getRoleB().getRoleName().equals(roleName);
    }
    
    public static String defaultRelationName(EjbRelation relation) {
        EjbRelationshipRole roleA = relation.getEjbRelationshipRole(0);
        EjbRelationshipRole roleB = relation.getEjbRelationshipRole(1);
        
        // For example, source EJBs "Customer" and "Order" give "Customer-Order". The relation must
        // hold at least two roles that have sources.
        return (new StringBuffer().append(roleA.getRelationshipRoleSource().getEjbName())).append('-').append(roleB.getRelationshipRoleSource().getEjbName()).toString();
    }
}
