package com.meltatra.ias.tools.forte.common;

import com.meltatra.ias.tools.common.dd.ejb.Ejb;
import com.meltatra.ias.tools.forte.ejb.IASEJBTopItem;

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
}
