/*
 * Represents one application server instance as a node in the IDE's server tree, backed by a
 * remote admin connection. The constructor reads host, port and credentials from the admin bean
 * named by its argument and fetches the remote instance. From it, the node gets its resource and
 * module child nodes and its preprocessor state; then it sets up actions, cookies, icon and
 * property sheet. getActions picks a full or reduced menu on each call, depending on whether the
 * admin server is running. destroy deletes the instance on the server before unregistering it
 * locally, while removeNode only unregisters locally.
 */
package com.meltatra.ias.tools.forte.server;

import com.meltatra.ias.admin.common.exception.AFTargetNotFoundException;
import com.meltatra.ias.admin.common.exception.ControlException;
import com.meltatra.ias.admin.common.exception.NoSuchInstanceException;
import com.meltatra.ias.admin.servermodel.AppServerInstance;
import com.meltatra.ias.admin.servermodel.ServerInstanceManager;
import com.meltatra.ias.admin.servermodel.ServerInstanceManagerFactory;
import com.meltatra.ias.admin.util.HostAndPort;
import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;
import com.meltatra.ias.tools.forte.util.NotifyUtil;

import java.beans.BeanInfo;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;

import org.netbeans.modules.j2ee.server.Server;
import org.netbeans.modules.j2ee.server.ServerInstance;
import org.netbeans.modules.j2ee.server.ServerInstanceNode;
import org.netbeans.modules.j2ee.server.ServerListener;
import org.netbeans.modules.j2ee.server.ServerRegistry;
import org.openide.ErrorManager;
import org.openide.execution.NbClassPath;
import org.openide.nodes.BeanNode;
import org.openide.nodes.Children;
import org.openide.nodes.CookieSet;
import org.openide.nodes.Node;
import org.openide.nodes.PropertySupport;
import org.openide.nodes.Sheet;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.RequestProcessor;
import org.openide.util.Utilities;
import org.openide.util.actions.SystemAction;

/**
 * The key passed in is used both as a ServerInstance and as a ServerInstanceBean, so it must be
 * both types.
 */
public class OneServerInstanceNode extends ServerInstanceNode implements PropertyChangeListener, ChangeIconCookie {
    
    /**
     * Menu shown while the admin server is running; null entries act as separators in the popup
     * menu.
     */
    private SystemAction[] localactions = null;
    /**
     * Reduced menu returned once the admin server is found not running.
     */
    private SystemAction[] adminstopped = null;
    
    /**
     * Ensures the connection error dialog is shown at most once per node: cleared in the
     * constructor, set by the first getActions call that finds the admin server down.
     */
    public boolean flag;
    
    /** Is profiler enabled for the given server instance?
     */
    public boolean profilerEnabled = false;
    
    /**
     * Admin bean looked up by name in global settings; its host, port, user name and password open
     * every server manager connection this node makes.
     */
    AdminInstanceBean bn;
    
    /**
     * Field initializers run after the super constructor returns, so getInstance() already yields
     * the key here and serverb is ready before the constructor body reads it.
     */
    ServerInstanceBean serverb = (ServerInstanceBean) getInstance();
    
