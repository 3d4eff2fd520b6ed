/*
 * Hands each packaging step of an EJB module to the module's server data item: checking the
 * module, the jar entries to add before and at the final pass, and the notice once the archive
 * exists. The item does the work; this class only forwards the host's calls to it.
 */
package com.meltatra.ias.tools.forte.ejb;

import java.util.Collection;

import org.netbeans.modules.j2ee.server.MessageReporter;
import org.netbeans.modules.j2ee.server.Packager;
import org.netbeans.modules.j2ee.server.datamodel.EjbModuleStandardData;
import org.netbeans.modules.j2ee.server.datamodel.StandardData;
import org.netbeans.modules.jarpackager.api.ArchiveEntry;

/**
 * Packages an EJB module for the server: what the module's server data checks and adds to the
 * module's jar, such as META-INF/sun-ejb-jar.xml.
 */
public class IASPackager implements Packager {

    private final IASEJBModuleItem item;
    private final EjbModuleStandardData.Module module;

    public IASPackager(IASEJBModuleItem item, EjbModuleStandardData.Module module) {
        this.item = item;
        this.module = module;
    }

    public boolean validate(StandardData data, Collection extraComps, MessageReporter reporter) {
        return item.validate(data, extraComps, reporter);
    }

    public ArchiveEntry[] getJarInput(StandardData data, Collection extraComps) {
        return item.getJarInput(data, extraComps);
    }

    public ArchiveEntry[] getFinalJarInput(StandardData data, Collection extraComps) {
        return item.getFinalJarInput(data, extraComps);
    }

    public void archiveCreated(StandardData data) {
        // The host passes the packaged module's data here; data that is not an
        // EjbModuleStandardData.Module fails the cast with a ClassCastException.
        item.jarCreated((EjbModuleStandardData.Module) data);
    }
}
