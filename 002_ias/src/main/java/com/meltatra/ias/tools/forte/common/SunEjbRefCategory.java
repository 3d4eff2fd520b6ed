package com.meltatra.ias.tools.forte.common;

import com.meltatra.ias.tools.common.dd.ejb.Ejb;
import com.meltatra.ias.tools.forte.ejb.IASEJBTopItem;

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
}
