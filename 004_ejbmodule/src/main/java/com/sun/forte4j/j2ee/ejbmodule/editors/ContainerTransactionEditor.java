package com.sun.forte4j.j2ee.ejbmodule.editors;

import com.sun.forte4j.j2ee.ejbmodule.EJBModuleBundle;
import com.sun.forte4j.j2ee.ejbmodule.properties.ContainerTransactionTree;
import com.sun.forte4j.j2ee.lib.ui.EJBMPropertyEditorSupport;

import java.awt.Component;

/**
 * This does ejb-jar Container-Transaction propery edit.
 *
 * @see ContainerTransactionPanel
 */
public class ContainerTransactionEditor extends EJBMPropertyEditorSupport {

    /**
     * Returns the customizer for the Container-Transaction property.
     * @return component of the Container-Transaction property panel
     */
    public Component getCustomEditor () {
        // A property value that is not a ContainerTransactionTree fails here with
        // ClassCastException. A null value is passed on to the panel unchanged.
        ContainerTransactionTree propValue = (ContainerTransactionTree) getValue ();
        return new ContainerTransactionPanel (propValue);
    }

    /**
     * Paints the Container-Transaction property
     * @return string representation for property value
     */
    protected String getPaintableString() {
        // The cell always shows the same fixed bundle text, whatever the value holds. The value
        // itself can only be seen and edited in the custom panel.
        return EJBModuleBundle.getString ("TRN_Text_PropertyValue");
    }
}