    public OneServerInstanceNode(Object key, String name) {
        super((ServerInstance) key, new Children.Array());
        
        bn = (AdminInstanceBean) IasGlobalOptionsSettings.getSingleton().getAdminInstanceBean(name);
        // destroy builds its manager again from the same four bean values.
        ServerInstanceManager serv_manager = ServerInstanceManagerFactory.getFactory().getServerInstanceManager(new HostAndPort(bn.getHost(), bn.getPort()), bn.getUserName(), bn.getPassword());
        // request info about this node here
        String SOM_name = serverb.getSomAPIName();
        flag = false;
        try {
            // If the target is not found, no children are added and profilerEnabled stays false.
            AppServerInstance serv_inst = serv_manager.getServerInstance(SOM_name);
        
            // is the preprocessor enabled for the given server instance?
            profilerEnabled = com.meltatra.ias.tools.common.deploy.ServerInstance.isBytecodePreprocessorEnabled(serv_inst);

            // The cast holds because the super call was given a Children.Array.
            Children.Array children = (Children.Array) getChildren();
            children.add(new Node[] {
                new RegCPNode(serv_inst, bn),
                new RegDSNode(serv_inst, bn), 
                new RegJmsNode(serv_inst, bn), 
                new RegPMFNode(serv_inst, bn),
                new RegMailNode(serv_inst, bn), 
                new DeployedWebModulesNode(serv_inst, bn), 
                new DeployedEjbModulesNode(serv_inst, bn), 
                new DeployedRarModulesNode(serv_inst, bn), 
                new DeployedApplicationsNode(serv_inst, bn), 
            });
        }
        catch(AFTargetNotFoundException te) {
           // Removal is posted to the request processor instead of run inline, so the rest of the
           // constructor still sets actions, cookies and properties first.
           RequestProcessor.getDefault().post(new Runnable() {
               public void run() {
                   removeNode();
               }
               }
           );
        }
        
        /** Actions that can be performed upon server instance node
         */
               
        localactions = new SystemAction[] {
            SystemAction.get(SetDefaultActionLocal.class),
            SystemAction.get(com.meltatra.ias.tools.forte.actions.ApplyAction.class),
            SystemAction.get(com.meltatra.ias.tools.forte.actions.RefreshAction.class),
            null,
            SystemAction.get(com.meltatra.ias.tools.forte.actions.ServerStatusAction.class),
            SystemAction.get(com.meltatra.ias.tools.forte.actions.ViewLogAction.class),
            SystemAction.get(com.meltatra.ias.tools.forte.actions.ViewAccessAction.class),
            SystemAction.get(com.meltatra.ias.tools.forte.actions.PreconfigurePointBaseAction.class),
            null,
            SystemAction.get(org.openide.actions.DeleteAction.class),
            SystemAction.get(com.meltatra.ias.tools.forte.util.HelpMenuItemAction.class),
            null,
            SystemAction.get(org.openide.actions.PropertiesAction.class),
            null,
            SystemAction.get(com.meltatra.ias.tools.forte.actions.EnablePreprocessorAction.class),
            SystemAction.get(com.meltatra.ias.tools.forte.actions.DisablePreprocessorAction.class),
        };
        
        
        // Only help, a separator and properties remain when the admin server is not running.
        adminstopped = new SystemAction[] {
            SystemAction.get(com.meltatra.ias.tools.forte.util.HelpMenuItemAction.class),
            null,
            SystemAction.get(org.openide.actions.PropertiesAction.class)
        };
        
        // The bean is added so SetDefaultActionLocal can fetch it through getCookie; the node
        // itself serves as the ChangeIconCookie.
        CookieSet cs = getCookieSet();
        cs.add((ServerInstanceBean)key);
        cs.add(this);
        // ByteCodeCookie keeps its own copy of the flag; setProfilerEnabled later does not change
        // it.
        cs.add(new ByteCodeCookie(profilerEnabled));
        setIconBase("com/meltatra/ias/tools/forte/resources/ServerInstanceIcon");
        ((ServerInstanceBean)key).addPropertyChangeListener(this);
        // Display name and name both come from the bean, and propertyChange keeps the display name
        // in step.
        setDisplayName(((ServerInstanceBean)getInstance()).getName());
        setName(((ServerInstanceBean)getInstance()).getName());
        setShortDescription(NbBundle.getMessage(RuntimeTabNodeNode.class, "LBL_InstanceMiniStatusBar"));
        
        
        // Bean properties come from the key's BeanInfo; on failure the trace is printed and the
        // node has no bean properties.
        Class clazz = key.getClass();
        try {
            createProperties(key, Utilities.getBeanInfo(clazz));
        } catch (Exception e) {
                e.printStackTrace();
        }
    }
    
    
    /**
     * adminRunning is checked on every call, so the menu reflects the server state at the moment
     * it is requested.
     */
    public SystemAction[] getActions() {
        
        if (bn.adminRunning()) {
            return localactions;
        } else {
            if (flag != true) {
                flag = true;
                // The message pattern gets the admin bean's name as its first argument.
                String mess = MessageFormat.format( NbBundle.getMessage( OneServerInstanceNode.class, "Msg_ErrorConnect"), new Object[] { bn.getName() }); 
                NotifyUtil.showError(mess, NbBundle.getMessage( OneServerInstanceNode.class, "Msg_ServError"));
            }                             
            // getParentNode returns null once the node is detached, and the resulting
            // NullPointerException is swallowed; otherwise the admin bean's entry is taken out of
            // the parent's children.
            try {
                ((ServerInstancesNode)getParentNode()).getServerInstancesChildren().remove(bn);
            } catch (NullPointerException npe) {
                // ignored when the node is no longer attached to a parent
            }
            return adminstopped;
        }
        
    }
    
    
    
