package com.meltatra.ias.tools.forte.util;

import java.beans.PropertyEditorSupport;

/**
 * Shows the principal of a resource reference as its user name.
 */
public class DefaultResourcePrincipalEditor extends PropertyEditorSupport {

    public DefaultResourcePrincipalEditor(DefaultResourcePrincipalSupport support) {
        super(support);
    }
}
