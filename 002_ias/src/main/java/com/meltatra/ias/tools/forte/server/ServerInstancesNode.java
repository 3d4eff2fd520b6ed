/*
 * Builds an explorer node for one admin server instance bean: its children come from a
 * ServerInstancesChildren built on the same bean, and its context menu depends on whether the
 * bean's host is local and whether the admin server is running. The constructor first builds the
 * three action arrays. It then registers the node as a listener on the global options singleton
 * and on the bean, fills the children and builds a property sheet from the bean's BeanInfo. Any
 * later property event rebuilds the child keys and the display name. destroy reverses the listener
 * registrations and drops the bean from the global settings, and every Class used here is resolved
 * through loadClass into shared static fields.
 */
package com.meltatra.ias.tools.forte.server;

import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;

import java.beans.BeanInfo;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.BeanNode;
import org.openide.nodes.Node;
import org.openide.nodes.Sheet;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;
import org.openide.util.actions.SystemAction;

/**
 * The node is also its own cookie, so getCookie can hand it out to code that looks up this node
 * type.
 */
public class ServerInstancesNode extends AbstractNode implements PropertyChangeListener, Node.Cookie {

    /**
     * Set only at the end of the constructor's action setup; getActions, propertyChange and
     * destroy all read it, and nothing in this class sets it back to null.
     */
    AdminInstanceBean admin = null;

    private SystemAction[] localactionsrunning=null;
    private SystemAction[] localactionsstopped=null;
    private SystemAction[] remoteactions=null;

    /**
     * Computed once in the constructor from the bean's host, so a later change of host does not
     * switch the menu between the local and remote arrays.
     */
    private boolean isLocal=true;

