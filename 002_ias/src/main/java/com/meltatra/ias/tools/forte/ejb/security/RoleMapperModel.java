package com.meltatra.ias.tools.forte.ejb.security;

import com.meltatra.ias.tools.common.dd.SecurityRoleMapping;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;

/**
 * The mapping of the security roles of a module or application to users and groups, as its server
 * descriptor keeps it (its SecurityRoleMapping elements): the roles that the standard descriptor
 * names, each with the users and groups mapped to it, and the users and groups known to the mapping.
 */
public class RoleMapperModel {

    static final String SECURITY_ROLE_MAPPING = "SecurityRoleMapping"; // NOI18N

    private final BaseBean descriptor;
    private final SecurityRoleMapping[] roles;
    private final Vector users = new Vector();
    private final Vector groups = new Vector();

    /**
     * @param roleNames the roles of the standard descriptor
     * @param descriptor the server descriptor, which has SecurityRoleMapping elements
     */
    public RoleMapperModel(Vector roleNames, BaseBean descriptor) {
        this.descriptor = descriptor;
        Object[] mapped = descriptor.getValues(SECURITY_ROLE_MAPPING);
        roles = new SecurityRoleMapping[roleNames.size()];
        TreeSet u = new TreeSet();
        TreeSet g = new TreeSet();
        for (int i = 0; i < roles.length; i++) {
            roles[i] = new SecurityRoleMapping();
            roles[i].setRoleName((String) roleNames.get(i));
            for (int j = 0; j < mapped.length; j++) {
                SecurityRoleMapping m = (SecurityRoleMapping) mapped[j];
                if (roleNames.get(i).equals(m.getRoleName())) {
                    roles[i].setPrincipalName(m.getPrincipalName());
                    roles[i].setGroupName(m.getGroupName());
                }
            }
            u.addAll(List.of(roles[i].getPrincipalName()));
            g.addAll(List.of(roles[i].getGroupName()));
        }
        users.addAll(u);
        groups.addAll(g);
    }

    /** @return the users known to the mapping */
    public Vector getUsers() {
        return users;
    }

    /** @return the groups known to the mapping */
    public Vector getGroups() {
        return groups;
    }

    /** @return the roles, each with the users and groups mapped to it */
    public SecurityRoleMapping[] getRoles() {
        return roles;
    }

    /**
     * Writes the roles that are mapped to any user or group into the server descriptor, in place of
     * its mappings.
     * @return the mappings written
     */
    public SecurityRoleMapping[] saveData() {
        List mapped = new ArrayList();
        for (int i = 0; i < roles.length; i++) {
            if (roles[i].sizePrincipalName() + roles[i].sizeGroupName() > 0) {
                mapped.add(roles[i].clone());
            }
        }
        SecurityRoleMapping[] result = (SecurityRoleMapping[]) mapped.toArray(new SecurityRoleMapping[mapped.size()]);
        descriptor.setValue(SECURITY_ROLE_MAPPING, result);
        return result;
    }
}
