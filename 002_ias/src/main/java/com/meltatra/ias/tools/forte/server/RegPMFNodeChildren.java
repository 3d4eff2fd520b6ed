/*
 * Lists, as leaf nodes, the persistence manager factory resources registered on one application
 * server instance, reached through its admin server. refreshList asks the admin server for the
 * instance's resources and turns each into a RegPMFactoryBean key. It sorts the keys and records
 * in beanToResource which server component each bean came from. Each key becomes a RegPMFNode
 * whose property sheet edits the bean, and every edit is written back to that server component and
 * then applied, or the list is reloaded. While the children are shown, a PropChanger listener
 * reloads the list, and removeNotify detaches it.
 */
package com.meltatra.ias.tools.forte.server;

import com.meltatra.ias.admin.common.exception.AFException;
import com.meltatra.ias.admin.common.exception.AFRuntimeStoreException;
import com.meltatra.ias.admin.common.exception.AFTargetNotFoundException;
import com.meltatra.ias.admin.servermodel.AppServerInstance;
import com.meltatra.ias.admin.servermodel.ServerInstanceManager;
import com.meltatra.ias.admin.servermodel.ServerInstanceManagerFactory;
import com.meltatra.ias.admin.servermodel.beans.ServerComponent;
import com.meltatra.ias.admin.util.HostAndPort;
import com.meltatra.ias.tools.common.deploy.NameValuePair;
import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.forte.datasource.DataSourceUtil;
import com.meltatra.ias.tools.forte.jdomanager.PMFUtil;
import com.meltatra.ias.tools.forte.jdomanager.RegPMFactoryBean;
import com.meltatra.ias.tools.forte.util.NotifyUtil;
import com.meltatra.ias.tools.forte.actions.DeleteRegPMFAction;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Hashtable;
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
import org.openide.util.Utilities;
import org.openide.util.actions.SystemAction;

public class RegPMFNodeChildren extends Children.Keys {
    protected List myKeys;
    private ChangeListener listener;
    AppServerInstance serv_inst;
    ServerInstanceManager serv_manager;
    AdminInstanceBean adminbn;
    /**
     * Maps each key bean to the ServerComponent it was built from. It is replaced when refreshList
     * gets the server instance, and RegPMFNode.getRegResource reads it to find the component to
     * update.
     */
    private Hashtable beanToResource ;
    String si_name;
    
    public RegPMFNodeChildren (AppServerInstance si,AdminInstanceBean bn) {
        serv_inst=si;
        adminbn=bn;
        // Display label built as name(host:port), with the host taken from the admin bean and the
        // port from the server instance; for example instance "server1", host "h" and port 80 give
        // "server1(h:80)".
        si_name=new StringBuffer().append(serv_inst.getName()).append("(").append(adminbn.getHost()).append(":").append(serv_inst.getHostAndPort().getPort()).append(")").toString();
    }
    
    protected void addNotify (){
        try{
            // A runtime store failure opens a ConfigXml dialog for this instance instead of
            // propagating. The change listener below is still registered afterwards.
            refreshList();
        }catch(AFRuntimeStoreException afre){
            new ConfigXml(new JDialog(),false,si_name);
        }
        // The listener is kept in a field so removeNotify can unregister exactly this instance;
        // each PropChanger change reloads the keys.
        PropChanger.getDefault().addChangeListener (listener = new ChangeListener(){
            public void stateChanged(ChangeEvent ev) throws AFRuntimeStoreException{
                refreshList();
            }
        });
    }
    
    protected void removeNotify (){
        if (listener != null) {
            PropChanger.getDefault().removeChangeListener (listener);
            listener = null;
        }
        // Clearing the keys discards every child node.
        setKeys (java.util.Collections.EMPTY_SET);
    }
    
    protected Node[] createNodes (Object key){
        try{
            // Returning null creates no node for this key, both when the admin server is down and
            // when node construction throws.
            if (!adminbn.adminRunning()){
                return null;
            }
            return new Node[] {new RegPMFNode(this,(RegPMFactoryBean)key)};
        }
        catch(Exception e){
            return null;
        }
    }
    
