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
        for (EJBSecurityRole r : roles) {
            if (r.getRoleName().equals(role.getRoleName())) {
                return r;
            }
        }
        roles.add(role);
        return null;
    }

    public EJBSecurityRole get(int i) {
        return roles.get(i);
    }

    public int size() {
        return roles.size();
    }

    public Iterator iterator() {
        return roles.iterator();
    }
}
