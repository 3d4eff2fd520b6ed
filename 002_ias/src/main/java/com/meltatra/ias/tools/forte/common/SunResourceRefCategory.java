package com.meltatra.ias.tools.forte.common;

import com.meltatra.ias.tools.common.dd.ResourceRef;
import com.meltatra.ias.tools.common.dd.ejb.Ejb;
import com.meltatra.ias.tools.forte.common.editors.IASResourceRefPanel;
import com.meltatra.ias.tools.forte.ejb.IASEJBTopItem;

import org.netbeans.modules.j2ee.server.CustomDialogPanel;
import org.netbeans.modules.j2ee.server.datamodel.EjbStandardData;
import org.netbeans.modules.j2ee.server.ejb.EjbCustomData;

/**
 * The server's data of a bean's resource references, kept in the bean's server descriptor.
 */
public class SunResourceRefCategory implements EjbCustomData.ResourceRefCategory {

    private final IASEJBTopItem item;
    private final EjbStandardData.ResourceRefCategory category;
    private final Ejb ejb;

    public SunResourceRefCategory(IASEJBTopItem item, EjbStandardData.ResourceRefCategory category, Ejb ejb) {
        this.item = item;
        this.category = category;
        this.ejb = ejb;
    }

    /**
     * @return the server's panel of the bean's resource reference of the name, which the server
     * descriptor gets an entry of when it has none
     */
    public CustomDialogPanel getPanel(String refName) {
        ResourceRef[] refs = ejb.getResourceRef();
        for (int i = 0; i < refs.length; i++) {
            if (refName.equals(refs[i].getResRefName())) {
                return new IASResourceRefPanel(refs[i]);
            }
        }
        ResourceRef ref = new ResourceRef();
        ref.setResRefName(refName);
        ejb.addResourceRef(ref);
        return new IASResourceRefPanel(ref);
    }
}
