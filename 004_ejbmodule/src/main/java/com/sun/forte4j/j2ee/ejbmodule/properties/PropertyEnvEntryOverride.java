/*
 * Exposes a bean's environment entries as a read-write property edited with RefArrayEditor.
 * getValue wraps a new EnvEntryOverrideList, read from the bean and the module, in
 * EnvEntryOverrideCustomData. setValue unwraps the list, has it write the overridden values into
 * the module's overrides and then reports the change to the data object.
 */
package com.sun.forte4j.j2ee.ejbmodule.properties;

import com.sun.forte4j.j2ee.ejb.types.EntJavaBean;
import com.sun.forte4j.j2ee.ejbmodule.EJBModuleBundle;
import com.sun.forte4j.j2ee.ejbmodule.EJBModuleDataObject;
import com.sun.forte4j.j2ee.ejbmodule.editors.EnvEntryOverrideCustomData;
import com.sun.forte4j.j2ee.lib.editors.RefArrayEditor;

import java.beans.PropertyEditor;

import org.openide.nodes.PropertySupport;

/**
 * The environment entries of a bean in its module, whose values the module can override: its value
 * is their table data ({@link EnvEntryOverrideCustomData}).
 */
public class PropertyEnvEntryOverride extends PropertySupport.ReadWrite implements EJBModuleProperties {

    private final EntJavaBean bean;
    private final EJBModuleDataObject moduleDO;

    public PropertyEnvEntryOverride(EntJavaBean bean, EJBModuleDataObject moduleDO) {
        super("env-entries", EnvEntryOverrideCustomData.class, // NOI18N
              EJBModuleBundle.getString("PROP_env-entries"), EJBModuleBundle.getString("PROP_HINT_env-entries"));
        this.bean = bean;
        this.moduleDO = moduleDO;
    }

    public Object getValue() {
        // The list is read again on every call.
        return new EnvEntryOverrideCustomData(new EnvEntryOverrideList(bean, moduleDO));
    }

    /**
     * The value's data must be an EnvEntryOverrideList, or the casts throw before anything is
     * written.
     */
    public void setValue(Object val) {
        ((EnvEntryOverrideList) ((EnvEntryOverrideCustomData) val).getData()).write(moduleDO);
        moduleDO.DDPropHasChanged();
    }

    public PropertyEditor getPropertyEditor() {
        return new RefArrayEditor();
    }
}
