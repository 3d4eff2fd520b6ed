package com.meltatra.ias.tools.forte.ejb;

import org.netbeans.modules.j2ee.server.ConfigOutputStream;
import org.netbeans.modules.j2ee.server.ejb.EjbTableInformation;

/**
 * The support of the CMP mapping of beans: the mapping file beside a bean.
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
}
