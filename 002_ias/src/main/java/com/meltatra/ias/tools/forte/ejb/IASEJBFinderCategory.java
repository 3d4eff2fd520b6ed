package com.meltatra.ias.tools.forte.ejb;

import com.meltatra.ias.tools.common.dd.ejb.Cmp;

import org.netbeans.modules.j2ee.server.ejb.EjbCustomData;

/**
 * The server's data of the finder methods of a 1.x CMP bean, kept in the bean's CMP descriptor.
 */
public class IASEJBFinderCategory implements EjbCustomData.MethodCategory {

    private final Cmp cmp;

    public IASEJBFinderCategory(Cmp cmp) {
        this.cmp = cmp;
    }

    public Cmp getCmp() {
        return cmp;
    }
}
