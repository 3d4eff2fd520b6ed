/*
 * Wizard state for one CMP bean in a generated set. Renaming the bean also updates the ejb name in
 * each attached relationship role. isFieldUnique checks a candidate name against both the mapped
 * cmp-fields and the roles' CMR field names.
 */
package com.sun.forte4j.j2ee.ejbmodule.relatedcmp;

import com.sun.forte4j.j2ee.ejb.wizard.CreateEJBWizardHelper;
import com.sun.forte4j.j2ee.ejb.wizard.EntityMember;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.CmrField;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * CmpSetBean holds a single bean of a related CMP set together with
 * its relationship roles and the table it is mapped to.
 */
public class CmpSetBean extends CreateEJBWizardHelper {
    private List roles;
    private List members;
    private String tableName;

    public CmpSetBean(String beanName) {
	// 1: CMP bean template
	super(1, beanName);
	// The shared immutable empty list stands in until the first addRole, which swaps in an
	// ArrayList by identity check, since adding to the empty list would throw.
	roles = java.util.Collections.EMPTY_LIST;

	// setup default values
	setTransactionType(0);
 	setDbChoice(2);
    }

    /**
     * Every role must be a RelationshipInfoImpl, otherwise the cast throws after the name has
     * already changed.
     */
    public void setEJBName(String newName) {
	super.setEJBName(newName);
	Iterator it = roles.iterator();
	while (it.hasNext()) {
	    RelationshipInfoImpl role = (RelationshipInfoImpl)it.next();
	    role.getRelationship().getRelationshipRoleSource().setEjbName(newName);
	}
    }
    
    public void addRole(RelationshipInfoImpl role) {
	if (roles == java.util.Collections.EMPTY_LIST) {
	    roles = new ArrayList();
	}
	roles.add(role);
    }

    /**
     * Returns the live list, so later addRole calls show through it.
     */
    public List getRoles() {
	return roles;
    }
    
    public List getWriteableMembers() {
	// This list is created lazily and is separate from the list passed to setMembers, which goes
	// to the superclass.
	if (members == null) {
	    members = new ArrayList();
	}
	
	return members;
    }
    
    public void setMembers(List members) {
	super.setMembers(members);
	
	// Recomputed after every member change so the primary-key flag follows the new members.
	setUsePkField(!isKeyGenerationRequired());
    }
    
    
    /**
     * For members id (primary key) and name this gives "bean name Order\ncmp-fields  id (PK)  name
     * ".
     */
    public String toString() {
	String cmp_fields = "";
	Iterator it = getMappedMembers().iterator();
	while (it.hasNext()) {
	    EntityMember m = (EntityMember)it.next();
	    cmp_fields += " " + m.getMemberName() + (m.isPrimaryKey() ? " (PK) " : " ");
	}
	return  "bean name " + getEJBName() + "\n" +
	    "cmp-fields " + cmp_fields;
    }


    /**
     * Exact, case-sensitive match; roles without a CMR field are skipped, and with no members or
     * roles every name counts as unique.
     */
    public boolean isFieldUnique(String fieldName) {
	for (Iterator it = getMappedMembers().iterator(); it.hasNext();) {
	    EntityMember m = (EntityMember)it.next();
	    if (m.getMemberName().equals(fieldName)) return false;
	}

	for (Iterator it = getRoles().iterator(); it.hasNext();) {
	    RelationshipInfoImpl role = (RelationshipInfoImpl)it.next();
	    CmrField f = role.getRelationship().getCmrField();
	    if (f != null && f.getCmrFieldName().equals(fieldName)) return false;
	}
	
	return true;
    }

    public void setTableName(String aTableName) {
	tableName = aTableName;
    }

    public String getTableName() {
	return tableName;
    }
}