    public void refreshList () throws AFRuntimeStoreException{
        List keys = new ArrayList();
        if(adminbn.adminRunning()){
            // A fresh manager is obtained on every refresh, using the admin bean's host, port and
            // credentials.
            serv_manager=ServerInstanceManagerFactory.getFactory().getServerInstanceManager(new HostAndPort(adminbn.getHost(),adminbn.getPort()),adminbn.getUserName(),adminbn.getPassword());
            try{
                com.meltatra.ias.admin.servermodel.AppServerInstance si=serv_manager.getServerInstance(serv_inst.getName());
                java.util.Iterator regResources = si.getPersistenceManagerFactoryResources();
                // If getServerInstance fails, the map is not replaced, so it keeps its previous
                // contents (or stays null) while the key list ends up empty.
                beanToResource = new Hashtable();
                while (regResources.hasNext()){
                    ServerComponent regres = (ServerComponent) regResources.next();
                    RegPMFactoryBean bn=PMFUtil.getResourceBean(regres);
                    // Resources for which PMFUtil yields no bean are left out of both the keys and
                    // the map.
                    if (bn!=null){
                        keys.add(bn);
                        beanToResource.put(bn,regres);
                    }
                }
            }catch(AFTargetNotFoundException te){
                te.printStackTrace();}
            catch(AFException ex){ex.printStackTrace();}
            catch(AFRuntimeStoreException afre){throw new AFRuntimeStoreException(afre.getLocalizedMessage());}
            // Sorting needs the beans to be mutually Comparable; otherwise Collections.sort throws
            // ClassCastException.
            java.util.Collections.sort(keys);
            setKeys(keys);
        }else
            setKeys(java.util.Collections.EMPTY_SET);
    }
    
    /**
     * Leaf node for one factory bean; it listens to its bean so that every property edit made in
     * the sheet reaches the admin server.
     */
    static class RegPMFNode extends AbstractNode implements PropertyChangeListener {
        RegPMFactoryBean resource;
        private ServerComponent regResource;
        private ChangeListener listener;
        private SystemAction[] adminUpactions;
        private final RegPMFNodeChildren parent ;
        
        public RegPMFNode (RegPMFNodeChildren parent, RegPMFactoryBean key)
                throws IntrospectionException{
            super(Children.LEAF);
            this.parent=parent;
            adminUpactions = null;
            resource=key;
            // The name is set through super because this class's setName ignores all calls, which
            // keeps the node named after its JNDI name.
            super.setName(key.getJndiName());
            setIconBase("com/meltatra/ias/tools/forte/resources/ResNodeNodeIcon");
            // The null entry places a separator between the properties and delete actions.
            adminUpactions = new SystemAction[]{
                SystemAction.get(PropertiesAction.class),
                    null,
                    SystemAction.get(DeleteRegPMFAction.class),
            };
            try{
                createProperties(key,Utilities.getBeanInfo(RegPMFactoryBean.class));
            }catch(Exception e){ e.printStackTrace();}
            
            // Registering here routes every property change of the bean to propertyChange.
            key.addPropertyChangeListener(this);
        }
        
        public SystemAction getDefaultAction() {
            return SystemAction.get(PropertiesAction.class);
        }
        
        protected SystemAction[] createActions(){
            // With the admin server down, an error is shown and the parent's removeNotify clears
            // all sibling nodes and stops their refresh listener.
            if (parent.adminbn.adminRunning()){
                return (adminUpactions);
            }
            else{
                String mess=java.text.MessageFormat.format(NbBundle.getMessage(RegPMFNodeChildren.class,"Msg_ErrorConnect"),parent.adminbn.getName());
                NotifyUtil.showError(mess,NbBundle.getMessage(RegPMFNodeChildren.class,"Msg_ServError"));
                parent.removeNotify();
                return (null);
            }
        }

        public HelpCtx getHelpCtx(){
            return new HelpCtx("S1_jdodb_prop.html");
        }
        
        public void setName (String nue){
        }
        
        protected Sheet createSheet(){
            Sheet sheet = super.createSheet();
            Sheet.Set props = sheet.get(Sheet.PROPERTIES);
            // Makes sure the default sheet has a properties set even before createProperties
            // replaces it.
            if (props == null){
                props = Sheet.createPropertiesSet();
                sheet.put(props);
            }
            return sheet;
        }
        
