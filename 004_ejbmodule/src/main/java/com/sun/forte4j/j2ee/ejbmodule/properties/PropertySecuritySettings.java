package com.sun.forte4j.j2ee.ejbmodule.properties;

import com.sun.forte4j.j2ee.ejbmodule.EJBModuleDataObject;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.AssemblyDescriptor;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.SecurityRole;


import org.openide.nodes.PropertySupport;

/**
 * A property of a module's security settings ({@link EJBSecuritySettings}): a value set is written
 * to the module's descriptor.
 */
public class PropertySecuritySettings extends PropertySupport.ReadWrite {

    private final EJBModuleDataObject moduleDO;

    public PropertySecuritySettings(EJBModuleDataObject moduleDO, String name, Class type, String displayName, String shortDescription) {
        super(name, type, displayName, shortDescription);
        this.moduleDO = moduleDO;
    }

    public EJBModuleDataObject getModuleDO() {
        return moduleDO;
    }

    public Object getValue() {
        return new EJBSecuritySettings(this);
    }

    /** Writes the settings' roles as the module's security roles. */
    public void setValue(Object val) {
        EJBSecurityRoleList roles = ((EJBSecuritySettings) val).getEJBSecurityRoleList();
        synchronized (moduleDO) {
            AssemblyDescriptor ad = moduleDO.getOverrides().getAssemblyDescriptor();
            SecurityRole[] rs = new SecurityRole[roles.size()];
            for (int i = 0; i < rs.length; i++) {
                rs[i] = new SecurityRole();
                rs[i].setRoleName(roles.get(i).getRoleName());
                rs[i].setDescription(roles.get(i).getDescription());
            }
            ad.setSecurityRole(rs);
        }
        moduleDO.DDPropHasChanged();
    }
}
