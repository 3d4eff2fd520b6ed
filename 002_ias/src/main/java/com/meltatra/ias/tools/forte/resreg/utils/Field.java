package com.meltatra.ias.tools.forte.resreg.utils;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.Version;

/**
 * A field of a resource wizard: its name in the resources file, the value it starts with and the
 * values it may take, when it is a choice.
 */
public class Field extends BaseBean {

    static Vector comparators = new Vector();

    public static final String NAME = "Name"; // NOI18N
    public static final String DEFAULT_VALUE = "DefaultValue"; // NOI18N
    public static final String TAG = "Tag"; // NOI18N

    public Field() {
        this(Common.USE_DEFAULT_VALUES);
    }

    public Field(int options) {
        super(comparators, new Version(1, 0, 0));
        createProperty("name", NAME, Common.TYPE_1 | Common.TYPE_STRING, String.class);
        createProperty("default-value", DEFAULT_VALUE, Common.TYPE_0_1 | Common.TYPE_STRING, String.class);
        createProperty("tag", TAG, Common.TYPE_0_N | Common.TYPE_STRING, String.class);
    }

    public String getName() {
        return (String) getValue(NAME);
    }

    public String getDefaultValue() {
        return (String) getValue(DEFAULT_VALUE);
    }

    /** @return the values the field may take, none when it takes any text */
    public String[] getTag() {
        return (String[]) getValues(TAG);
    }

    public void dump(StringBuffer str, String indent) {
        str.append(indent).append("Field ").append(getName());
    }
}
