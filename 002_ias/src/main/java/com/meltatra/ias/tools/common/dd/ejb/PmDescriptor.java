/*
 * Describes one persistence manager as five text properties on a schema2beans BaseBean: a required
 * identifier and version, and an optional config, class generator and mapping factory. The
 * generator and factory are stored as strings; nothing here loads or checks a class. The
 * constructor registers the properties, the accessors read and write them by key, and dump prints
 * them in registration order.
 */
package com.meltatra.ias.tools.common.dd.ejb;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.Version;

/**
 * A persistence manager: its name, version and the classes that generate and map the beans.
 */
public class PmDescriptor extends BaseBean {

    /**
     * Static and shared by every PmDescriptor; it is passed to the base class as is.
     */
    static Vector comparators = new Vector();

    public static final String PM_IDENTIFIER = "PmIdentifier"; // NOI18N
    public static final String PM_VERSION = "PmVersion"; // NOI18N
    public static final String PM_CONFIG = "PmConfig"; // NOI18N
    public static final String PM_CLASS_GENERATOR = "PmClassGenerator"; // NOI18N
    public static final String PM_MAPPING_FACTORY = "PmMappingFactory"; // NOI18N

    public PmDescriptor() {
        this(Common.USE_DEFAULT_VALUES);
    }

    public PmDescriptor(int options) {
        super(comparators, new Version(1, 0, 0));
        // TYPE_1 makes pm-identifier and pm-version required and single; the constructor leaves
        // both unset, so callers must supply them.
        createProperty("pm-identifier", PM_IDENTIFIER, Common.TYPE_1 | Common.TYPE_STRING, String.class);
        createProperty("pm-version", PM_VERSION, Common.TYPE_1 | Common.TYPE_STRING, String.class);
        // The remaining three elements are optional (TYPE_0_1), and their getters return null
        // until set.
        createProperty("pm-config", PM_CONFIG, Common.TYPE_0_1 | Common.TYPE_STRING, String.class);
        createProperty("pm-class-generator", PM_CLASS_GENERATOR, Common.TYPE_0_1 | Common.TYPE_STRING, String.class);
        createProperty("pm-mapping-factory", PM_MAPPING_FACTORY, Common.TYPE_0_1 | Common.TYPE_STRING, String.class);
    }

    public void setPmIdentifier(String value) {
        setValue(PM_IDENTIFIER, value);
    }

    public String getPmIdentifier() {
        return (String) getValue(PM_IDENTIFIER);
    }

    public void setPmVersion(String value) {
        setValue(PM_VERSION, value);
    }

    public String getPmVersion() {
        return (String) getValue(PM_VERSION);
    }

    public void setPmConfig(String value) {
        setValue(PM_CONFIG, value);
    }

    public String getPmConfig() {
        return (String) getValue(PM_CONFIG);
    }

    public void setPmClassGenerator(String value) {
        setValue(PM_CLASS_GENERATOR, value);
    }

    public String getPmClassGenerator() {
        return (String) getValue(PM_CLASS_GENERATOR);
    }

    public void setPmMappingFactory(String value) {
        setValue(PM_MAPPING_FACTORY, value);
    }

    public String getPmMappingFactory() {
        return (String) getValue(PM_MAPPING_FACTORY);
    }

    /**
     * Unset values, including required ones not yet supplied, print as "null". Example: with
     * indent "" and only PmIdentifier set to "p1", the text begins "PmDescriptor  PmIdentifier =
     * p1  PmVersion = null".
     */
    public void dump(StringBuffer str, String indent) {
        str.append(indent).append("PmDescriptor");
        str.append(indent).append("  ").append(PM_IDENTIFIER).append(" = ").append(getValue(PM_IDENTIFIER));
        str.append(indent).append("  ").append(PM_VERSION).append(" = ").append(getValue(PM_VERSION));
        str.append(indent).append("  ").append(PM_CONFIG).append(" = ").append(getValue(PM_CONFIG));
        str.append(indent).append("  ").append(PM_CLASS_GENERATOR).append(" = ").append(getValue(PM_CLASS_GENERATOR));
        str.append(indent).append("  ").append(PM_MAPPING_FACTORY).append(" = ").append(getValue(PM_MAPPING_FACTORY));
    }
}
