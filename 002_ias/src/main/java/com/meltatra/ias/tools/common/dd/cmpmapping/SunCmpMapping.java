/*
 * Models one schema's group of entity mappings: a single schema string plus a repeatable list of
 * EntityMapping children, both registered with BaseBean in the constructor and reached through the
 * SCHEMA and ENTITY_MAPPING keys. It sits between the SunCmpMappings root and the EntityMapping
 * nodes, and dump walks that nesting downward.
 */
package com.meltatra.ias.tools.common.dd.cmpmapping;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.Version;

/**
 * The mappings of the CMP beans to the tables of one schema.
 */
public class SunCmpMapping extends BaseBean {

    /**
     * One comparator list per class, shared by all instances and passed to BaseBean.
     */
    static Vector comparators = new Vector();

    public static final String SCHEMA = "Schema"; // NOI18N
    public static final String ENTITY_MAPPING = "EntityMapping"; // NOI18N

    public SunCmpMapping() {
        this(Common.USE_DEFAULT_VALUES);
    }

    public SunCmpMapping(int options) {
        super(comparators, new Version(1, 0, 0));
        createProperty("schema", SCHEMA, Common.TYPE_1 | Common.TYPE_STRING, String.class);
        createProperty("entity-mapping", ENTITY_MAPPING, Common.TYPE_0_N | Common.TYPE_BEAN, EntityMapping.class);
    }

    public void setSchema(String value) {
        setValue(SCHEMA, value);
    }

    public String getSchema() {
        return (String) getValue(SCHEMA);
    }

    /**
     * Writes the entry at index; addEntityMapping appends at the end instead.
     */
    public void setEntityMapping(int index, EntityMapping value) {
        setValue(ENTITY_MAPPING, index, value);
    }

    public EntityMapping getEntityMapping(int index) {
        return (EntityMapping) getValue(ENTITY_MAPPING, index);
    }

    /**
     * Replaces the whole list of entity mappings with the given array.
     */
    public void setEntityMapping(EntityMapping[] value) {
        setValue(ENTITY_MAPPING, value);
    }

    public EntityMapping[] getEntityMapping() {
        return (EntityMapping[]) getValues(ENTITY_MAPPING);
    }

    public int addEntityMapping(EntityMapping value) {
        return addValue(ENTITY_MAPPING, value);
    }

    public void dump(StringBuffer str, String indent) {
        str.append(indent).append("SunCmpMapping");
        str.append(indent).append("  ").append(SCHEMA).append(" = ").append(getValue(SCHEMA));
        // The loop bound is read from size on each pass, and each child is cast to BaseBean only
        // to call its own dump.
        for (int i = 0; i < size(ENTITY_MAPPING); i++) {
            ((BaseBean) getValue(ENTITY_MAPPING, i)).dump(str, indent + "  ");
        }
    }
}