    /**
     * Same help topic as SetDefaultActionLocal uses.
     */
    public HelpCtx getHelpCtx() {
        return new HelpCtx("S1_instance.html");
    }
    
    /**
     * Double-clicking the node opens its properties.
     */
    public SystemAction getDefaultAction() {
        return SystemAction.get(org.openide.actions.PropertiesAction.class);
    }
    
    /**
     * Removes the instance on the server first; local cleanup happens only if that call returns
     * normally.
     */
    public void destroy() {
        
        // Delete the server instance here
        
        ServerInstanceManager serv_manager = ServerInstanceManagerFactory.getFactory().getServerInstanceManager(new HostAndPort(bn.getHost(), bn.getPort()), bn.getUserName(), bn.getPassword());
        
        // Any exception skips the listener removal, the settings removal and the removal notice,
        // so the node stays registered.
        try {
            serv_manager.deleteServerInstance(serverb.getSomAPIName());
            
            ((ServerInstanceBean)getInstance()).removePropertyChangeListener(this);
            IasGlobalOptionsSettings.getSingleton().removeFromServerInstances((ServerInstanceBean)getInstance());
            ((ServerInstanceBean)getInstance()).notifyRemoval();
            
        }
        catch(Exception e) {
            // Every failure is reported and nothing is removed.
            if(e instanceof NoSuchInstanceException)
                NotifyUtil.showError(e.getLocalizedMessage(), NbBundle.getMessage( OneServerInstanceNode.class, "Err_DeleteInstance"));
            
            else  if (e instanceof ControlException)
                NotifyUtil.showError(e.getLocalizedMessage(), NbBundle.getMessage( OneServerInstanceNode.class, "Err_DeleteInstance"));
            else
                ErrorManager.getDefault().notify(e);
        }
    }
        
    /**
     * Local-only cleanup with no server call, run after the constructor finds no target for the
     * instance.
     */
    public void removeNode(){
            ((ServerInstanceBean)getInstance()).removePropertyChangeListener(this);
            IasGlobalOptionsSettings.getSingleton().removeFromServerInstances((ServerInstanceBean)getInstance());
            ((ServerInstanceBean)getInstance()).notifyRemoval();
    }
    
    public boolean canDestroy() {
        return true;
    }
    
    /**
     * The argument is ignored, so the node name always equals the bean's name, and renaming is
     * also refused by canRename.
     */
    public void setName(String s){
        super.setName(((ServerInstanceBean)getInstance()).getName());
    }
    
    public boolean canRename() {
        return false;
    }

    /**
     * Both server listener methods are empty, so registered listeners receive no events.
     */
    public void addServerChangeListener(ServerListener sl) {		
    }

