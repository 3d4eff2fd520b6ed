package com.sun.forte4j.j2ee.lib.editors;

import java.beans.PropertyEditorSupport;

/**
 * Shows the security roles of a module.
 */
public class SecurityRoleEditor extends PropertyEditorSupport {

    public String getAsText() {
        return getValue() == null ? "" : getValue().toString(); // NOI18N
    }
}
