/*
 * Exposes a bean's container transactions as a read-write node property, edited with
 * ContainerTransactionEditor. getValue builds a new ContainerTransactionTree from the assembly
 * descriptor of the module's overrides. setValue has the tree write itself back into that same
 * descriptor and then reports the change to the data object. Both reads and writes hold the data
 * object's lock.
 */
package com.sun.forte4j.j2ee.ejbmodule.properties;

import com.sun.forte4j.j2ee.ejb.types.EntJavaBean;
import com.sun.forte4j.j2ee.ejbmodule.EJBModuleBundle;
import com.sun.forte4j.j2ee.ejbmodule.EJBModuleDataObject;
import com.sun.forte4j.j2ee.ejbmodule.editors.ContainerTransactionEditor;

import java.beans.PropertyEditor;

import org.openide.nodes.PropertySupport;

/**
 * The transaction attributes of a bean's methods in its module ({@link ContainerTransactionTree}),
 * kept as the container transactions of the module's descriptor.
 */
public class PropertyContainerTransaction extends PropertySupport.ReadWrite implements EJBModuleProperties {

    private final EntJavaBean bean;
    private final EJBModuleDataObject moduleDO;

    public PropertyContainerTransaction(EntJavaBean bean, EJBModuleDataObject moduleDO) {
        super("container-transactions", ContainerTransactionTree.class, // NOI18N
              EJBModuleBundle.getString("PROP_container-transactions"), EJBModuleBundle.getString("PROP_HINT_container-transactions"));
        this.bean = bean;
        this.moduleDO = moduleDO;
    }

    public Object getValue() {
        synchronized (moduleDO) {
            // A new tree is built on every call from the descriptor as it stands.
            return new ContainerTransactionTree(bean, moduleDO.getOverrides().getAssemblyDescriptor());
        }
    }

    public void setValue(Object val) {
        // The value must be a ContainerTransactionTree, or the cast throws before anything is
        // written.
        synchronized (moduleDO) {
            ((ContainerTransactionTree) val).write(moduleDO.getOverrides().getAssemblyDescriptor());
        }
        // The change is reported only after the write, and outside the lock.
        moduleDO.DDPropHasChanged();
    }

    public PropertyEditor getPropertyEditor() {
        return new ContainerTransactionEditor();
    }
}
