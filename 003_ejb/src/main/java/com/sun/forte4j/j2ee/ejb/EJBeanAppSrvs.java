package com.sun.forte4j.j2ee.ejb;

import com.sun.forte4j.j2ee.lib.dd.ejb2.EjbNode;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.Entity;
import com.sun.forte4j.j2ee.lib.util.AppServerSupport;

import org.netbeans.modules.j2ee.deployment.api.ConfigurationException;
import org.netbeans.modules.j2ee.impl.DummyAppSrvCustomData;
import org.netbeans.modules.j2ee.server.ConfigSupport;
import org.netbeans.modules.j2ee.server.CustomData;
import org.netbeans.modules.j2ee.server.Packager;
import org.netbeans.modules.j2ee.server.app.AppServer;
import org.netbeans.modules.j2ee.server.datamodel.J2eeAppStandardData;
import org.netbeans.modules.j2ee.server.datamodel.StandardData;
import org.netbeans.modules.j2ee.server.ejb.EjbCustomData;
import org.openide.filesystems.FileObject;

/**
 * Server support for one enterprise bean: each server's data of the bean, kept in the server's
 * files beside the bean's file. A bean has no subcomponents and is packaged by its modules.
 */
class EJBeanAppSrvs extends AppServerSupport {

    EJBeanAppSrvs(EJBeanDataObject dob) {
        super(dob, null);
    }

    public ConfigSupport getConfigSupport(AppServer app) {
        Object ecs = app.getEjbConfigSupport();
        if (ecs == null)
            ecs = new DummyAppSrvCustomData(app);
        return (ConfigSupport) ecs;
    }

    /** A server changed its data of the bean: its files are written; the bean's own file is not. */
    public void itemModified() {
        saveServerData();
    }

    public StandardData getStandardData() {
        return ((EJBeanDataObject) dob).getDDBean();
    }

    /** Gives the server's data of an entity bean the bean's CMP fields, whose changes it follows. */
    public void notifyServerCustomData(AppServer app, CustomData d) throws ConfigurationException {
        EjbNode bean = ((EJBeanDataObject) dob).getDDBean();
        if (d instanceof EjbCustomData.Ejb && bean instanceof Entity) {
            ((EjbCustomData.Ejb) d).addChild(bean, ((Entity) bean).getCmpFieldCategory());
        }
    }
    public Subcomponent[] getSubcomponents() { return new Subcomponent[0]; }
    public Packager getPackager(CustomData itemCustomData, J2eeAppStandardData app) { return null; }
    public void notifyRename(CustomData customData, String newName) { }
    public CustomData notifyNewSubcomponent(CustomData customData, Subcomponent sub) { return null; }
    public void notifySubcomponentRemoved(CustomData customData, Subcomponent sub) { }
    /** The bean's loader takes one file, so the servers' files stay files of their own. */
    public void registerAppsrvEntry(FileObject fo) { }
    public void unregisterAppsrvEntry(FileObject fo) { }
}
