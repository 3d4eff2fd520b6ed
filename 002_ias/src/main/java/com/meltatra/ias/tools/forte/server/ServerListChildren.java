package com.meltatra.ias.tools.forte.server;

import com.meltatra.ias.admin.common.exception.AFException;
import com.meltatra.ias.admin.common.exception.AFRuntimeStoreException;
import com.meltatra.ias.admin.servermodel.AppServerInstance;
import com.meltatra.ias.admin.servermodel.ServerInstanceManagerFactory;
import com.meltatra.ias.admin.servermodel.beans.ServerComponent;
import com.meltatra.ias.admin.util.HostAndPort;
import com.meltatra.ias.tools.common.deploy.NameValuePair;
import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.forte.jdomanager.PropertyEditorVector;
import com.meltatra.ias.tools.forte.util.NotifyUtil;

import java.beans.Introspector;
import java.beans.PropertyEditor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.actions.PropertiesAction;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.BeanNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.nodes.PropertySupport;
import org.openide.nodes.Sheet;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

/**
 * The children of a folder under a server instance's node: a node for each component that the
 * server lists, such as a deployed module or a registered resource. The list is read from the
 * server again whenever PropChanger tells of a change, and is empty while the admin server is
 * down.
 */
abstract class ServerListChildren extends Children.Keys {

    final AppServerInstance serv_inst;
    final AdminInstanceBean adminbn;
    /** The instance as ConfigXml names it, "instance(adminhost:port)". */
    final String si_name;
    private ChangeListener listener;

    ServerListChildren(AppServerInstance si, AdminInstanceBean bn) {
        serv_inst = si;
        adminbn = bn;
        si_name = si.getName() + "(" + bn.getHost() + ":" + si.getHostAndPort().getPort() + ")";
    }

    /** @return the components that the instance lists */
    abstract Iterator list(AppServerInstance si) throws AFException;

    /** @return the node of a component that the instance lists */
    abstract Node createNode(ServerComponent component) throws Exception;

    protected void addNotify() {
        try {
            refreshList();
        } catch (AFRuntimeStoreException e) {
            new ConfigXml(new JDialog(), false, si_name);
        }
        PropChanger.getDefault().addChangeListener(listener = new ChangeListener() {
            public void stateChanged(ChangeEvent ev) throws AFRuntimeStoreException {
                refreshList();
            }
        });
    }

    protected void removeNotify() {
        if (listener != null) {
            PropChanger.getDefault().removeChangeListener(listener);
            listener = null;
        }
        setKeys(Collections.EMPTY_SET);
    }

    protected Node[] createNodes(Object key) {
        try {
            return new Node[] {createNode((ServerComponent) key)};
        } catch (Exception e) {
            Reporter.error(e);
            return null;
        }
    }

    /**
     * Reads the list from the server; the components themselves are the keys, so that each
     * refresh makes new nodes with what the server holds now.
     */
    void refreshList() throws AFRuntimeStoreException {
        if (!adminbn.adminRunning()) {
            setKeys(Collections.EMPTY_SET);
            return;
        }
        List keys = new ArrayList();
        try {
            AppServerInstance si = ServerInstanceManagerFactory.getFactory().getServerInstanceManager(
                new HostAndPort(adminbn.getHost(), adminbn.getPort()), adminbn.getUserName(),
                adminbn.getPassword()).getServerInstance(serv_inst.getName());
            for (Iterator i = list(si); i.hasNext();) {
                keys.add(i.next());
            }
        } catch (AFException e) {
            NotifyUtil.showError(e.getLocalizedMessage(), NbBundle.getMessage(ServerListChildren.class, "Msg_ServError"));
        }
        Collections.sort(keys, (a, b) -> a.toString().compareTo(b.toString()));
        setKeys(keys);
    }

    /**
     * A folder under a server instance's node, which Refresh reads again from the server.
     */
    static class Folder extends AbstractNode {

        private final String helpID;

        Folder(Children children, String name, String displayNameKey, String helpID) {
            super(children);
            this.helpID = helpID;
            setIconBase("com/meltatra/ias/tools/forte/resources/DeployedApplicationsNodeIcon");
            setName(name);
            setDisplayName(NbBundle.getMessage(Folder.class, displayNameKey));
        }

        protected SystemAction[] createActions() {
            return new SystemAction[] {
                SystemAction.get(com.meltatra.ias.tools.forte.actions.RefreshAction.class), null,
                SystemAction.get(com.meltatra.ias.tools.forte.util.HelpMenuItemAction.class)
            };
        }

        public HelpCtx getHelpCtx() {
            return new HelpCtx(helpID);
        }
    }

    /**
     * A module deployed on its own, named by its name and file type (such as "hello.war"), which
     * Enable, Disable and Undeploy take as its name and type; it shows its name.
     */
    static class ModuleNode extends AbstractNode {

        ModuleNode(ServerComponent module, String fileType) {
            super(Children.LEAF);
            setName(module + fileType);
            setDisplayName(module.toString());
            setIconBase("com/meltatra/ias/tools/forte/resources/DeployedApplicationsNodeChildrenIcon");
        }

        protected SystemAction[] createActions() {
            return new SystemAction[] {
                SystemAction.get(com.meltatra.ias.tools.forte.actions.EnableAction.class),
                SystemAction.get(com.meltatra.ias.tools.forte.actions.DisableAction.class),
                SystemAction.get(com.meltatra.ias.tools.forte.actions.UndeployAction.class)
            };
        }

        public HelpCtx getHelpCtx() {
            return new HelpCtx("S1_app.html");
        }
    }

    /**
     * A registered resource, named by its name on the server; its sheet shows the properties of
     * the bean read from the server, not to be edited here.
     */
    static class ResourceNode extends AbstractNode {

        private final SystemAction[] actions;
        private final String helpID;

        /** @param delete the action that deletes the resource from the server, or null */
        ResourceNode(ServerComponent resource, Object bean, Class delete, String helpID) throws Exception {
            super(Children.LEAF);
            this.helpID = helpID;
            setName(resource.toString());
            setIconBase("com/meltatra/ias/tools/forte/resources/ResNodeNodeIcon");
            actions = delete == null ? new SystemAction[] {SystemAction.get(PropertiesAction.class)}
                : new SystemAction[] {SystemAction.get(PropertiesAction.class), null, SystemAction.get(delete)};
            if (bean == null) {
                return;
            }
            Sheet.Set set = Sheet.createPropertiesSet();
            Node.Property[] properties = BeanNode.computeProperties(bean,
                Introspector.getBeanInfo(bean.getClass(), Object.class)).property;
            for (int i = 0; i < properties.length; i++) {
                final Node.Property p = properties[i];
                set.put(new PropertySupport.ReadOnly(p.getName(), p.getValueType(), p.getDisplayName(), p.getShortDescription()) {
                    public Object getValue() throws IllegalAccessException, InvocationTargetException {
                        return p.getValue();
                    }

                    public PropertyEditor getPropertyEditor() {
                        return p.getValueType() == NameValuePair[].class ? new PropertyEditorVector() : super.getPropertyEditor();
                    }
                });
            }
            getSheet().put(set);
        }

        public SystemAction getDefaultAction() {
            return SystemAction.get(PropertiesAction.class);
        }

        protected SystemAction[] createActions() {
            return actions;
        }

        public HelpCtx getHelpCtx() {
            return new HelpCtx(helpID);
        }
    }
}
