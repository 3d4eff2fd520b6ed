package com.meltatra.ias.tools.forte.common;

import com.meltatra.ias.tools.common.dd.EjbRef;
import com.meltatra.ias.tools.common.dd.ejb.Ejb;
import com.meltatra.ias.tools.forte.common.editors.IASEJBRefPanel;
import com.meltatra.ias.tools.forte.ejb.IASEJBTopItem;

import org.netbeans.modules.j2ee.server.CustomDialogPanel;
import org.netbeans.modules.j2ee.server.datamodel.EjbStandardData;
import org.netbeans.modules.j2ee.server.ejb.EjbCustomData;

/**
 * The server's data of a bean's EJB references, kept in the bean's server descriptor.
 */
public class SunEjbRefCategory implements EjbCustomData.EjbRefCategory {

    private final IASEJBTopItem item;
    private final EjbStandardData.EjbRefCategory category;
    private final Ejb ejb;

    public SunEjbRefCategory(IASEJBTopItem item, EjbStandardData.EjbRefCategory category, Ejb ejb) {
        this.item = item;
        this.category = category;
        this.ejb = ejb;
    }

    /**
     * @return the server's panel of the bean's EJB reference of the name, which the server
     * descriptor gets an entry of when it has none
     */
    public CustomDialogPanel getPanel(String refName) {
        EjbRef[] refs = ejb.getEjbRef();
        for (int i = 0; i < refs.length; i++) {
            if (refName.equals(refs[i].getEjbRefName())) {
                return new IASEJBRefPanel(refs[i]);
            }
        }
        EjbRef ref = new EjbRef();
        ref.setEjbRefName(refName);
        ejb.addEjbRef(ref);
        return new IASEJBRefPanel(ref);
    }
}
