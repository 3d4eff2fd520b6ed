package com.meltatra.ias.tools.forte;

import java.util.Collection;

import org.netbeans.modules.j2ee.server.MessageReporter;
import org.netbeans.modules.j2ee.server.datamodel.StandardData;
import org.netbeans.modules.jarpackager.api.ArchiveEntry;

/**
 * Packages the CMP beans of a module: checks their mappings and gives the files their mapping
 * adds to the module's jar. The CMP mapping of beans to tables is not written yet: a module has no
 * mapped fields to check and no mapping files to add.
 */
public class TpCmpPackager {

    /** @return true: there is no mapping that could be wrong */
    public boolean validate(StandardData module, Collection extraComps, MessageReporter reporter) {
        return true;
    }

    /** @return null: there are no mapping files */
    public ArchiveEntry[] getFinalJarInput(StandardData module, Collection extraComps) {
        return null;
    }
}
