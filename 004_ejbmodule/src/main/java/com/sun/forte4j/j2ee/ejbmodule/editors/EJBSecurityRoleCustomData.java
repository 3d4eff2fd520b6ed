/*
 * Adapts EJBSecuritySettings to the EJBSecurityRoleData interface, a table-model style view over
 * two lists: security roles (name, description) and role references (container, role name, role
 * link, description). Cell getters and setters map a row to a list entry and a column to a field.
 * getClone builds a second settings object that holds clones of every role and reference, and
 * setValue adopts the settings held by another instance. Further helpers count unlinked references
 * or references to a given role, list role names, add and remove roles, and pass run-as and
 * method-permission queries on to the settings.
 */
package com.sun.forte4j.j2ee.ejbmodule.editors;

import com.sun.forte4j.j2ee.ejbmodule.EJBModuleBundle;
import com.sun.forte4j.j2ee.ejbmodule.properties.EJBSecurityRole;
import com.sun.forte4j.j2ee.ejbmodule.properties.EJBSecurityRoleList;
import com.sun.forte4j.j2ee.ejbmodule.properties.EJBSecurityRoleRef;
import com.sun.forte4j.j2ee.ejbmodule.properties.EJBSecurityRoleRefList;
import com.sun.forte4j.j2ee.ejbmodule.properties.EJBSecuritySettings;
import com.sun.forte4j.j2ee.lib.editors.EJBSecurityRoleData;

