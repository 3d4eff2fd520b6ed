/*
 * Holds two single string properties, pm-identifier and pm-version, whose getters and setters
 * forward to BaseBean under the constant names. dump appends the bean label and then each property
 * as "Name = value".
 */
package com.meltatra.ias.tools.common.dd.ejb;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.Version;

/**
 * The persistence manager in use.
 */
public class PmInuse extends BaseBean {

    static Vector comparators = new Vector();

    public static final String PM_IDENTIFIER = "PmIdentifier"; // NOI18N
    public static final String PM_VERSION = "PmVersion"; // NOI18N

    public PmInuse() {
        this(Common.USE_DEFAULT_VALUES);
    }

    public PmInuse(int options) {
        super(comparators, new Version(1, 0, 0));
        // Both strings are TYPE_1, one occurrence each, and are stored as String, which the
        // getters' casts rely on.
        createProperty("pm-identifier", PM_IDENTIFIER, Common.TYPE_1 | Common.TYPE_STRING, String.class);
        createProperty("pm-version", PM_VERSION, Common.TYPE_1 | Common.TYPE_STRING, String.class);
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

    public void dump(StringBuffer str, String indent) {
        str.append(indent).append("PmInuse");
        // For an unset string, getValue gives null and StringBuffer.append writes the text null,
        // so the dump shows for example PmVersion = null.
        str.append(indent).append("  ").append(PM_IDENTIFIER).append(" = ").append(getValue(PM_IDENTIFIER));
        str.append(indent).append("  ").append(PM_VERSION).append(" = ").append(getValue(PM_VERSION));
    }
}
