/*
 * Exposes a module's remote or local EJB references as one read-write property, chosen by RefType
 * and edited with RefArrayEditor. getValue wraps a new EJBModuleRefList for the module and type in
 * EJBRefOverrideCustomData. setValue takes that list back out of the wrapper, has it write itself
 * to the data object and then reports the change.
 */
package com.sun.forte4j.j2ee.ejbmodule.properties;

import com.sun.forte4j.j2ee.ejbmodule.EJBModuleBundle;
import com.sun.forte4j.j2ee.ejbmodule.EJBModuleDataObject;
import com.sun.forte4j.j2ee.ejbmodule.editors.EJBRefOverrideCustomData;
import com.sun.forte4j.j2ee.lib.editors.RefArrayEditor;

import java.beans.PropertyEditor;

import org.openide.nodes.PropertySupport;

/**
 * The remote or the local EJB references of a module's beans, whose links to beans the module can
 * override: its value is their table data ({@link EJBRefOverrideCustomData}).
 */
public class PropertyEjbModuleRef extends PropertySupport.ReadWrite implements EJBModuleProperties {

    /** Remote or local references. */
    public static class RefType {
        private final String name;
        /**
         * The constructor is private, so LOCAL and REMOTE are the only instances, and they can be
         * compared with ==.
         */
        private RefType(String name) {
            this.name = name;
        }
        public String toString() {
            return name;
        }
        public static final RefType LOCAL = new RefType("LOCAL");
        public static final RefType REMOTE = new RefType("REMOTE");
    }

    private final EJBModuleDataObject moduleDO;
    private final RefType refType;

    public PropertyEjbModuleRef(EJBModuleDataObject moduleDO, RefType refType) {
        // Any refType that is not LOCAL, null included, gets the remote property name, display
        // name and hint.
        super(refType == RefType.LOCAL ? "ejb-local-refs" : "ejb-refs", EJBRefOverrideCustomData.class, // NOI18N
              EJBModuleBundle.getString(refType == RefType.LOCAL ? "PROP_ejb-local-refs" : "PROP_ejb-refs"),
              EJBModuleBundle.getString(refType == RefType.LOCAL ? "PROP_HINT_ejb-local-refs" : "PROP_HINT_ejb-refs"));
        this.moduleDO = moduleDO;
        this.refType = refType;
    }

    public Object getValue() {
        return new EJBRefOverrideCustomData(new EJBModuleRefList(moduleDO, refType));
    }

    /**
     * The value's data must be an EJBModuleRefList, or the casts throw before anything is written.
     */
    public void setValue(Object val) {
        ((EJBModuleRefList) ((EJBRefOverrideCustomData) val).getData()).write(moduleDO);
        moduleDO.DDPropHasChanged();
    }

    public PropertyEditor getPropertyEditor() {
        return new RefArrayEditor();
    }
}
