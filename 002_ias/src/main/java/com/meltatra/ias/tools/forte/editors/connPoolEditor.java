/*
 * Offers the property sheet a choice of JDBC connection pool names. The list joins pools deployed
 * on the default application server instance with pools set up in the global options that are not
 * yet deployed. getTags queries the admin server through the server-model API and tags each
 * deployed name with its instance, host and port, then appends the local names. The chosen entry
 * is held as a plain string in curr_Sel, which the text and value methods read and write.
 */
package com.meltatra.ias.tools.forte.editors;

import com.meltatra.ias.admin.common.exception.AFException;
import com.meltatra.ias.admin.common.exception.AFTargetNotFoundException;
import com.meltatra.ias.admin.servermodel.AppServerInstance;
import com.meltatra.ias.admin.servermodel.ServerInstanceManager;
import com.meltatra.ias.admin.servermodel.ServerInstanceManagerFactory;
import com.meltatra.ias.admin.util.HostAndPort;
import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;
import com.meltatra.ias.tools.forte.pool.CPBean;
import com.meltatra.ias.tools.forte.server.AdminInstanceBean;
import com.meltatra.ias.tools.forte.server.ServerInstanceBean;

import java.beans.PropertyEditorSupport;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.netbeans.modules.j2ee.impl.ServerRegistryImpl;
import org.netbeans.modules.j2ee.server.ServerInstance;
import org.openide.explorer.propertysheet.editors.EnhancedPropertyEditor;
import org.openide.util.NbBundle;

public class connPoolEditor extends PropertyEditorSupport implements EnhancedPropertyEditor{
    /**
     * Currently selected tag; null until a value is set, in which case the text shows the bundle's
     * placeholder message instead.
     */
    public String curr_Sel = null;
    public String [] connPool;
    String [] sel;


    
    
    
    /**
     * Returns the placeholder message while nothing is selected, so the sheet never displays null.
     */
    public String getAsText() {
        
        
        if (curr_Sel == null)
            return NbBundle.getMessage(connPoolEditor.class, "NoResource_DS");
            
        return curr_Sel;
    }
    
    public void setAsText(String string) throws IllegalArgumentException {
        
        curr_Sel = string;
        // Notifies listeners after a text edit; setValue below stores the value without firing an
        // event.
        firePropertyChange();
    }

    
    public void setValue(Object val) {
        
        // Only strings are accepted; a null value also fails this instanceof check and throws.
        if( !(val instanceof String) )
            throw new IllegalArgumentException();
            
        curr_Sel = (String) val;
    }
    
    public Object getValue() {

        return curr_Sel;
    }

    public String getJavaInitializationString(){
        
        // Wraps the text in quotes with no escaping, so when nothing is selected the placeholder
        // message becomes the literal.
        return "\"" + getAsText() + "\"";
    }

    
    public String[] getTags(){
        Vector pool = new Vector();
        // The server is queried only when the default application instance is this plugin's bean
        // type; otherwise only local pools are listed.
        ServerInstance si = ServerRegistryImpl.getRegistry().getDefaultAppInstance();
        if( si instanceof ServerInstanceBean){
            ServerInstanceBean sb = (ServerInstanceBean) si;
            // The admin instance is found by a "host:port" key built from the server bean's admin
            // host and port.
            AdminInstanceBean bn = (AdminInstanceBean)IasGlobalOptionsSettings.getSingleton().
            getAdminInstanceBean(sb.getAdminHost()+":"+sb.getAdminPort());
            try{
                // Get the HostAndPort object
                HostAndPort hp = new HostAndPort(bn.getHost(), bn.getPort());
            
                // Get the ServerInstanceManager
                ServerInstanceManager serv_manager = ServerInstanceManagerFactory.getFactory().getServerInstanceManager(hp,bn.getUserName(),bn.getPassword());
            
                AppServerInstance serv_inst = serv_manager.getServerInstance(sb.getSomAPIName());
                Iterator deployedConnPool = serv_inst.getJDBCConnectionPools();
                
                while(deployedConnPool.hasNext()){
                    String val = (deployedConnPool.next()).toString();
                    // Example: pool "MyPool" on instance "server1", admin host "h" and instance
                    // port 80 becomes "MyPool(server1:h:80)". The host comes from the admin
                    // connection, while the port is the instance's own.
                    val += "(" + serv_inst.getName() + ":" + hp.getHost() + ":" + serv_inst.getHostAndPort().getPort() + ")";
                    pool.addElement(val);
                }
            }catch(AFTargetNotFoundException te){
                Reporter.error("Got Exception: " + te.getMessage());
            }catch(AFException ex){
                Reporter.error("Got Exception: " + ex.getMessage());
            }catch(Exception exp){
                // Any failure, including a missing admin bean, is reported, and the list goes on
                // with whatever was collected, possibly nothing.
                Reporter.error("Got Exception: " + exp.getMessage());
            }
        }
        List list = IasGlobalOptionsSettings.getSingleton().getJdbcConnectionPoolList();
        List temp = new ArrayList();
        // Keep only locally configured pools that are not already deployed on the server
        for(int i=0; i<list.size(); i++){
            String name = ((CPBean)list.get(i)).getName();
            boolean nameExists = false;
            for(int j=0; j<pool.size(); j++){
                String regName= ((pool.get(j)).toString());
                // Every entry at this point came from the server and carries the appended suffix,
                // so cutting at the first "(" recovers the bare pool name for comparison.
                regName = regName.substring(0,regName.indexOf("("));
                if(name.equals(regName)) nameExists = true;
            }
            if(!nameExists) temp.add(list.get(i));
        }
        for(int k=0; k< temp.size(); k++){            
            CPBean cpBean = (CPBean)temp.get(k);
            // Local names are added without a suffix, so in the example above a local "MyPool" is
            // dropped and a local "Other" appears as "Other".
            pool.addElement(cpBean.getName());
        }
        
        // An empty list gets the placeholder message as its single tag, so the drop-down always
        // has an entry.
        if( pool.size() == 0 ) pool.add(NbBundle.getMessage(connPoolEditor.class, "NoResource_DS"));
        
        // The result is also kept in connPool, which each call overwrites.
        connPool = new String[pool.size()];
        pool.copyInto(connPool);
        return connPool;
    }
    public java.awt.Component getInPlaceCustomEditor(){
        
        return null;
    }
        
    public boolean hasInPlaceCustomEditor(){
        
        return false;
        
    }
     public boolean supportsEditingTaggedValues() { return false; }
    
}
