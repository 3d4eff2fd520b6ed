package com.sun.forte4j.j2ee.ejbmodule;

import com.sun.forte4j.j2ee.ejb.types.EntJavaBean;

import java.awt.datatransfer.Transferable;

import org.openide.util.datatransfer.ExTransferable;
import org.openide.util.datatransfer.PasteType;

/**
 * Pastes a bean into a module: a copy adds the bean to the module, a move takes it out of the other
 * modules that hold it as well.
 */
class PasteEJBNode extends PasteType {

    private final EntJavaBean bean;
    private final EJBModuleDataObject target;
    private final boolean delete;

    PasteEJBNode(EntJavaBean bean, EJBModuleDataObject target, boolean delete) {
        this.bean = bean;
        this.target = target;
        this.delete = delete;
    }

    public String getName() {
        return EJBModuleBundle.getString(delete ? "LBL_MoveBean" : "LBL_CopyBean", bean.getEjbName());
    }

    public Transferable paste() {
        if (target.addEntJavaBean(bean) && delete) {
            for (EJBModuleDataObject m : EJBModuleDataObject.modulesHolding(bean)) {
                if (m != target) {
                    m.removeEntJavaBean(bean);
                }
            }
            return ExTransferable.EMPTY;
        }
        return null;
    }
}
