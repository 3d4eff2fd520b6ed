package com.sun.forte4j.j2ee.ejbmodule.properties;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The security roles of a module in order, at most one of each name.
 */
public class EJBSecurityRoleList {

    private final List<EJBSecurityRole> roles = new ArrayList<>();

    /**
     * Adds a role unless one of its name is there.
     * @return the role of that name that was there already, or null if the role was added
     */
    public EJBSecurityRole put(EJBSecurityRole role) {
        int i = indexOf(role);
        if (i >= 0) {
            return roles.get(i);
        }
        roles.add(role);
        return null;
    }

    public EJBSecurityRole get(int i) {
        return roles.get(i);
    }

    /** @return the index of the role of the role's name, or -1 */
    public int indexOf(EJBSecurityRole role) {
        for (int i = 0; i < roles.size(); i++) {
            if (roles.get(i).getRoleName().equals(role.getRoleName())) {
                return i;
            }
        }
        return -1;
    }

    public void remove(int i) {
        roles.remove(i);
    }

    public int size() {
        return roles.size();
    }

    public Iterator iterator() {
        return roles.iterator();
    }
}
