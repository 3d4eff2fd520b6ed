package com.meltatra.ias.tools.forte.common;

import com.meltatra.ias.tools.common.dd.ResourceEnvRef;
import com.meltatra.ias.tools.common.dd.ejb.Ejb;
import com.meltatra.ias.tools.forte.common.editors.IASResourceEnvRefPanel;
import com.meltatra.ias.tools.forte.ejb.IASEJBTopItem;

import org.netbeans.modules.j2ee.server.CustomDialogPanel;
import org.netbeans.modules.j2ee.server.datamodel.EjbStandardData;
import org.netbeans.modules.j2ee.server.ejb.EjbCustomData;

/**
 * The server's data of a bean's resource environment references, kept in the bean's server descriptor.
 */
public class SunResourceEnvRefCategory implements EjbCustomData.ResourceEnvRefCategory {

    private final IASEJBTopItem item;
    private final EjbStandardData.ResourceEnvRefCategory category;
    private final Ejb ejb;

    public SunResourceEnvRefCategory(IASEJBTopItem item, EjbStandardData.ResourceEnvRefCategory category, Ejb ejb) {
        this.item = item;
        this.category = category;
        this.ejb = ejb;
    }

    /**
     * @return the server's panel of the bean's resource environment reference of the name, which the server
     * descriptor gets an entry of when it has none
     */
    public CustomDialogPanel getPanel(String refName) {
        ResourceEnvRef[] refs = ejb.getResourceEnvRef();
        for (int i = 0; i < refs.length; i++) {
            if (refName.equals(refs[i].getResourceEnvRefName())) {
                return new IASResourceEnvRefPanel(refs[i]);
            }
        }
        ResourceEnvRef ref = new ResourceEnvRef();
        ref.setResourceEnvRefName(refName);
        ejb.addResourceEnvRef(ref);
        return new IASResourceEnvRefPanel(ref);
    }
}
