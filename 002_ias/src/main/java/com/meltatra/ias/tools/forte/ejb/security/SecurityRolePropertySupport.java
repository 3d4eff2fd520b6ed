package com.meltatra.ias.tools.forte.ejb.security;

import com.meltatra.ias.tools.forte.ejb.IASAppAsmItem;

import org.openide.nodes.PropertySupport;

/**
 * The security roles of an application, as the server maps them.
 */
public class SecurityRolePropertySupport extends PropertySupport.ReadOnly<String> {

    private final IASAppAsmItem item;

    public SecurityRolePropertySupport(IASAppAsmItem item) {
        super("SecurityRoles", String.class, "SecurityRoles", "SecurityRoles");
        this.item = item;
    }

    /** @return the names of the application's roles, separated by commas */
    public String getValue() {
        return String.join(", ", item.getSecurityRoleNames());
    }
}
