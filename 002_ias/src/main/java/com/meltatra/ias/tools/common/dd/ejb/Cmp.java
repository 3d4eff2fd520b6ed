/*
 * Keeps two optional text settings for an entity bean's container-managed persistence, a
 * mapping-properties value and a one-one flag, on a schema2beans BaseBean. Both values are stored
 * exactly as given; the flag is a string, so "true", "false" or any other text is kept unchanged.
 */
package com.meltatra.ias.tools.common.dd.ejb;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.Version;

/**
 * The container-managed persistence of an entity bean.
 */
public class Cmp extends BaseBean {

    static Vector comparators = new Vector();

    public static final String MAPPING_PROPERTIES = "MappingProperties"; // NOI18N
    public static final String IS_ONE_ONE_CMP = "IsOneOneCmp"; // NOI18N

    public Cmp() {
        this(Common.USE_DEFAULT_VALUES);
    }

    public Cmp(int options) {
        super(comparators, new Version(1, 0, 0));
        createProperty("mapping-properties", MAPPING_PROPERTIES, Common.TYPE_0_1 | Common.TYPE_STRING, String.class);
        createProperty("is-one-one-cmp", IS_ONE_ONE_CMP, Common.TYPE_0_1 | Common.TYPE_STRING, String.class);
    }

    public void setMappingProperties(String value) {
        setValue(MAPPING_PROPERTIES, value);
    }

    public String getMappingProperties() {
        return (String) getValue(MAPPING_PROPERTIES);
    }

    public void setIsOneOneCmp(String value) {
        setValue(IS_ONE_ONE_CMP, value);
    }

    public String getIsOneOneCmp() {
        return (String) getValue(IS_ONE_ONE_CMP);
    }

    /**
     * Unset properties print as "null"; this bean has no nested beans to recurse into.
     */
    public void dump(StringBuffer str, String indent) {
        str.append(indent).append("Cmp");
        str.append(indent).append("  ").append(MAPPING_PROPERTIES).append(" = ").append(getValue(MAPPING_PROPERTIES));
        str.append(indent).append("  ").append(IS_ONE_ONE_CMP).append(" = ").append(getValue(IS_ONE_ONE_CMP));
    }
}
