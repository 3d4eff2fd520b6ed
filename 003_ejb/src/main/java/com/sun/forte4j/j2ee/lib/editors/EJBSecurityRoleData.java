package com.sun.forte4j.j2ee.lib.editors;

import java.security.KeyStoreException;
import java.util.Iterator;
import java.util.List;

/**
 * The security roles of a module and the role references of its components, as the rows of two
 * tables: the roles (name, description) and the references (component, role name, role link,
 * description), whose links name the roles.
 */
public abstract class EJBSecurityRoleData {

    /** @return the value that the property takes */
    public abstract Object getPropertyValue();

    /** @return a copy whose rows can be edited without changing these */
    public abstract EJBSecurityRoleData getClone();

    public abstract int rolesSize();

    public abstract Object getRoleValueAt(int row, int col);

    public abstract boolean setRoleValueAt(Object value, int row, int col);

    public abstract int roleRefsSize();

    public abstract Object getRoleRefValueAt(int row, int col);

    /** @return true if the value was set; only the role link can be */
    public abstract boolean setRoleRefValueAt(Object value, int row, int col);

    /** @return the number of role references that link to no role */
    public abstract int getUnlinkedCount();

    /** @return the role names */
    public abstract List getRoles();

    /**
     * Adds a role.
     * @return its row
     * @throws KeyStoreException with the message to show if the module has a role of that name
     */
    public abstract int putRole(String name, String description) throws KeyStoreException;

    public abstract void removeRole(int row);

    /**
     * @param nullifyLinks true to clear the links that are counted
     * @return the number of role references that link to the role
     */
    public abstract int getRefToRoleCount(String roleName, boolean nullifyLinks);

    /** @return the names of the components that run as the role */
    public abstract List getEjbNameForRunasIdentity(String roleName);

    public abstract boolean roleHasMethodPermissions(String roleName);

    /** @return the role names, separated by commas */
    public String toString() {
        StringBuilder b = new StringBuilder();
        for (Iterator i = getRoles().iterator(); i.hasNext();) {
            b.append(b.length() == 0 ? "" : ", ").append(i.next()); // NOI18N
        }
        return b.toString();
    }
}
