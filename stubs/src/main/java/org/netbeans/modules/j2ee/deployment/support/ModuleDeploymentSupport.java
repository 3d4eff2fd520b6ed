/*
 * Stand-in for the old IDE's J2EE deployment API: the deployment support of one module's standard
 * descriptor bean. It holds the bean and the config beans that servers add for it; the stand-in's
 * config beans have no sheets, so a sheet gets nothing from them.
 */
package org.netbeans.modules.j2ee.deployment.support;

import java.util.HashMap;
import java.util.Map;

import org.netbeans.modules.j2ee.deployment.api.ConfigBean;
import org.netbeans.modules.j2ee.server.Server;
import org.netbeans.modules.schema2beans.BaseBean;
import org.openide.nodes.Sheet;

public class ModuleDeploymentSupport {

    private final BaseBean standardBean;
    private final Map<Server, ConfigBean> configBeans = new HashMap<>();

    /**
     * @param standardBean the part of the module's descriptor that servers configure
     * @param version the descriptor's J2EE version
     * @param dtd the descriptor's DTD
     * @param xpaths the paths of the elements that get server sheets
     */
    public ModuleDeploymentSupport(BaseBean standardBean, int version, String dtd, String[] xpaths,
                                   Object scope, ModuleSupportCallback callback) {
        this.standardBean = standardBean;
    }

    public BaseBean getStandardBean() {
        return standardBean;
    }

    public synchronized void addConfigBean(ConfigBean cb, Server server) {
        configBeans.put(server, cb);
    }

    public synchronized void removeConfigBean(Server server) {
        configBeans.remove(server);
    }

    public void addSheetListener(BaseBean bean, Sheet sheet) {
    }

    public synchronized void dispose() {
        configBeans.clear();
    }
}