import java.security.KeyStoreException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EJBSecurityRoleCustomData extends EJBSecurityRoleData {

    EJBSecuritySettings theData;

    //-------------------------------------------------------------------------------------
    public EJBSecurityRoleCustomData(EJBSecuritySettings dataLayer) {
	this.theData = dataLayer;
    }
    //-------------------------------------------------------------------------------------
    public void setValue(Object object) {
	// The argument must be another EJBSecurityRoleCustomData; its settings object is adopted by
	// reference rather than copied.
	theData = (EJBSecuritySettings)((EJBSecurityRoleCustomData)object).getPropertyValue();
    }
    //-------------------------------------------------------------------------------------
    public Object getPropertyValue() {
	return theData;
    }
    //------------------------------------------------------------------------------
    public EJBSecurityRoleData getClone() {
	// The new settings share the original's property settings object, while each role and role ref
	// is cloned into the new lists one entry at a time.
	EJBSecuritySettings tempSettings = new EJBSecuritySettings(theData.getPropertySecuritySettings());

	EJBSecurityRoleList tempRoleList = tempSettings.getEJBSecurityRoleList();
	EJBSecurityRoleList theRoleList  = theData.getEJBSecurityRoleList();
	for(int i=0; i < theRoleList.size(); i++) {
	    EJBSecurityRole r = theRoleList.get(i);
	    tempRoleList.put( (EJBSecurityRole)r.clone() );
	}	

	EJBSecurityRoleRefList tempRefList = tempSettings.getEJBSecurityRoleRefList();
	EJBSecurityRoleRefList theRefList  = theData.getEJBSecurityRoleRefList();
	for(int i=0; i < theRefList.size(); i++) {
	    EJBSecurityRoleRef r = theRefList.get(i);
	    tempRefList.put( (EJBSecurityRoleRef)r.clone() );
	}	
	return new EJBSecurityRoleCustomData(tempSettings);
    }
    //-------------------------------------------------------------------------------------
    public int getModelType() {
	return 1;
    }
    //-------------------------------------------------------------------------------------
    public Object getRoleRefValueAt(	int 	row, 
					int 	col) {
	
	EJBSecurityRoleRefList list = theData.getEJBSecurityRoleRefList();
	// An empty list gives null for any cell; otherwise the row is passed straight to list.get.
	if( list.size() == 0 ) return null;

	EJBSecurityRoleRef ref = list.get(row);
	Object val = null;

	// Columns 0 to 3 are container, role name, role link and description; any other column gives
	// null.
	switch (col) {

	case 0:
	    val = ref.UIgetContainer();break;
	case 1: 
	    val = ref.UIgetRoleName(); break;
	case 2: 
	    val = ref.UIgetRoleLink(); break;
	case 3: 
	    val = ref.UIgetDescription(); break;

	default: val = null; break;
	}

	return val;
    }

    //-------------------------------------------------------------------------------------
    public Object getRoleValueAt(	int 	row, 
					int 	col) {
	
	EJBSecurityRoleList list = theData.getEJBSecurityRoleList();
	if( list.size() == 0 ) return null;

	EJBSecurityRole r = list.get(row);
	Object val;

	switch (col) {

	case 0: 
	    val = r.UIgetRoleName(); break;
	case 1: 
	    val= r.UIgetDescription(); break;

	default: val = null; break;
	}

	return val;
    }

    //------------------------------------------------------------------------------
    public int roleRefsSize() {
	return theData.getEJBSecurityRoleRefList().size();
    }

    //------------------------------------------------------------------------------
    public int getUnlinkedCount() {
	int unlinked = 0;
	Iterator srri = theData.getEJBSecurityRoleRefList().iterator();
	for (; srri.hasNext();) {
	    EJBSecurityRoleRef ref = (EJBSecurityRoleRef) srri.next();
	    // Only a null role link counts as unlinked.
	    if (ref.getRoleLink() == null) unlinked++;
	}
	return unlinked;
    }
    //------------------------------------------------------------------------------
    public int rolesSize() {
	return theData.getEJBSecurityRoleList().size();
    }
    //-------------------------------------------------------------------------------------
    /** Sets the value of a table cell. This method is the interface to a Model.
    * @param value The value to set
    * @param row The row of the cell
    * @param col The column of the cell
    * @return boolean: true if the column is the role link column and the value
    *  was set; false otherwise.
    */    
    public boolean setRoleRefValueAt(Object value, int row, int col) {
	boolean didSet = true;
	// Only column 2, the role link, is writable; every other column returns false and leaves the
	// ref unchanged.
	if (col == 2) {
	    EJBSecurityRoleRef ref = theData.getEJBSecurityRoleRefList().get(row);
	    ref.UIsetRoleLink((String)value);
	}
	else
	    didSet = false;
	
	return didSet;
    }

    //-------------------------------------------------------------------------------------
    public boolean setRoleValueAt(Object value, int row, int col) {
	EJBSecurityRole t = theData.getEJBSecurityRoleList().get(row);
	boolean didSet = true;

	switch (col) {
	// Column 0 renames the role and column 1 changes its description; the value must be a String.
	case 0: 	t.UIsetRoleName((String)value); break;
	case 1: 	t.UIsetDescription((String)value); break;
	default: didSet=false; break;
	}
	return didSet;
    }

    //-------------------------------------------------------------------------------------
    public List getRoles() {
	// A new list of role names is built on each call, in the order the role list's iterator yields
	// them.
	ArrayList roleList = new ArrayList();
	Iterator iter = theData.getEJBSecurityRoleList().iterator();
	while (iter.hasNext()) {
	    roleList.add(((EJBSecurityRole)iter.next()).getRoleName());
	}
	return roleList;
    }
    //-------------------------------------------------------------------------------------
    public int putRole(String name, String description) 
    throws KeyStoreException {

	EJBSecurityRole newRole = new EJBSecurityRole(name, description);
	EJBSecurityRole tmp = 
	    theData.getEJBSecurityRoleList().put(newRole);

	// A non-null result from put is treated as a duplicate role name, reported as a
	// KeyStoreException whose message is the bundle pattern filled with the role name.
	if(tmp != null) {
	    MessageFormat mf = new MessageFormat
		(EJBModuleBundle.getString("ESR_Text_DuplicateRoleName"));
	    String msg =mf.format(new Object[]{newRole.getRoleName()});
	    throw new KeyStoreException(msg);
	}
	// The return value is the new role's position in the list, found by indexOf after the insert.
	return theData.getEJBSecurityRoleList().indexOf(newRole);
    }
	
    //-------------------------------------------------------------------------------------
    public void removeRole(int row) {
	 // Removes only the role entry; references still linking to it are cleared only through
	 // getRefToRoleCount with nullifyLinks set.
	 theData.getEJBSecurityRoleList().remove(row);
    }

    //-------------------------------------------------------------------------------------
    public int getRefToRoleCount(String roleName, boolean nullifyLinks) {

	int refCount = 0;
	Iterator srri = theData.getEJBSecurityRoleRefList().iterator();
	EJBSecurityRoleRef ejbsrr;

	for (; srri.hasNext();) {
	    ejbsrr = (EJBSecurityRoleRef) srri.next();

	    // Comparing from roleName means refs with a null link never match. For example, if two
	    // refs link to the role admin, calling with nullifyLinks true returns 2 and clears both
	    // links, so getUnlinkedCount rises by 2.
	    if ( (roleName.equals(ejbsrr.getRoleLink())) ) {
		refCount++;
		if (nullifyLinks)
		    ejbsrr.setRoleLink(null);
	    }
	}
	return refCount;
    }
    //-------------------------------------------------------------------------------------
    public ArrayList getEjbNameForRunasIdentity(String roleName) {
    	return theData.getEjbNameForRunasIdentity(roleName);
    }
    	
    //-------------------------------------------------------------------------------------
    public boolean roleHasMethodPermissions(String roleName) {
    	return theData.roleHasMethodPermissions(roleName);
    }
}
