package com.meltatra.ias.tools.forte.server;

import com.meltatra.ias.admin.common.exception.AFException;
import com.meltatra.ias.admin.servermodel.AppServerInstance;
import com.meltatra.ias.admin.servermodel.beans.ServerComponent;
import com.meltatra.ias.tools.forte.actions.DeleteRegMailAction;
import com.meltatra.ias.tools.forte.mail.MailResourceBean;

import java.beans.PropertyDescriptor;
import java.util.Iterator;

import javax.management.Attribute;
import javax.management.AttributeList;

import org.openide.nodes.Node;

/**
 * The folder of the mail resources registered on a server instance, each with the properties that
 * the server holds, and Delete.
 */
public class RegMailNode extends ServerListChildren.Folder {

    public RegMailNode(AppServerInstance instance, AdminInstanceBean admin) {
        super(new ServerListChildren(instance, admin) {
            Iterator list(AppServerInstance si) throws AFException {
                return si.getJavaMailResources();
            }

            Node createNode(ServerComponent resource) throws Exception {
                return new ResourceNode(resource, getResourceBean(resource), DeleteRegMailAction.class, "S1_instance.html");
            }
        }, "RegMailNode", "LBL_RegMail", "S1_instance.html");
    }

    /**
     * @return the mail resource as the server holds it: its JNDI name and its settings from the
     * attributes of the same names
     */
    static MailResourceBean getResourceBean(ServerComponent resource) throws Exception {
        MailResourceBean bean = new MailResourceBean();
        bean.setJndiName(resource.toString());
        AttributeList values = resource.getAttributes(new String[] {"host", "user", "from", "storeProtocol",
            "storeProtocolClass", "transportProtocol", "transportProtocolClass", "debug", "enabled", "description"});
        for (Iterator i = values.iterator(); i.hasNext();) {
            Attribute a = (Attribute) i.next();
            new PropertyDescriptor(a.getName(), MailResourceBean.class).getWriteMethod().invoke(bean, String.valueOf(a.getValue()));
        }
        return bean;
    }
}
