/*
 * Supplies the children of an admin instance's node: one node per server instance that
 * IasGlobalOptionsSettings lists for that admin, while the admin reports running. Attaching
 * registers listeners on PropChanger and on the global settings, and each of them rebuilds the
 * keys. Detaching unregisters the listeners and clears the children. remove also clears any
 * ServerRegistry default that names one of the admin's instances.
 */
package com.meltatra.ias.tools.forte.server;

import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.netbeans.modules.j2ee.impl.ServerOptions;
import org.netbeans.modules.j2ee.server.ServerRegistry;
import org.openide.nodes.Children;
import org.openide.nodes.Node;

public class ServerInstancesChildren extends Children.Keys implements PropertyChangeListener 
{
    protected List myKeys;
    protected ServerInstancesNode parentNode;
    public String bean_name;
    AdminInstanceBean admin;
    private ChangeListener	listener;

    public ServerInstancesChildren(AdminInstanceBean admin_name)
    {
	admin = admin_name;
	bean_name = admin_name.getHost();
    }

    protected void addNotify()
    {
	// A non-null myKeys means this node is already attached, so listeners are not registered a
	// second time. Keys are filled by refreshKeys on attach and when a change event arrives.
	if (myKeys != null)
	    return;
	PropChanger.getDefault().addChangeListener(listener = new ChangeListener() {
		public void stateChanged(ChangeEvent ev) {
		    refreshKeys(admin);
		}
	    });
	IasGlobalOptionsSettings.getSingleton().addPropertyChangeListener(this);
	refreshKeys(admin);
    }

    protected void removeNotify()
    {
	myKeys = null;
	if (listener != null) {
	    PropChanger.getDefault().removeChangeListener(listener);
	    listener = null;
	}
	setKeys(Collections.EMPTY_SET);
	IasGlobalOptionsSettings.getSingleton().removePropertyChangeListener(this);
    }

    public void setParentNode (ServerInstancesNode parentNode){
	this.parentNode = parentNode;
    }

    /**
     * Children.Keys calls this once per key; returning null while the admin is down gives no node
     * for that key.
     */
    protected Node[] createNodes(Object key) {
	if (admin.adminRunning()){
    	    return new Node[]{new OneServerInstanceNode(key,admin.getName())};
	}else{
	    return null;
	}
    }
    public void refreshKeys(AdminInstanceBean admin_b) {
	// The running check uses the admin this object was built for, while the instance list is
	// fetched for the admin passed in.
	if (admin.adminRunning()){
	    myKeys = IasGlobalOptionsSettings.getSingleton().getAServerInstances(admin_b);
	    setKeys(myKeys);
	}else{
	    // When the admin is down, every child is removed and myKeys returns to null.
	    myKeys = null;
	    setKeys(Collections.EMPTY_SET);
	}
    }
    public void propertyChange(PropertyChangeEvent evt) {
	refreshKeys(admin);
    }
    public void remove(AdminInstanceBean bn){
	List bns = IasGlobalOptionsSettings.getSingleton().getAServerInstances(bn);
	ServerOptions sp = ServerOptions.findObject
	    (ServerOptions.class,true);
	String defAppServer = sp.getAppDefault() == null ? null : sp.getAppDefault().getInstanceID();
	String defWebServer = sp.getWebDefault() == null ? null : sp.getWebDefault().getInstanceID();
	for (int i=0;i<bns.size();i++){
	    ServerInstanceBean sb = (ServerInstanceBean)bns.get(i);
	    try {
		// Only instances set as the default app or web server are touched. notifyRemoval runs
		// first and the defaults are read again, so a default is cleared only if it still names
		// this instance.
		if (sb.getName().equals(defAppServer)||sb.getName().equals(defWebServer)) {
		    sb.notifyRemoval();
		    String defAppServer1 = sp.getAppDefault().getInstanceID();
		    String defWebServer1 = sp.getWebDefault().getInstanceID();
		    if (sb.getName().equals(defAppServer1)) 
			ServerRegistry.getServerRegistry().setDefaultAppInstance(null);
		    if (sb.getName().equals(defWebServer1)) 
			ServerRegistry.getServerRegistry().setDefaultWebInstance(null);    
		}
	    } catch (NullPointerException npe) {
		if (sb.getName().equals(defAppServer)) 
		    ServerRegistry.getServerRegistry().setDefaultAppInstance(null);
		if (sb.getName().equals(defWebServer)) 
		    ServerRegistry.getServerRegistry().setDefaultWebInstance(null);
	    }
	}
	// Detaches as if the node were removed: the keys are dropped, both listeners are unregistered,
	// and a later addNotify registers them again.
	removeNotify();
    }
}
