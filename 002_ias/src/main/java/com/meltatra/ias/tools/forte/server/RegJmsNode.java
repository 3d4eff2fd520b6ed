package com.meltatra.ias.tools.forte.server;

import com.meltatra.ias.admin.common.exception.AFException;
import com.meltatra.ias.admin.servermodel.AppServerInstance;
import com.meltatra.ias.admin.servermodel.beans.ServerComponent;
import com.meltatra.ias.tools.forte.actions.DeleteRegJmsAction;
import com.meltatra.ias.tools.forte.jms.JmsUtil;

import java.util.Iterator;

import org.openide.nodes.Node;

/**
 * The folder of the JMS resources registered on a server instance, each with the properties that the
 * server holds, and Delete.
 */
public class RegJmsNode extends ServerListChildren.Folder {

    public RegJmsNode(AppServerInstance instance, AdminInstanceBean admin) {
        super(new ServerListChildren(instance, admin) {
            Iterator list(AppServerInstance si) throws AFException {
                return si.getJMSResources();
            }

            Node createNode(ServerComponent resource) throws Exception {
                return new ResourceNode(resource, JmsUtil.getResourceBean(resource), DeleteRegJmsAction.class, "S1_instance.html");
            }
        }, "RegJmsNode", "LBL_RegJms", "S1_instance.html");
    }
}
