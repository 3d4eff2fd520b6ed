/*
 * Supplies one leaf node for each application deployed on a server instance, keyed by the
 * application's string form. When the parent node is expanded, addNotify loads the list through
 * the admin server and subscribes to PropChanger, so later change events reload it; removeNotify
 * undoes both. refreshList connects with the admin bean's host, port and credentials on each call,
 * sorts the names and hands them to setKeys, which makes createNodes build the nodes. A leaf node
 * that finds the admin server down calls back into removeNotify on its owner.
 */
package com.meltatra.ias.tools.forte.server;

import com.meltatra.ias.admin.common.exception.AFException;
import com.meltatra.ias.admin.common.exception.AFRuntimeStoreException;
import com.meltatra.ias.admin.common.exception.AFTargetNotFoundException;
import com.meltatra.ias.admin.servermodel.AppServerInstance;
import com.meltatra.ias.admin.servermodel.ServerInstanceManager;
import com.meltatra.ias.admin.servermodel.ServerInstanceManagerFactory;
import com.meltatra.ias.admin.util.HostAndPort;
import com.meltatra.ias.tools.forte.util.NotifyUtil;

import java.beans.IntrospectionException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

public class DeployedApplicationsNodeChildren extends Children.Keys {
    protected List myKeys;

    private ChangeListener listener;

    AppServerInstance serv_inst;

    ServerInstanceManager serv_manager;

    AdminInstanceBean adminbn;

    String si_name;

    public DeployedApplicationsNodeChildren(AppServerInstance si, AdminInstanceBean bn) {
        serv_inst = si;
        adminbn = bn;
        // Label passed to ConfigXml as the instance name. The port is the instance's own and the
        // host is the admin's, so instance s1 with admin host h and port 80 gives s1(h:80).
        si_name = serv_inst.getName() + "(" + adminbn.getHost() + ":" +
                serv_inst.getHostAndPort().getPort() + ")";
    }

    // Adds a listener to the change channel to detect
    // when the child list needs to be reevaluated
    protected void addNotify() {
        try {
            refreshList();
        } catch (AFRuntimeStoreException afre) {
            // A store failure during the first load opens the config dialog non-modally, so
            // addNotify returns and still registers the listener below.
            new ConfigXml(new JDialog(), false, si_name);
        }

        PropChanger.getDefault().addChangeListener(listener = new ChangeListener() {
            // ChangeListener declares no checked exceptions, so this throws clause compiles only
            // because AFRuntimeStoreException is unchecked; here it propagates to whoever fires
            // the change, and no dialog is opened.
            public void stateChanged(ChangeEvent ev) throws AFRuntimeStoreException {
                refreshList();
            }
        });
    }

    /**
     * Method called once when no longer being maintained by any objects.
     * What we do is we stop listening to the change channel and clear the keys.
     */
    protected void removeNotify() {
        // The null check lets this run repeatedly. The child nodes call it directly when the
        // admin server is down.
        if (listener != null) {
            PropChanger.getDefault().removeChangeListener(listener);
            listener = null;
        }

        // Clearing the keys drops every child node.
        setKeys(Collections.EMPTY_SET);
    }

    protected Node[] createNodes(Object key) {
        try {
            // No node is made while the admin server is down; a null result from createNodes means
            // no node for this key.
            if (!adminbn.adminRunning()) {
                return null;
            }

            // Any exception here, including one from the node constructor, also yields no node.
            return new Node[]{new DeployedApplicationNode(this, (String)key)};
        } catch (Exception e) {
        }

        return null;
    }

    public void refreshList() throws AFRuntimeStoreException {
        List keys = new ArrayList();

        if (adminbn.adminRunning()) {
            // Each refresh looks up a manager from the admin bean's current host, port and
            // credentials.
            serv_manager = ServerInstanceManagerFactory.getFactory().getServerInstanceManager(new HostAndPort(
                        adminbn.getHost(), adminbn.getPort()), adminbn.getUserName(),
                        adminbn.getPassword());

            try {
                AppServerInstance si = serv_manager.getServerInstance(serv_inst.getName());
                Iterator deployedApps = si.getDeployedApplications();

                while (deployedApps.hasNext()) {
                    keys.add(deployedApps.next().toString());
                }
            } catch (AFTargetNotFoundException te) {
                // After either error the loop has stopped, so only names read before the failure
                // are set as keys, possibly none.
                NotifyUtil.showError(
                        NbBundle.getMessage(
                            DeployedApplicationsNodeChildren.class, "Err_NoTarget"),
                        NbBundle.getMessage(
                            DeployedApplicationsNodeChildren.class, "Msg_ServError"));
            } catch (AFException ex) {
                NotifyUtil.showError(ex.getLocalizedMessage(),
                        NbBundle.getMessage(DeployedApplicationsNodeChildren.class,
                            "Msg_ServError"));
            } catch (AFRuntimeStoreException afre) {
                //throw exception
                throw new AFRuntimeStoreException(afre.getLocalizedMessage());
            }

            // Sorts names in natural String order, for example [b, a] becomes [a, b], so children
            // appear alphabetically.
            Collections.sort(keys);
            setKeys(keys);
        } else {
            // Clears the children. The listener stays registered, so they come back on a later
            // refresh.
            setKeys(Collections.EMPTY_SET);
        }
    }

    static class DeployedApplicationNode extends AbstractNode {
        private String key;

        private ChangeListener listener;

        private SystemAction[] adminUpactions;

        private final DeployedApplicationsNodeChildren owner;

        public DeployedApplicationNode(DeployedApplicationsNodeChildren owner, String key)
                throws IntrospectionException {
            super(Children.LEAF);
            this.owner = owner;
            adminUpactions = null;

            this.key = key;
            // The node name is the key plus .ear, so app becomes app.ear, while the display name
            // stays app.
            super.setName(key + ".ear");
            super.setDisplayName(key);
            setIconBase(
                "com/meltatra/ias/tools/forte/resources/DeployedApplicationsNodeChildrenIcon");
            adminUpactions = new SystemAction[]{
                SystemAction.get(
                    com.meltatra.ias.tools.forte.actions.EnableAction.class),
                SystemAction.get(
                com.meltatra.ias.tools.forte.actions.DisableAction.class),
                SystemAction.get(
                com.meltatra.ias.tools.forte.actions.UndeployAction.class)};
        }

        protected SystemAction[] createActions() {
            // Actions are offered only while the admin server runs. Otherwise an error is shown,
            // the owner stops listening and clears all sibling nodes, and null means no actions.
            if (owner.adminbn.adminRunning()) {
                return adminUpactions;
            } else {
                String mess = MessageFormat.format(
                        NbBundle.getMessage(
                            DeployedApplicationsNodeChildren.class, "Msg_ErrorConnect"),
                        new Object[]{owner.adminbn.getName()});
                NotifyUtil.showError(mess,
                    NbBundle.getMessage(DeployedApplicationsNodeChildren.class,
                        "Msg_ServError"));
                owner.removeNotify();
            }

            return null;
        }

        public HelpCtx getHelpCtx() {
            return new HelpCtx("S1_app.html");
        }

        /**
         * Overridden as a no-op, so the name set through super.setName in the constructor cannot
         * be changed afterwards.
         */
        public void setName(String nue) {
        }
    }
}
