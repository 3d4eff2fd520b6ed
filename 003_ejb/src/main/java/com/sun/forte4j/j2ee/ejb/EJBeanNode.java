package com.sun.forte4j.j2ee.ejb;

import org.openide.loaders.DataNode;
import org.openide.nodes.Children;
import org.openide.nodes.Sheet;

/**
 * The node of an enterprise bean's data object.
 */
public class EJBeanNode extends DataNode {

    public static final String ICON_BASE = "com/sun/forte4j/j2ee/ejb/resources/ejb"; // NOI18N

    public EJBeanNode(EJBeanDataObject obj) {
        super(obj, Children.LEAF);
        setIconBase(ICON_BASE);
    }

    public EJBeanDataObject getEJBeanDO() {
        return (EJBeanDataObject) getDataObject();
    }

    /** The file's properties and the servers' tabs of the bean. */
    protected Sheet createSheet() {
        Sheet sheet = super.createSheet();
        if (!getEJBeanDO().isBroken()) {
            getEJBeanDO().getAppSrvs().addTabsToSheet(sheet);
        }
        return sheet;
    }
}