    public ServerInstancesNode(AdminInstanceBean ad) {
        super(new ServerInstancesChildren(ad));
        isLocal=ad.isLocal(ad.getHost());
        // Menu for a local host with the admin server running: add instance, refresh, admin tool,
        // stop, view log, then delete and help, then properties; the null entries are separators.
        localactionsrunning = new SystemAction[]{
                    SystemAction.get(
                    addInstanceActionClass == null ? addInstanceActionClass = loadClass("com.meltatra.ias.tools.forte.actions.AddInstanceAction") : addInstanceActionClass),
                    SystemAction.get(
                    siRefreshActionClass == null ? siRefreshActionClass = loadClass("com.meltatra.ias.tools.forte.actions.SIRefreshAction") : siRefreshActionClass),
                    SystemAction.get(
                    showAdminToolActionClass == null ? showAdminToolActionClass = loadClass("com.meltatra.ias.tools.forte.actions.ShowAdminToolAction") : showAdminToolActionClass),
                    SystemAction.get(
                    stopLocalAdminServerActionClass == null ? stopLocalAdminServerActionClass = loadClass("com.meltatra.ias.tools.forte.actions.StopLocalAdminServerAction") : stopLocalAdminServerActionClass),
                    SystemAction.get(
                    viewAdminLogActionClass == null ? viewAdminLogActionClass = loadClass("com.meltatra.ias.tools.forte.actions.ViewAdminLogAction") : viewAdminLogActionClass),
                    null,
                    SystemAction.get(
                    deleteActionClass == null ? deleteActionClass = loadClass("org.openide.actions.DeleteAction") : deleteActionClass),
                    SystemAction.get(
                    helpMenuItemActionClass == null ? helpMenuItemActionClass = loadClass("com.meltatra.ias.tools.forte.util.HelpMenuItemAction") : helpMenuItemActionClass),
                    null,
                    SystemAction.get(
                    propertiesActionClass == null ? propertiesActionClass = loadClass("com.meltatra.ias.tools.forte.server.ServerInstancesNode$PropertiesAction") : propertiesActionClass)
        };

        // Menu for a local host whose admin server is stopped: no add-instance or refresh entries,
        // and start takes the place of stop.
        localactionsstopped = new SystemAction[]{
                    SystemAction.get(
                    showAdminToolActionClass == null ? showAdminToolActionClass = loadClass("com.meltatra.ias.tools.forte.actions.ShowAdminToolAction") : showAdminToolActionClass),
                    SystemAction.get(
                    startLocalAdminServerActionClass == null ? startLocalAdminServerActionClass = loadClass("com.meltatra.ias.tools.forte.actions.StartLocalAdminServerAction") : startLocalAdminServerActionClass),
                    SystemAction.get(
                    viewAdminLogActionClass == null ? viewAdminLogActionClass = loadClass("com.meltatra.ias.tools.forte.actions.ViewAdminLogAction") : viewAdminLogActionClass),
                    null,
                    SystemAction.get(
                    deleteActionClass == null ? deleteActionClass = loadClass("org.openide.actions.DeleteAction") : deleteActionClass),
                    SystemAction.get(
                    helpMenuItemActionClass == null ? helpMenuItemActionClass = loadClass("com.meltatra.ias.tools.forte.util.HelpMenuItemAction") : helpMenuItemActionClass),
                    null,
                    SystemAction.get(
                    propertiesActionClass == null ? propertiesActionClass = loadClass("com.meltatra.ias.tools.forte.server.ServerInstancesNode$PropertiesAction") : propertiesActionClass)
        };

        // Menu for a remote host: no start, stop or log entries, because those are only offered
        // for the local server.
        remoteactions = new SystemAction[]{
                    SystemAction.get(
                    addInstanceActionClass == null ? addInstanceActionClass = loadClass("com.meltatra.ias.tools.forte.actions.AddInstanceAction") : addInstanceActionClass),
                    SystemAction.get(
                    siRefreshActionClass == null ? siRefreshActionClass = loadClass("com.meltatra.ias.tools.forte.actions.SIRefreshAction") : siRefreshActionClass),
                    SystemAction.get(
                    showAdminToolActionClass == null ? showAdminToolActionClass = loadClass("com.meltatra.ias.tools.forte.actions.ShowAdminToolAction") : showAdminToolActionClass),
                    null,
                    SystemAction.get(
                    deleteActionClass == null ? deleteActionClass = loadClass("org.openide.actions.DeleteAction") : deleteActionClass),
                    SystemAction.get(
                    helpMenuItemActionClass == null ? helpMenuItemActionClass = loadClass("com.meltatra.ias.tools.forte.util.HelpMenuItemAction") : helpMenuItemActionClass),
                    null,
                    SystemAction.get(
                    propertiesActionClass == null ? propertiesActionClass = loadClass("com.meltatra.ias.tools.forte.server.ServerInstancesNode$PropertiesAction") : propertiesActionClass)
        };

        admin = ad;

        setIconBase("com/meltatra/ias/tools/forte/resources/ServerInstanceIcon");

        setName(ad.getName());

        // The message key is looked up in the bundle of this class's package.
        setShortDescription( NbBundle.getMessage(
                serverInstancesNodeClass == null ? serverInstancesNodeClass = loadClass("com.meltatra.ias.tools.forte.server.ServerInstancesNode") : serverInstancesNodeClass,
                "LBL_AdminMiniStatusBar"));

        // Both registrations must be undone in destroy; otherwise the singleton and the bean keep
        // a reference to the node and keep sending it events.
        IasGlobalOptionsSettings.getSingleton().addPropertyChangeListener(this);
        admin.addPropertyChangeListener(this);
        // The parent link is set before the first refreshKeys call.
        getServerInstancesChildren().setParentNode(this);
        getServerInstancesChildren().refreshKeys(ad);

        try {
           // An introspection failure is only printed, and the node keeps the default sheet, whose
           // properties set createSheet leaves empty.
           createProperties(ad,Utilities.getBeanInfo(adminInstanceBeanClass == null ? adminInstanceBeanClass = loadClass("com.meltatra.ias.tools.forte.server.AdminInstanceBean") : adminInstanceBeanClass));
        } catch (Exception e) { e.printStackTrace(); }

        updateDisplayName(ad.getName());

    }

    public AdminInstanceBean getAdminInstanceBean() {
        return admin;
    }


    public void updateDisplayName(String nam) {
        setDisplayName(nam);
    }

    /**
     * Double-click or Enter on the node opens its properties.
     */
    public SystemAction getDefaultAction() {
        return SystemAction.get(
                propertiesActionClass == null ? propertiesActionClass = loadClass("com.meltatra.ias.tools.forte.server.ServerInstancesNode$PropertiesAction") : propertiesActionClass);
    }

