/*
 * Connects an EJB module data object to the registered application servers. It exposes each
 * enterprise bean as a subcomponent, passes bean additions, removals and renames on to a server's
 * custom data, and supplies packaging and configuration support. The constructor wraps the
 * module's relationship overrides in a ModuleDeploymentSupport (mds) and a
 * RelationshipDeploymentStandardData (rsd). Both receive a server's relationship config bean in
 * notifyServerCustomData and drop it in removeAppServer. Adding or removing a server rebuilds the
 * module node's property sheets. handleDelete disposes and clears mds, so the methods that use it
 * must not run after it.
 */
package com.sun.forte4j.j2ee.ejbmodule;

import com.sun.forte4j.j2ee.ejb.types.EntJavaBean;
import com.sun.forte4j.j2ee.lib.dd.ejb2.RelationshipDeploymentStandardData;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.Relationships;
import com.sun.forte4j.j2ee.lib.util.AppServerSupport;
import com.sun.forte4j.j2ee.lib.util.J2EEVcsUtils;

import org.netbeans.modules.j2ee.deployment.api.ConfigBean;
import org.netbeans.modules.j2ee.deployment.api.ConfigurationException;
import org.netbeans.modules.j2ee.deployment.support.ModuleDeploymentSupport;
import org.netbeans.modules.j2ee.deployment.support.ModuleSupportCallback;
import org.netbeans.modules.j2ee.impl.DummyAppSrvCustomData;
import org.netbeans.modules.j2ee.server.ConfigSupport;
import org.netbeans.modules.j2ee.server.CustomData;
import org.netbeans.modules.j2ee.server.Packager;
import org.netbeans.modules.j2ee.server.Server;
import org.netbeans.modules.j2ee.server.app.AppServer;
import org.netbeans.modules.j2ee.server.datamodel.EjbModuleStandardData;
import org.netbeans.modules.j2ee.server.datamodel.EjbStandardData;
import org.netbeans.modules.j2ee.server.datamodel.J2eeAppStandardData;
import org.netbeans.modules.j2ee.server.datamodel.StandardData;
import org.netbeans.modules.j2ee.server.ejbmodule.EjbModuleConfigSupport;
import org.netbeans.modules.j2ee.server.ejbmodule.EjbModuleCustomData;
import org.netbeans.modules.schema2beans.BaseBean;
import org.openide.filesystems.FileObject;
import org.openide.nodes.Sheet;

class EJBModuleAppSrvs extends AppServerSupport {
    // Only the xpaths which should appear in the EJB 2.0 sheets,
    // listed in the order they are to appear.
    private static final String EJBRELATION_XPATH = "/ejb-jar/relationships/ejb-relation";
    static final String[] sheetXpaths = {
	EJBRELATION_XPATH,
    };
    /**
     * Deployment support built over the module's relationships; null after handleDelete.
     */
    private ModuleDeploymentSupport mds;
    /**
     * Standard relationship data, built from mds's standard bean; it is given the same config
     * beans as mds.
     */
    private RelationshipDeploymentStandardData rsd;

    public EJBModuleAppSrvs(EJBModuleDataObject dob,
                            J2EEVcsUtils.Refresher r) {
        super(dob, r);
        Relationships rels = dob.getOverrides().getRelationships();
        // Wraps the override relationships with the EJB 2.0 DTD and the sheet xpaths; rsd is built
        // from the standard bean this produces, so mds has to exist first.
        mds = new ModuleDeploymentSupport
            (rels, 3, "http://java.sun.com/dtd/ejb-jar_2_0.dtd", sheetXpaths,
             null, new EJBModuleSupportCallback());
        rsd = new RelationshipDeploymentStandardData(mds.getStandardBean());
    }

    /**
     * Callback the deployment support uses to resolve classes and report edits; save does nothing
     * here.
     */
    public class EJBModuleSupportCallback implements ModuleSupportCallback {
        public Class getClassFromScope(String className) {
            // Resolves class names for the deployment support; null if unknown.
            try {
                return Class.forName(className);
            } catch (ClassNotFoundException cnfe) {
                return null;
            }
        }
        public void save(ConfigBean configBean, Server appServer) {}
        public void beanModified() {
            // XXX locking is crude
            synchronized (EJBModuleAppSrvs.this) {
                itemModified();
            }
        }
    }

    /**
     * Servers without EJB module config support are skipped; otherwise d is cast to
     * EjbModuleCustomData.Module, which throws if it is another kind of custom data.
     */
    public void notifyServerCustomData(AppServer app, CustomData d)
            throws ConfigurationException {
        EjbModuleConfigSupport mc = app.getEjbModuleConfigSupport();
        if (mc == null)
            return;
        ConfigBean cb = ((EjbModuleCustomData.Module)d).
            getRelationshipsConfigBean(rsd);
        // A server may supply no relationship bean, in which case nothing is registered.
        if (cb != null) {
            rsd.addConfigBean(cb, app);
            mds.addConfigBean(cb, app);
        }
    }

    void handleDelete() {
        mds.dispose();
        mds = null;
    }

    public void addAppServer(AppServer srv) {
        super.addAppServer(srv);
        remakePropertySheets();
    }

