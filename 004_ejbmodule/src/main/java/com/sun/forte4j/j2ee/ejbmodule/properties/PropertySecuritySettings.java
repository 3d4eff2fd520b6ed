/*
 * Exposes a module's security settings as a property. getValue reads a new EJBSecuritySettings for
 * this property and wraps it in EJBSecurityRoleCustomData. setValue writes the settings back into
 * the assembly descriptor and the bean overrides of the module's overrides while holding the data
 * object's lock, then reports the change. getModuleDO gives the settings access to the data
 * object.
 */
package com.sun.forte4j.j2ee.ejbmodule.properties;

import com.sun.forte4j.j2ee.ejbmodule.EJBModuleDataObject;
import com.sun.forte4j.j2ee.ejbmodule.editors.EJBSecurityRoleCustomData;
import com.sun.forte4j.j2ee.lib.dd.ejb2.EjbNode;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.AssemblyDescriptor;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.MethodPermission;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.SecurityRole;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.SecurityRoleRef;
import com.sun.forte4j.j2ee.lib.editors.EJBSecurityRoleData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.openide.nodes.PropertySupport;

/**
 * A property of a module's security settings ({@link EJBSecuritySettings}), whose value is their
 * table data ({@link EJBSecurityRoleCustomData}): a value set is written to the module's descriptor.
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
        // The settings are read before they are wrapped, so the table shows the descriptor's
        // current state.
        EJBSecuritySettings s = new EJBSecuritySettings(this);
        s.read();
        return new EJBSecurityRoleCustomData(s);
    }

    /**
     * Writes the settings' roles as the module's security roles, takes the roles that are gone out of
     * the method permissions, and keeps the links of the role references that differ from the beans'
     * own as the module's overrides.
     */
    public void setValue(Object val) {
        EJBSecuritySettings s = (EJBSecuritySettings) ((EJBSecurityRoleData) val).getPropertyValue();
        EJBSecurityRoleList roles = s.getEJBSecurityRoleList();
        synchronized (moduleDO) {
            AssemblyDescriptor ad = moduleDO.getOverrides().getAssemblyDescriptor();
            // The module's security roles are replaced as a whole by the edited list, in its
            // order.
            SecurityRole[] rs = new SecurityRole[roles.size()];
            List<String> names = new ArrayList<>();
            for (int i = 0; i < rs.length; i++) {
                rs[i] = new SecurityRole();
                rs[i].setRoleName(roles.get(i).getRoleName());
                rs[i].setDescription(roles.get(i).getDescription());
                names.add(roles.get(i).getRoleName());
            }
            ad.setSecurityRole(rs);
            List<MethodPermission> perms = new ArrayList<>();
            for (MethodPermission p : ad.getMethodPermission()) {
                // Role names no longer among the new roles are taken out of each permission.
                // Example: a permission for admin and guest, with guest removed, keeps admin only.
                // A permission for guest alone is dropped unless it is unchecked.
                List<String> kept = new ArrayList<>(List.of(p.getRoleName()));
                kept.retainAll(names);
                p.setRoleName(kept.toArray(new String[0]));
                if (p.isUnchecked() || !kept.isEmpty()) {
                    perms.add(p);
                }
            }
            ad.setMethodPermission(perms.toArray(new MethodPermission[0]));
            for (Iterator i = s.getEJBSecurityRoleRefList().iterator(); i.hasNext();) {
                EJBSecurityRoleRef ref = (EJBSecurityRoleRef) i.next();
                // Objects.equals lets either link be null.
                boolean differs = !Objects.equals(ref.getRoleLink(), ref.originalLink);
                EjbNode ov = EJBModuleDataObject.getEjbByName(moduleDO.getOverrides().getEnterpriseBeans(), ref.UIgetContainer());
                // A link equal to the bean's own, with no module entry for that role, needs no
                // override, and no override is created for the bean.
                if (!differs && EJBSecuritySettings.find(ov, ref.UIgetRoleName()) == null) {
                    continue;
                }
                ov = moduleDO.getOverrideEjbByName(ref.UIgetContainer());
                List<SecurityRoleRef> refs = new ArrayList<>();
                // Any earlier override entries for this role name are removed, so a link that was
                // reset to the bean's own leaves no entry. A changed link is added once, below.
                for (SecurityRoleRef r : ((EjbNode.SessionOrEntityEjb) ov).getSecurityRoleRef()) {
                    if (!r.getRoleName().equals(ref.UIgetRoleName())) {
                        refs.add(r);
                    }
                }
                if (differs) {
                    SecurityRoleRef r = new SecurityRoleRef();
                    r.setRoleName(ref.UIgetRoleName());
                    r.setRoleLink(ref.getRoleLink());
                    refs.add(r);
                }
                ((EjbNode.SessionOrEntityEjb) ov).setSecurityRoleRef(refs.toArray(new SecurityRoleRef[0]));
            }
        }
        // The change is reported after the lock is released.
        moduleDO.DDPropHasChanged();
    }
}
