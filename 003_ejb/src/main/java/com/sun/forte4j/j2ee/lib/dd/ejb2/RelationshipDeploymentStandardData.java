package com.sun.forte4j.j2ee.lib.dd.ejb2;

import java.util.HashMap;
import java.util.Map;

import org.netbeans.modules.j2ee.deployment.api.ConfigBean;
import org.netbeans.modules.j2ee.deployment.api.StandardDDBean;
import org.netbeans.modules.j2ee.deployment.support.ModuleDeploymentSupport;
import org.netbeans.modules.j2ee.server.Server;
import org.netbeans.modules.j2ee.server.datamodel.DeploymentStandardData;
import org.netbeans.modules.schema2beans.BaseBean;

/**
 * The relationships of an EJB module as the servers see them: the standard bean and the config bean
 * that each server keeps for it.
 */
public class RelationshipDeploymentStandardData implements DeploymentStandardData {

    private final BaseBean standardBean;
    private final Map configBeans = new HashMap();

    public RelationshipDeploymentStandardData(BaseBean standardBean) {
        this.standardBean = standardBean;
    }

    public synchronized void addConfigBean(ConfigBean cb, Server server) {
        configBeans.put(server, cb);
    }

    public synchronized void removeConfigBean(Server server) {
        configBeans.remove(server);
    }

    /** @return the module's relationships, at their path in the descriptor */
    public StandardDDBean getStandardDDBean() {
        return ModuleDeploymentSupport.createStandardDDBean(standardBean, "/ejb-jar/relationships"); // NOI18N
    }
}