        protected void createProperties(Object bean,BeanInfo info){
            // create Properties
            BeanNode.Descriptor d = BeanNode.computeProperties(bean,info);
            // extParams is not covered by the bean info, so it is added by hand as a read/write
            // property that reads and writes the bean's extension parameter array.
            Node.Property p = new PropertySupport.ReadWrite(
                "extParams", NameValuePair[].class,
                NbBundle.getMessage( RegPMFNodeChildren.class, "LBL_ExtParams" ),
                NbBundle.getMessage( RegPMFNodeChildren.class, "DSC_ExtParams" ) ){
                    
                    public Object getValue() throws IllegalAccessException, InvocationTargetException {
                        return resource.getExtParams();
                    }
                    
                    public void setValue( Object nue ) throws IllegalAccessException,
                        IllegalArgumentException, InvocationTargetException {
                            resource.setExtParams( (NameValuePair[]) nue );
                        }
                };
                Sheet sets = getSheet();
                // This set has the same name as the default properties set, so putting it into the
                // sheet replaces that set.
                Sheet.Set pset = Sheet.createPropertiesSet();
                pset.put(d.property);
                pset.put(p);
                pset.setValue("helpID", "S1_jdodb_prop.html");
                sets.put(pset);
        }
        
        /**
         * The component is looked up once and cached. A missing entry leaves it null, so the
         * lookup is retried on the next call.
         */
        private ServerComponent getRegResource(){
            if (regResource == null){
                regResource = (ServerComponent)parent.beanToResource.get( resource );
                Reporter.info(regResource);
                
            }
            return regResource;
        }
        
        
        /** passes changes of the node's resource on to the admin server
         */
        public void propertyChange( PropertyChangeEvent event ){
            try{ 
            Object oldValue = event.getOldValue();
            Object newValue = event.getNewValue();
            // if both default
            if( oldValue == null && newValue == null ){ return; }
            boolean attributeChanged=true;
            // either old or new is not default, and a change is in order
            
            // special handling of extparams
            if ( oldValue != null &&
                event.getPropertyName().equals( "extParams" ) ){
                // Equal parameter arrays mean no change, so the server is left untouched.
                if( DataSourceUtil.isEQUAL ( (NameValuePair[])oldValue, (NameValuePair[])newValue ) ){
                    return;
                }
                // for extension params we'll need to remove and re-add
                // the param set
                // but set the var, if theres a problem to warn with
                attributeChanged = DataSourceUtil.setProperties( getRegResource(),
                    (NameValuePair[])oldValue, (NameValuePair[])newValue );
            }else{
                // check for each attribute type if old == new
                if ( oldValue != null && oldValue.equals( newValue )){
                    return;
                }
                
                // A JNDI name edit is undone on the bean and never sent to the server.
                if ( event.getPropertyName().equals("JndiName")){
                    Reporter.info(event.getSource().getClass().getName() );
                    RegPMFactoryBean sourceBean=(RegPMFactoryBean)event.getSource();
                    // the JNDI name cannot be changed, restore the old one
                    sourceBean.simpleSetJndiName((String)oldValue);
                    return;
                } else if ( event.getPropertyName().equals("DataSourceName") && newValue != null){
                    Reporter.info(event.getSource().getClass().getName() );
                    String val=newValue.toString();
                    // Only the part before the first "(" is sent; for example "poolA(server1)"
                    // becomes "poolA", while a value without "(" is sent unchanged.
                    int offset=val.indexOf("(");
                    if (offset != -1)
                        newValue=val.substring(0,offset);
                    
                }
                // normal property change
                attributeChanged= PMFUtil.setAttribute( getRegResource(),
                event.getPropertyName(), newValue );
            }
            
            try{
                Reporter.info(parent.serv_inst.getName());
                // A successful attribute update is applied on the server instance. Otherwise the
                // list is reloaded.
                if(attributeChanged )
                    parent.serv_inst.applyChanges();
                else
                    parent.refreshList();
            }
            catch(com.meltatra.ias.admin.common.exception.AFException ex){ex.printStackTrace();}
            }catch(AFRuntimeStoreException ex){
                // On a store failure the ConfigXml dialog opens with true, then the list is
                // reloaded once. A second failure is only logged.
                new ConfigXml(new JDialog(),true,parent.si_name);
                try{   
                    parent.refreshList();
                }catch(AFRuntimeStoreException e){  Reporter.info("Got AFRuntimeStoreException again during refreshList");   
                }
            }
        }
        
    }
    
}
