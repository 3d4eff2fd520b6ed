package com.sun.forte4j.j2ee.ejbmodule.properties;

import com.sun.forte4j.j2ee.ejb.types.EntJavaBean;
import com.sun.forte4j.j2ee.ejbmodule.EJBModuleDataObject;
import com.sun.forte4j.j2ee.lib.dd.ejb2.EjbNode;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.EjbJar;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.MethodPermission;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.SecurityRole;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.SecurityRoleRef;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The security settings of a module: its security roles, and its beans' security role references
 * with the roles they link to, which the module may set in place of the beans' own links.
 */
public class EJBSecuritySettings {

    private final PropertySecuritySettings propertySettings;
    private final EJBSecurityRoleList roles = new EJBSecurityRoleList();
    private final EJBSecurityRoleRefList refs = new EJBSecurityRoleRefList();

    /** Makes empty settings of the property's module. */
    public EJBSecuritySettings(PropertySecuritySettings propertySettings) {
        this.propertySettings = propertySettings;
    }

    /** Reads the module's roles and its beans' role references. */
    void read() {
        EJBModuleDataObject dob = propertySettings.getModuleDO();
        synchronized (dob) {
            EjbJar overrides = dob.getOverrides();
            for (SecurityRole r : overrides.getAssemblyDescriptor().getSecurityRole()) {
                roles.put(new EJBSecurityRole(r.getRoleName(), r.getDescription()));
            }
            for (EntJavaBean b : dob.getEntJavaBeanArray()) {
                if (!(b.getDDBean() instanceof EjbNode.SessionOrEntityEjb)) {
                    continue;
                }
                EjbNode ov = EJBModuleDataObject.getEjbByName(overrides.getEnterpriseBeans(), b.getEjbName());
                for (SecurityRoleRef r : ((EjbNode.SessionOrEntityEjb) b.getDDBean()).getSecurityRoleRef()) {
                    SecurityRoleRef o = find(ov, r.getRoleName());
                    refs.put(new EJBSecurityRoleRef(b.getEjbName(), r.getRoleName(), r.getDescription(), r.getRoleLink(),
                                                    o == null ? r.getRoleLink() : o.getRoleLink()));
                }
            }
        }
    }

    /** @return the module's role reference of that name in its override of a bean, or null */
    static SecurityRoleRef find(EjbNode override, String roleName) {
        if (override instanceof EjbNode.SessionOrEntityEjb) {
            for (SecurityRoleRef r : ((EjbNode.SessionOrEntityEjb) override).getSecurityRoleRef()) {
                if (roleName.equals(r.getRoleName())) {
                    return r;
                }
            }
        }
        return null;
    }

    public PropertySecuritySettings getPropertySecuritySettings() {
        return propertySettings;
    }

    public EJBSecurityRoleList getEJBSecurityRoleList() {
        return roles;
    }

    public EJBSecurityRoleRefList getEJBSecurityRoleRefList() {
        return refs;
    }

    /** @return the ejb-names of the module's beans that run as the role, by the module's or their own security identity */
    public ArrayList getEjbNameForRunasIdentity(String roleName) {
        ArrayList names = new ArrayList();
        EJBModuleDataObject dob = propertySettings.getModuleDO();
        synchronized (dob) {
            for (EntJavaBean b : dob.getEntJavaBeanArray()) {
                EjbNode ov = EJBModuleDataObject.getEjbByName(dob.getOverrides().getEnterpriseBeans(), b.getEjbName());
                com.sun.forte4j.j2ee.lib.dd.ejb2.gen.SecurityIdentity si = ov != null && ov.getSecurityIdentity() != null
                    ? ov.getSecurityIdentity() : b.getDDBean() == null ? null : b.getDDBean().getSecurityIdentity();
                if (si != null && si.getRunAs() != null && roleName.equals(si.getRunAs().getRoleName())) {
                    names.add(b.getEjbName());
                }
            }
        }
        return names;
    }

    /** @return true if a method permission of the module names the role */
    public boolean roleHasMethodPermissions(String roleName) {
        EJBModuleDataObject dob = propertySettings.getModuleDO();
        synchronized (dob) {
            for (MethodPermission p : dob.getOverrides().getAssemblyDescriptor().getMethodPermission()) {
                if (Arrays.asList(p.getRoleName()).contains(roleName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
