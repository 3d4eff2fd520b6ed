package com.meltatra.ias.tools.forte.ejb.cmp.transform;

/**
 * The mapping of CMP beans to tables, as the server's mapping descriptor writes it.
 */
public class MappingFile {

    /** @return the column of a qualified column name: "EMP.NAME" gives "NAME" */
    public static String getColumnName(String qualifiedName) {
        return qualifiedName.substring(qualifiedName.lastIndexOf('.') + 1);
    }
}
