package com.sun.forte4j.j2ee.ejbmodule.properties;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The security role references of a module's beans, in the order of the beans.
 */
public class EJBSecurityRoleRefList {

    private final List<EJBSecurityRoleRef> refs = new ArrayList<>();

    public void put(EJBSecurityRoleRef ref) {
        refs.add(ref);
    }

    public EJBSecurityRoleRef get(int i) {
        return refs.get(i);
    }

    public int size() {
        return refs.size();
    }

    public Iterator iterator() {
        return refs.iterator();
    }
}
