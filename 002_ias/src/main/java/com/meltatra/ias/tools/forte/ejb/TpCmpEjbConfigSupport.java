package com.meltatra.ias.tools.forte.ejb;

import com.meltatra.ias.tools.common.dd.cmpmapping.EntityMapping;

import org.netbeans.modules.j2ee.server.ConfigOutputStream;
import org.netbeans.modules.j2ee.server.ejb.EjbTableInformation;

/**
 * The support of the CMP mapping of beans: the mapping file beside a bean, and the schema and table
 * mapping of a bean made from a table, by bean name. The host's table information names no table, so no
 * bean is made from one: a bean is mapped in its module.
 */
public class TpCmpEjbConfigSupport {

    /** The extension of a bean's mapping file. */
    public static final String EXT = "mapping";

    public String[] getFileExtensions() {
        return new String[] {EXT};
    }

    /**
     * A new bean has no mapping until it is mapped to a table, so its mapping file starts empty.
     */
    public void newEjbCreated(String ejbName, ConfigOutputStream[] files, EjbTableInformation tableInfo) {
    }

    /** @return the schema of the bean made from a table: null, there is none */
    public static String getSchemaForBean(String ejbName) {
        return null;
    }

    /** @return the mapping to its table of the bean made from a table: null, there is none */
    public static EntityMapping getMappingForBean(String ejbName) {
        return null;
    }
}
