package com.meltatra.ias.tools.forte.util;

import java.util.ResourceBundle;

import org.openide.nodes.Node;

/**
 * Names a property from a bundle: its display name the key "LBL_" and its description the key
 * "DSC_" followed by the property's name.
 */
public class PropertySupportUtils {

    public static void setNames(Node.Property p, ResourceBundle bundle, String property) {
        p.setDisplayName(bundle.getString("LBL_" + property));
        p.setShortDescription(bundle.getString("DSC_" + property));
    }

    public static void setNames(Node.Property p, BundleHelper bundle, String property) {
        p.setDisplayName(bundle.getString("LBL_" + property));
        p.setShortDescription(bundle.getString("DSC_" + property));
    }
}