    /**
     * isAssignableFrom is true when cls is ServerInstancesNode or a subclass of it, so only those
     * requests return this node; a request for any other cookie type, such as Node.Cookie itself,
     * goes to the superclass.
     */
    public Node.Cookie getCookie(Class cls) {
        if ((serverInstancesNodeClass == null ? serverInstancesNodeClass = loadClass("com.meltatra.ias.tools.forte.server.ServerInstancesNode") : serverInstancesNodeClass).isAssignableFrom(cls))
            return this;
        else {
            return super.getCookie(cls);
        }
    }

    /**
     * Chosen anew on each menu request: remote first, then running or stopped, so a server that
     * stops while the node is shown gets the stopped menu the next time.
     */
    public SystemAction[] getActions() {
        if (!isLocal) return remoteactions;
        else {
            if (admin.adminRunning()) return localactionsrunning;
            else {
                // Runs on every menu request while the local server is stopped, taking the bean's
                // entry out of the children each time.
                getServerInstancesChildren().remove(admin);
                return localactionsstopped;
            }
        }
    }

    public HelpCtx getHelpCtx () {
        return new HelpCtx ("S1_server.html");
    }

    public boolean canDestroy() {
      return true;
     }

    /**
     * The parent node is removed first, then the child entry and the saved instance, and last both
     * listeners, so later events no longer reach this node.
     */
    public void destroy() throws IOException {
       super.destroy();
       getServerInstancesChildren().remove(admin);
       IasGlobalOptionsSettings.getSingleton().removeAdminInstance(admin);
       IasGlobalOptionsSettings.getSingleton().removePropertyChangeListener(this);
       admin.removePropertyChangeListener(this);
    }

    public ServerInstancesChildren getServerInstancesChildren() {
        return (ServerInstancesChildren)getChildren();
    }

    /**
     * The event's property name and source are ignored; a change to any global option or to any
     * bean property triggers the same full refresh.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        getServerInstancesChildren().refreshKeys(admin);
        updateDisplayName(admin.getName());
    }

    /**
     * Guarantees a set named properties exists even when createProperties fails in the
     * constructor.
     */
    protected Sheet createSheet() {
        Sheet sheet = super.createSheet();
        Sheet.Set props = sheet.get("properties");
        if (props == null) {
            props = Sheet.createPropertiesSet();
            sheet.put(props);
        }
        return sheet;
    }

    /**
     * computeProperties reads the bean's properties through the given BeanInfo; the new set has
     * the same standard name as the one from createSheet, so putting it replaces the empty set
     * instead of adding a second one.
     */
    protected void createProperties(Object  bean, BeanInfo info) {
        BeanNode.Descriptor d = BeanNode.computeProperties (bean, info);
        Sheet              sets = getSheet ();
        Sheet.Set          pset = Sheet.createPropertiesSet ();

        pset.put(d.property);
        // Gives the property sheet its own help page, distinct from the node's help page.
        pset.setValue("helpID", "S1_server_prop.html");

        sets.put (pset);
    }

    /**
     * Overrides the platform action so that it is enabled only when exactly one node is selected;
     * with two or more selected nodes, or none, it is disabled.
     */
    static class PropertiesAction extends org.openide.actions.PropertiesAction {

        protected boolean enable(Node[] nodes) {
            if (nodes.length == 1)
                return true;
            else
                return false;
        }

    }

   // Resolves a class by name; results are cached lazily in the static fields below.
   static Class loadClass(String className) {
        // The checked ClassNotFoundException becomes an unchecked NoClassDefFoundError, so the
        // conditional expressions that call this method need no try block.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    /**
     * Shared by every instance: each field stays null until the first conditional that needs it
     * stores the loaded class, and nodes built later reuse that value.
     */
    static Class addInstanceActionClass, siRefreshActionClass,
            showAdminToolActionClass, stopLocalAdminServerActionClass,
            viewAdminLogActionClass, deleteActionClass, helpMenuItemActionClass,
            propertiesActionClass, startLocalAdminServerActionClass, serverInstancesNodeClass, adminInstanceBeanClass;


}
