package com.sun.forte4j.j2ee.ejbmodule.properties;

import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.SecurityRole;

import java.util.Iterator;

/**
 * The security settings of a module, read from its descriptor when made: its security roles.
 */
public class EJBSecuritySettings {

    private final PropertySecuritySettings propertySettings;
    private final EJBSecurityRoleList roles = new EJBSecurityRoleList();

    public EJBSecuritySettings(PropertySecuritySettings propertySettings) {
        this.propertySettings = propertySettings;
        for (SecurityRole r : propertySettings.getModuleDO().getOverrides().getAssemblyDescriptor().getSecurityRole()) {
            roles.put(new EJBSecurityRole(r.getRoleName(), r.getDescription()));
        }
    }

    public PropertySecuritySettings getPropertySecuritySettings() {
        return propertySettings;
    }

    public EJBSecurityRoleList getEJBSecurityRoleList() {
        return roles;
    }

    /** @return the role names, separated by commas */
    public String toString() {
        StringBuilder b = new StringBuilder();
        for (Iterator i = roles.iterator(); i.hasNext();) {
            b.append(b.length() == 0 ? "" : ", ").append(((EJBSecurityRole) i.next()).getRoleName()); // NOI18N
        }
        return b.toString();
    }
}
