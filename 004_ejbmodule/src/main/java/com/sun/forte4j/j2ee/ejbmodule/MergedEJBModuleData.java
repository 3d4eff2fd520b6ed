package com.sun.forte4j.j2ee.ejbmodule;

import org.netbeans.modules.j2ee.server.datamodel.EjbModuleStandardData;

/**
 * An EJB module as the servers see it.
 */
public class MergedEJBModuleData implements EjbModuleStandardData.Module {

    private final EJBModuleDataObject dob;
    private final EJBModuleAppSrvs appSrvs;

    MergedEJBModuleData(EJBModuleDataObject dob, EJBModuleAppSrvs appSrvs) {
        this.dob = dob;
        this.appSrvs = appSrvs;
    }

    public void itemModified() {
        appSrvs.itemModified();
    }
}