    public void removeServerChangeListener(ServerListener sl) {
    }
    
    
    /**
     * Builds one Properties set holding the bean's properties plus a classpath suffix property,
     * whose type depends on whether the instance is local.
     */
    protected void createProperties(Object bean, BeanInfo info) {
        final BeanNode.Descriptor d = BeanNode.computeProperties(bean, info);
        Sheet sets = getSheet();
        Sheet.Set pset = Sheet.createPropertiesSet();
        pset.put(d.property);
        // Help topic shown for the property sheet.
        pset.setValue("helpID", "S1_instance_prop.html");
        sets.put(pset);
        final ServerInstanceBean si = (ServerInstanceBean) getInstance();
        // A remote instance edits the suffix as a String array, a local one as an NbClassPath.
        if (!si.isLocal()) {
            // Used only for its class, String[].class, to type the property.
            String[] val = {};
            Node.Property p = new PropertySupport.ReadWrite ("ArrayClassPathSuffix", val.getClass(), 
                NbBundle.getMessage (OneServerInstanceNode.class, "LBL_classpathsuffix"),
                NbBundle.getMessage (OneServerInstanceNode.class, "DSC_classpathsuffix")) {
                // Errors are reported through the ErrorManager and the sheet then shows null.
                public Object getValue() {
                    try {
                        return si.getArrayClassPathSuffix();
                    }
                    catch (Exception ex) {
                        ErrorManager.getDefault().notify(ex);
                        return null;
                    }
                }
                // A value of the wrong type fails the cast; the exception is reported and the bean
                // is left unchanged.
                public void setValue(Object val) {
                    try {
                        si.setArrayClassPathSuffix((String[])val);
                    }
                    catch (Exception ex) {
                        ErrorManager.getDefault().notify(ex);
                    }
                }
            };
            pset.put(p);
        } else {
            Node.Property p = new PropertySupport.ReadWrite ("NbClasspathSuffix", NbClassPath.class, 
                NbBundle.getMessage (OneServerInstanceNode.class, "LBL_classpathsuffix"),
                NbBundle.getMessage (OneServerInstanceNode.class, "DSC_classpathsuffix")) {
                // Same handling as the remote case, but reading the NbClassPath form.
                public Object getValue() {
                    try {
                        return si.getNbClasspathSuffix();
                    }
                    catch (Exception ex) {
                        ErrorManager.getDefault().notify(ex);
                        return null;
                    }
                }
                // The value must be an NbClassPath, or the cast fails and is reported.
                public void setValue(Object val) {
                    try {
                        si.setNbClasspathSuffix((NbClassPath)val);
                    }
                    catch (Exception ex) {
                        ErrorManager.getDefault().notify(ex);
                    }
                }
            };
            pset.put(p);
        }
                
    }
    
    /**
     * The node can be copied but not cut.
     */
    public boolean canCopy() {
        return true;
    }
    
    public boolean canCut() {
        return false;
    }
    
    /**
     * Any change event from the bean refreshes the display name, whatever property changed.
     */
    public void propertyChange(PropertyChangeEvent event){
        setDisplayName(((ServerInstanceBean)getInstance()).getName());
    }
    
    public boolean isProfilerEnabled() {
        return profilerEnabled;    
    }
    
    /**
     * Changes only this field; the ByteCodeCookie in the cookie set keeps the value from
     * construction.
     */
    public void setProfilerEnabled(boolean enab) {
        profilerEnabled = enab;
    }
    
    
    /** Cookie that knows whether the profiler is enabled for the given server instance.
     */
    
    public class ByteCodeCookie implements Node.Cookie {
        
        /**
         * Starts from the constructor's profilerEnabled value and changes only through setEnabled.
         */
        private boolean enabled;
        
        ByteCodeCookie(boolean en){
            enabled = en;
        }
        
        public boolean getEnabled() {
            return enabled;
        }
        
        public void setEnabled(boolean b) {
            enabled = b;
        }
    }
    
    
    /**
     * Makes the selected instance the IDE's default target for the archive types its server
     * supports.
     */
    static class SetDefaultActionLocal extends ServerInstanceNode.SetDefaultAction {
        
        public String getName() {
            return NbBundle.getMessage (OneServerInstanceNode.class, "LBL_SETASDEFAULT");
        }

        public HelpCtx getHelpCtx () {
            return new HelpCtx("S1_instance.html");
        }

        /**
         * Enabled only when exactly one node is selected.
         */
        protected boolean enable(Node[] nodes) {
            if (nodes.length == 1) {
                return true;
            }
            else return false;
        }

        protected void performAction(Node[] nodes) {
            // A node without the instance cookie leaves the defaults unchanged.
            ServerInstanceBean inst = (ServerInstanceBean)nodes[0].getCookie(ServerInstanceCookie.class);
            if (inst == null) return ;
            Server serv = inst.getServer();
            // The checks are independent: a server supporting both EAR and WAR files becomes the
            // default for both.
            if (serv.supportsEarFiles()) {
                ServerRegistry.getServerRegistry().setDefaultAppInstance(inst);
            }
            if (serv.supportsWarFiles()) {
                ServerRegistry.getServerRegistry().setDefaultWebInstance(inst);
            }
        }

        /**
         * Runs on the calling thread instead of in the background.
         */
        public boolean asynchronous() {
            return false;
        }
    }

}
