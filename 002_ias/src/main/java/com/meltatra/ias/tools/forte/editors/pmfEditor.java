/*
 * Offers the property sheet a choice of JDBC data source names. The list joins JDBC resources
 * deployed on the default application server instance with data sources from the global options
 * that are not yet deployed. getTags reaches the admin server through the server-model API and
 * suffixes each deployed name with its instance, host and port, then appends the remaining local
 * names. The selection is a plain string in curr_Sel, shared by the text and value methods.
 */
package com.meltatra.ias.tools.forte.editors;

import com.meltatra.ias.admin.common.exception.AFException;
import com.meltatra.ias.admin.common.exception.AFTargetNotFoundException;
import com.meltatra.ias.admin.servermodel.AppServerInstance;
import com.meltatra.ias.admin.servermodel.ServerInstanceManager;
import com.meltatra.ias.admin.servermodel.ServerInstanceManagerFactory;
import com.meltatra.ias.admin.util.HostAndPort;
import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.forte.datasource.DSBean;
import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;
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

public class pmfEditor extends PropertyEditorSupport implements EnhancedPropertyEditor{
    /**
     * Holds the chosen tag; while null, the displayed text falls back to the placeholder message.
     */
    public String curr_Sel = null;
    public String [] dataSources;
    String [] sel;


    
    
    
    public String getAsText() {
        
        
        // The placeholder key is resolved through connPoolEditor's class, which shares this
        // package and its bundle.
        if (curr_Sel == null)
            return NbBundle.getMessage(connPoolEditor.class, "NoResource_PM");
            
        return curr_Sel;
    }
    
    public void setAsText(String string) throws IllegalArgumentException {
        
        curr_Sel = string;
        // Only text edits fire a change event; setValue stores silently.
        firePropertyChange();
    }

    
    public void setValue(Object val) {
        
        // Rejects non-string values, null included, with an IllegalArgumentException.
        if( !(val instanceof String) )
            throw new IllegalArgumentException();
            
        curr_Sel = (String) val;
    }
    
    public Object getValue() {

        return curr_Sel;
    }

    public String getJavaInitializationString(){
        
        // Quotes the text as is, so the placeholder message ends up in the literal when nothing is
        // selected.
        return "\"" + getAsText() + "\"";
    }

    
    public String[] getTags(){
        Vector dsList = new Vector();
        ServerInstance si = ServerRegistryImpl.getRegistry().getDefaultAppInstance();
        // Deployed resources are fetched only for this plugin's own server bean type; any other
        // default instance yields local data sources alone.
        if( si instanceof ServerInstanceBean){
            ServerInstanceBean sb = (ServerInstanceBean) si;
            // The admin settings are keyed by the server bean's admin host and port joined with a
            // colon.
            AdminInstanceBean bn = (AdminInstanceBean)IasGlobalOptionsSettings.getSingleton().
            getAdminInstanceBean(sb.getAdminHost()+":"+sb.getAdminPort());
            try{
                // Get the HostAndPort object
                HostAndPort hp = new HostAndPort(bn.getHost(), bn.getPort());
            
                // Get the ServerInstanceManager
                ServerInstanceManager serv_manager = ServerInstanceManagerFactory.getFactory().getServerInstanceManager(hp,bn.getUserName(),bn.getPassword());
            
                AppServerInstance serv_inst = serv_manager.getServerInstance(sb.getSomAPIName());
                Iterator deployedDS = serv_inst.getJDBCResources();
                
                while(deployedDS.hasNext()){
                    String val = (deployedDS.next()).toString();
                    // Example: resource "jdbc/A" on instance "server1", admin host "h" and
                    // instance port 80 becomes "jdbc/A(server1:h:80)".
                    val += "(" + serv_inst.getName() + ":" + hp.getHost() + ":" + serv_inst.getHostAndPort().getPort() + ")";
                    dsList.addElement(val);
                }
            }catch(AFTargetNotFoundException te){
                Reporter.error("Got Exception: " + te.getMessage());
            }catch(AFException ex){
                Reporter.error("Got Exception: " + ex.getMessage());
            }catch(Exception exp){
                // Every exception, including one from a missing admin bean, is reported, and the
                // list proceeds with what was gathered.
                Reporter.error("Got Exception: " + exp.getMessage());
            }
        }
        List list = IasGlobalOptionsSettings.getSingleton().getDataSources();
        List temp = new ArrayList();
        // Keep only locally configured data sources that are not already deployed on the server
        for(int i=0; i<list.size(); i++){
            String name = ((DSBean)list.get(i)).getName();
            boolean nameExists = false;
            for(int j=0; j<dsList.size(); j++){
                String regName= ((dsList.get(j)).toString());
                // Entries here are all server entries with the suffix, so the text before the
                // first "(" is the bare resource name.
                regName = regName.substring(0,regName.indexOf("("));
                if(name.equals(regName)) nameExists = true;
            }
            if(!nameExists) temp.add(list.get(i));
        }
        for(int k=0; k< temp.size(); k++){            
            DSBean dsBean = (DSBean)temp.get(k);
            // Undeployed local names are appended without a suffix; a local "jdbc/A" is skipped
            // when the server already lists it.
            dsList.addElement(dsBean.getName());
        }
        
        // Ensures at least one tag by inserting the placeholder message when nothing was found.
        if( dsList.size() == 0 ) dsList.add(NbBundle.getMessage(connPoolEditor.class, "NoResource_PM"));
        
        // The array is also stored in dataSources and replaced on every call.
        dataSources = new String[dsList.size()];
        dsList.copyInto(dataSources);
        return dataSources;
    }
    public java.awt.Component getInPlaceCustomEditor(){
        
        return null;
    }
        
    public boolean hasInPlaceCustomEditor(){
        
        return false;
        
    }
     public boolean supportsEditingTaggedValues() { return false; }
    
}
