package com.sun.forte4j.j2ee.ejbmodule;

import org.netbeans.modules.j2ee.server.datamodel.EjbModuleStandardData;
import org.openide.filesystems.FileObject;

/**
 * An EJB module as the servers see it.
 */
public abstract class MergedEJBModuleData implements EjbModuleStandardData.Module {

    /** @return the module's file */
    public abstract FileObject getPrimaryFile();
}
