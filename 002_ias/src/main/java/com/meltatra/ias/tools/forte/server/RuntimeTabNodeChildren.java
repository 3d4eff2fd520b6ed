package com.meltatra.ias.tools.forte.server;

import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.List;

import org.openide.ErrorManager;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.RequestProcessor;

public class RuntimeTabNodeChildren extends Children.Keys implements PropertyChangeListener {
    /** list of keys is stored here
     */
    protected List myKeys;
    
    /** create the children; drops all admin instances if the JDK is not suitable
     */
    public RuntimeTabNodeChildren (){
        Reporter.verbose("");
        // With an unsuitable JDK, every admin instance is dropped and no children are shown.
        if(!(IasGlobalOptionsSettings.getSingleton().getIsCorrectJDK())){
            IasGlobalOptionsSettings.getSingleton().removeAllAdminInstances();
            setKeys(Collections.EMPTY_SET);
        }
    }
    
    /** called to show the admin instances; refreshes their server instances in the background
     */
    protected void addNotify (){
        // Non-null keys mean the children are already loaded; removeNotify resets this.
        if (myKeys != null)
            return;
        // Server queries run on a background thread, so refreshKeys below shows the current admin
        // list before they finish.
        RequestProcessor.getDefault().post(new Runnable() {
            public void run (){
                Reporter.verbose("");
                if(IasGlobalOptionsSettings.getSingleton().getIsCorrectJDK()){
                    List val=IasGlobalOptionsSettings.getSingleton().getAdminInstances();
                    // All server instances are cleared first and reloaded only for admin servers
                    // that are running. An exception for one admin server is logged and the loop goes on.
                    IasGlobalOptionsSettings.getSingleton().removeAllServerInstances();
                    
                    for(int i=0;i<val.size();i++){
                        try{
                            AdminInstanceBean adminbn=(AdminInstanceBean)val.get(i);
                            if(adminbn.adminRunning())
                                getUpdatedInstances((AdminInstanceBean)val.get(i));
                        }catch(Exception ex){
                            ErrorManager.getDefault().notify(ErrorManager.INFORMATIONAL, ex);
                        }
                    }
                }else{
                    IasGlobalOptionsSettings.getSingleton().removeAllAdminInstances();
                }
            }
            
        });
        refreshKeys();
        // Any settings change reloads the keys.
        IasGlobalOptionsSettings.getSingleton().addPropertyChangeListener(this);
    }
    
    /** called to remove the keys and stop listening, called when removing from explorer
     */
    protected void removeNotify (){
        myKeys = null;
        setKeys (java.util.Collections.EMPTY_SET);
        IasGlobalOptionsSettings.getSingleton().removePropertyChangeListener(this);
        
    }
    
    /** create actual node for the key in the list
     * @return one node
     */
    protected Node[] createNodes (Object key){
        return new Node[] { new ServerInstancesNode((AdminInstanceBean) key) };
    }
    
    // other methods -------------------------------------------------------
    
    /** reload the keys from the admin instances of the global settings
     */
    public void refreshKeys (){
        myKeys = IasGlobalOptionsSettings.getSingleton().getAdminInstances();
        setKeys (myKeys);
    }
    
    // the listener on property change
    public void propertyChange ( PropertyChangeEvent event ){
        refreshKeys();
    }
    
    // reloads the server instances of the given admin server
    public void getUpdatedInstances(AdminInstanceBean bn){
        Reporter.verbose("");
        IasGlobalOptionsSettings.getSingleton().removeServerInstancesofAdmin(bn);
        
        // Without the JMX ObjectName class, every admin instance is dropped and nothing is
        // reloaded.
        try{Class.forName( "javax.management.ObjectName" );
        }catch( Exception e ){IasGlobalOptionsSettings.getSingleton().removeAllAdminInstances(); return; }
        
        bn.updateRuntimeInstances();
    }
    
    
}
