/*
 * Builds, for one bean, a list that pairs each environment entry of the bean's own descriptor with
 * the module's override of its value, and writes the overridden values back. The constructor and
 * write both hold the module data object's lock while they touch its overrides. Overrides are
 * matched to the bean's entries by name, through find.
 */
package com.sun.forte4j.j2ee.ejbmodule.properties;

import com.sun.forte4j.j2ee.ejb.types.EntJavaBean;
import com.sun.forte4j.j2ee.ejbmodule.EJBModuleDataObject;
import com.sun.forte4j.j2ee.lib.dd.ejb2.EjbNode;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.EnvEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The environment entries of a bean in a module, with the module's overrides of their values.
 */
public class EnvEntryOverrideList {

    private final String ejbName;
    private final List<EnvEntryOverride> entries = new ArrayList<>();

    EnvEntryOverrideList(EntJavaBean bean, EJBModuleDataObject dob) {
        ejbName = bean.getEjbName();
        synchronized (dob) {
            EjbNode ov = EJBModuleDataObject.getEjbByName(dob.getOverrides().getEnterpriseBeans(), ejbName);
            for (EnvEntry e : bean.getDDBean().getEnvEntry()) {
                EnvEntry o = find(ov, e.getEnvEntryName());
                // The last argument is null when the module has no entry of that name, and an
                // empty string when it has one without a value, so these two cases stay apart.
                entries.add(new EnvEntryOverride(e.getEnvEntryName(), e.getEnvEntryType(), e.getEnvEntryValue(), e.getDescription(),
                                                 o == null ? null : o.getEnvEntryValue() == null ? "" : o.getEnvEntryValue())); // NOI18N
            }
        }
    }

    /** @return the module's entry of that name in its override of a bean, or null */
    static EnvEntry find(EjbNode override, String name) {
        if (override != null) {
            for (EnvEntry e : override.getEnvEntry()) {
                // The first entry with a matching name wins. The name must not be null, and an
                // override entry with no name never matches.
                if (name.equals(e.getEnvEntryName())) {
                    return e;
                }
            }
        }
        return null;
    }

    public int size() {
        return entries.size();
    }

    public EnvEntryOverride get(int i) {
        return entries.get(i);
    }

    /** Writes the overridden values as the module's environment entries of the bean. */
    void write(EJBModuleDataObject dob) {
        synchronized (dob) {
            List<EnvEntry> overridden = new ArrayList<>();
            for (EnvEntryOverride e : entries) {
                // Only the entries flagged as overridden are written, with their name, type and
                // override value.
                if (e.UIisEnvEntryOverridden().booleanValue()) {
                    EnvEntry n = new EnvEntry();
                    n.setEnvEntryName(e.UIgetEnvEntryName());
                    n.setEnvEntryType(e.UIgetEnvEntryType());
                    n.setEnvEntryValue(e.UIgetEnvOverrideValue());
                    overridden.add(n);
                }
            }
            EjbNode ov = EJBModuleDataObject.getEjbByName(dob.getOverrides().getEnterpriseBeans(), ejbName);
            // If the module has no override of the bean and nothing is overridden, nothing is
            // written. Otherwise the override's entries are replaced as a whole, so an existing
            // override with nothing overridden is given an empty array.
            if (ov != null || !overridden.isEmpty()) {
                dob.getOverrideEjbByName(ejbName).setEnvEntry(overridden.toArray(new EnvEntry[0]));
            }
        }
    }
}
