package com.meltatra.ias.tools.forte.resreg.utils;

/**
 * Finds the groups of fields of a wizard description.
 */
public class FieldGroupHelper {

    /** @return the wizard's group of that name, or null */
    public static FieldGroup getFieldGroup(Wizard wizard, String name) {
        FieldGroup[] groups = wizard.getFieldGroup();
        for (int i = 0; i < groups.length; i++) {
            if (name.equals(groups[i].getName())) {
                return groups[i];
            }
        }
        return null;
    }
}