    /**
     * Only a valid data object has a node to refresh; its delegate is assumed to be an
     * EJBModuleNode, and the cast throws if not.
     */
    private void remakePropertySheets() {
        if (dob.isValid()) {
            EJBModuleNode node = (EJBModuleNode)
                (dob.getNodeDelegate());
            node.propertySetsChanged();
        }
    }
    public void removeAppServer(AppServer srv) {
        // Drops this server's config beans from mds and rsd before the superclass forgets the
        // server, then rebuilds the sheets.
        mds.removeConfigBean(srv);
        rsd.removeConfigBean(srv);
        super.removeAppServer(srv);
        remakePropertySheets();
    }

    /**
     * Subcomponent view of one bean: it merges the bean's own standard data with the module data,
     * and looks up its per-server item by that merged data.
     */
    protected class EjbInModule implements Subcomponent {
        EjbModuleStandardData.Ejb ejbInModuleData;
	EjbStandardData.Ejb ejbData;
	EjbInModule(EntJavaBean ejb) {
	    ejbData = ejb.getEjbStandardData();
	    // The outer getStandardData builds a fresh MergedEJBModuleData on every call, so each
	    // wrapper gets its own module view.
	    ejbInModuleData = MergedEJBData.createMergedEJBData(ejbData,
								ejb, 
								(EJBModuleDataObject)dob,
								(EjbModuleStandardData.Module) EJBModuleAppSrvs.this.getStandardData());
	}
	public String getName() {
	    return ejbData.getEjbName();
	}
	public CustomData getSubCustomData(CustomData top) {
	    return ((EjbModuleCustomData.Module)top).
                getEjbItem((EjbModuleStandardData.Ejb)getStandardData());
	}
	public StandardData getStandardData() {
	    return ejbInModuleData;
	}
    }
    /**
     * One new EjbInModule per bean on every call, e.g. three beans give three fresh wrappers; a
     * null bean array gives an empty array.
     */
    public Subcomponent[] getSubcomponents() {
	Subcomponent[] res;
	EntJavaBean ejbs[] = ((EJBModuleDataObject)dob).getEntJavaBeanArray();
	if ( ejbs != null ) {
	    res = new Subcomponent[ejbs.length];
	    for( int i = 0; i<res.length;i++) 
		res[i] = new EjbInModule(ejbs[i]);	
	}
	else 
	    res = new Subcomponent[0];
	return res;
    }

    public ConfigSupport getConfigSupport(AppServer app) {
        // A server without EJB module config support gets a DummyAppSrvCustomData placeholder; the
        // cast assumes either object implements ConfigSupport.
        Object ecd = app.getEjbModuleConfigSupport();
        if (ecd == null)
            ecd = new DummyAppSrvCustomData(app);
        return (ConfigSupport) ecd;
    }

    public Packager getPackager(CustomData itemCustomData, J2eeAppStandardData app) {
	return ((EjbModuleCustomData.Module) itemCustomData).
            getPackagingData((EjbModuleStandardData.Module) getStandardData(), app);
    }
    public void notifyRename(CustomData customData, String newName) {
	((EjbModuleCustomData.Module) customData).rename(newName);
    }
    public CustomData notifyNewSubcomponent(CustomData customData, 
					    Subcomponent sub) {
	return ((EjbModuleCustomData.Module) customData).
            addEjb((EjbModuleStandardData.Ejb) sub.getStandardData());
    }
    public void notifySubcomponentRemoved(CustomData customData, 
					  Subcomponent sub) {
	((EjbModuleCustomData.Module) customData).
            removeEjb((EjbModuleStandardData.Ejb) sub.getStandardData());
    }
    public void registerAppsrvEntry(FileObject fo) {
	((EJBModuleDataObject)dob).registerAppsrvEntry(fo); 
    }
    public void unregisterAppsrvEntry(FileObject fo) {
	((EJBModuleDataObject)dob).unregisterAppsrvEntry(fo); 
    }
    /**
     * Each notification creates a fresh wrapper rather than reusing one returned by
     * getSubcomponents.
     */
    void notifyEjbAdded(EntJavaBean ejb) {
	addSubcomponent(new EjbInModule(ejb));
    }
    void notifyEjbRemoved(EntJavaBean ejb) {
	removeSubcomponent(new EjbInModule(ejb));
    }
    void addTabsToEjbSheet(Sheet s, EntJavaBean ejb) {
	addTabsToSheet(s, new EjbInModule(ejb));
    }
    void addModuleDeploymentSupportTabsToSheet(BaseBean bb, Sheet s) {
        mds.addSheetListener(bb, s);
    }
  
    /**
     * Returns a new merged view on each call, combining the data object with this support.
     */
    public StandardData getStandardData() {
	return new MergedEJBModuleData((EJBModuleDataObject)dob, this);
    }

    public EjbModuleCustomData.Module getCustomData(Server app) {
	return (EjbModuleCustomData.Module) getCustomDataItem(app);
    }

    public RelationshipDeploymentStandardData getRelationshipDeploymentStandardData() {
        return rsd;
    }

}
