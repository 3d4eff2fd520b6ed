package com.meltatra.ias.tools.forte.ejb.security;

import com.meltatra.ias.tools.common.dd.SecurityRoleMapping;
import com.meltatra.ias.tools.forte.ejb.IASAppAsmItem;
import com.meltatra.ias.tools.forte.ejb.IASEJBModuleItem;

import java.awt.Component;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;
import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.openide.nodes.PropertySupport;

/**
 * The mapping of the security roles of a module or application to users and groups, edited in the
 * role mapper and kept in its server descriptor.
 */
public class SecurityRolePropertySupport extends PropertySupport.ReadWrite<Object> {

    private final Vector roleNames;
    private final BaseBean descriptor;

    public SecurityRolePropertySupport(IASEJBModuleItem item) {
        this(item.getSecurityRoleNames(), item.getSunEjbJar());
    }

    public SecurityRolePropertySupport(IASAppAsmItem item) {
        this(item.getSecurityRoleNames(), item.getSunApplication());
    }

    private SecurityRolePropertySupport(Vector roleNames, BaseBean descriptor) {
        super("SecurityRoleMapping", Object.class, // NOI18N
            Utils.getString("TTL_SecurityRolePropertySupport"), Utils.getString("DESC_SecurityRolePropertySupport"));
        this.roleNames = roleNames;
        this.descriptor = descriptor;
    }

    /** @return the descriptor's mappings */
    public Object getValue() {
        return descriptor.getValues(RoleMapperModel.SECURITY_ROLE_MAPPING);
    }

    /** The role mapper has written the mappings into the descriptor already. */
    public void setValue(Object value) {
    }

    public PropertyEditor getPropertyEditor() {
        return new PropertyEditorSupport() {
            /** @return each mapped role with its users and groups, such as "admin: alice, staff" */
            public String getAsText() {
                Object[] mapped = (Object[]) getValue();
                StringBuffer s = new StringBuffer();
                for (int i = 0; mapped != null && i < mapped.length; i++) {
                    SecurityRoleMapping m = (SecurityRoleMapping) mapped[i];
                    Vector names = new Vector(java.util.List.of(m.getPrincipalName()));
                    names.addAll(java.util.List.of(m.getGroupName()));
                    s.append(i == 0 ? "" : "; ").append(m.getRoleName()).append(": ").append(String.join(", ", names));
                }
                return s.toString();
            }

            public void setAsText(String text) {
                throw new IllegalArgumentException(text);
            }

            public boolean supportsCustomEditor() {
                return true;
            }

            public Component getCustomEditor() {
                return new RoleMapperView(new RoleMapperModel(roleNames, descriptor));
            }
        };
    }
}
