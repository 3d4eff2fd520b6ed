package com.meltatra.ias.tools.forte.server;

import com.meltatra.ias.admin.common.exception.AFException;
import com.meltatra.ias.admin.servermodel.AppServerInstance;
import com.meltatra.ias.admin.servermodel.beans.ServerComponent;
import com.meltatra.ias.tools.forte.datasource.DataSourceUtil;

import java.util.Iterator;

import org.openide.nodes.Node;

/**
 * The folder of the JDBC data sources (JDBC resources) registered on a server instance, each with the properties that the
 * server holds.
 */
public class RegDSNode extends ServerListChildren.Folder {

    public RegDSNode(AppServerInstance instance, AdminInstanceBean admin) {
        super(new ServerListChildren(instance, admin) {
            Iterator list(AppServerInstance si) throws AFException {
                return si.getJDBCResources();
            }

            Node createNode(ServerComponent resource) throws Exception {
                return new ResourceNode(resource, DataSourceUtil.getRegResourceBean(resource), null, "S1_instance.html");
            }
        }, "RegDSNode", "LBL_RegDS", "S1_instance.html");
    }
}
