package com.meltatra.ias.tools.forte.ejb.cmp.transform;

import org.netbeans.modules.j2ee.server.datamodel.EjbModuleStandardData;

/**
 * The module whose CMP beans a mapping file maps.
 */
public class EjbModuleStandardDataHelper {

    private final EjbModuleStandardData.Module module;

    public EjbModuleStandardDataHelper(EjbModuleStandardData.Module module) {
        this.module = module;
    }

    public EjbModuleStandardData.Module getModule() {
        return module;
    }
}
