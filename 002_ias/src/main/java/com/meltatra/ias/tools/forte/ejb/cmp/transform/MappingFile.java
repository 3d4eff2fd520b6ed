package com.meltatra.ias.tools.forte.ejb.cmp.transform;

import com.meltatra.ias.tools.common.dd.cmpmapping.SunCmpMappings;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The mapping of CMP beans to tables, as the server's mapping descriptor writes it. Mapping beans
 * to tables is not written yet: a descriptor gives no mapping classes, and mapping classes give an
 * empty descriptor.
 */
public class MappingFile {

    /** @return the column of a qualified column name: "EMP.NAME" gives "NAME" */
    public static String getColumnName(String qualifiedName) {
        return qualifiedName.substring(qualifiedName.lastIndexOf('.') + 1);
    }

    /** @return the mapping classes of the descriptor's beans, by bean name */
    public Map intoMappingClasses(SunCmpMappings mappings, EjbModuleStandardDataHelper helper, Object classLoader) {
        return new HashMap();
    }

    /** @return the descriptor of the mapping classes */
    public SunCmpMappings fromMappingClasses(Map mappingClasses, Object classLoader) {
        return SunCmpMappings.createGraph();
    }

    /** Writes the descriptor of the mapping classes. */
    public void fromMappingClasses(OutputStream out, Map mappingClasses, Object classLoader) throws IOException {
        fromMappingClasses(mappingClasses, classLoader).write(out);
    }
}
