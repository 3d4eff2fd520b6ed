package com.meltatra.ias.tools.forte.ejb;

import org.netbeans.modules.j2ee.deployment.api.ConfigBean;
import org.netbeans.modules.j2ee.deployment.api.StandardDDBean;
import org.netbeans.modules.j2ee.server.datamodel.EjbModuleStandardData;

/**
 * The server's configuration of the CMP relationships of a module. The mapping of relationships to
 * tables is not written yet, so it holds only the relationships it configures.
 */
public class TpCmpRelationshipsConfigBean implements ConfigBean {

    private final StandardDDBean relationships;
    private final EjbModuleStandardData.Module module;
    private final IASEJBModuleItem item;

    public TpCmpRelationshipsConfigBean(StandardDDBean relationships, EjbModuleStandardData.Module module, IASEJBModuleItem item) {
        this.relationships = relationships;
        this.module = module;
        this.item = item;
    }
}
