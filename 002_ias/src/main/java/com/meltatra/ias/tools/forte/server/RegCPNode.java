package com.meltatra.ias.tools.forte.server;

import com.meltatra.ias.admin.common.exception.AFException;
import com.meltatra.ias.admin.servermodel.AppServerInstance;
import com.meltatra.ias.admin.servermodel.beans.ServerComponent;
import com.meltatra.ias.tools.forte.pool.ConnPoolUtil;

import java.util.Iterator;

import org.openide.nodes.Node;

/**
 * The folder of the JDBC connection pools registered on a server instance, each with the properties that the
 * server holds.
 */
public class RegCPNode extends ServerListChildren.Folder {

    public RegCPNode(AppServerInstance instance, AdminInstanceBean admin) {
        super(new ServerListChildren(instance, admin) {
            Iterator list(AppServerInstance si) throws AFException {
                return si.getJDBCConnectionPools();
            }

            Node createNode(ServerComponent resource) throws Exception {
                return new ResourceNode(resource, ConnPoolUtil.getJDBCConnectionPool(resource), null, "S1_instance.html");
            }
        }, "RegCPNode", "LBL_RegCP", "S1_instance.html");
    }
}
