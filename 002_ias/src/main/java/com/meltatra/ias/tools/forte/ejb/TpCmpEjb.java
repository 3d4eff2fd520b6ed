package com.meltatra.ias.tools.forte.ejb;

import com.meltatra.ias.tools.forte.DefaultCustomData;

import com.sun.jdo.api.persistence.model.mapping.MappingClassElement;

import java.util.Map;

import org.netbeans.modules.j2ee.server.datamodel.EjbModuleStandardData;
import org.netbeans.modules.j2ee.server.datamodel.EjbStandardData;
import org.netbeans.modules.j2ee.server.ejbmodule.EjbModuleCustomData;

/**
 * The CMP mapping of a bean in a module.
 */
public class TpCmpEjb implements EjbModuleCustomData.Ejb {

    private final EjbStandardData.Ejb ejb;

    private TpCmpEjb(EjbStandardData.Ejb ejb) {
        this.ejb = ejb;
    }

    /**
     * @param mappingClasses the module's mapping classes by bean name, or null
     */
    public static TpCmpEjb getInstance(EjbStandardData.Ejb ejb, EjbModuleStandardData.Module module, Map mappingClasses) {
        return new TpCmpEjb(ejb);
    }

    /** @return the server's data of the bean's CMP fields */
    public DefaultCustomData getFC() {
        return FieldCat.getInstance(ejb);
    }

    /** @return the bean's mapping class, or null while the bean is mapped to no table */
    public MappingClassElement getMCE() {
        return null;
    }
}
