/*
 * Holds a list of value strings, each with optional match-expr, cache-on-match and
 * cache-on-match-failure attributes declared on the property that holds them. Its methods reuse
 * the BaseBean names setValue, getValue, addValue and removeValue with other parameter lists. Each
 * of them calls the BaseBean form keyed by VALUE.
 */
package com.meltatra.ias.tools.common.dd.webapp;

import java.util.Vector;

import org.netbeans.modules.schema2beans.AttrProp;
import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.Version;

/**
 * A field whose values decide whether a response is cached.
 */
public class ConstraintField extends BaseBean {

    static Vector comparators = new Vector();

    public static final String VALUE = "Value"; // NOI18N

    public ConstraintField() {
        this(Common.USE_DEFAULT_VALUES);
    }

    public ConstraintField(int options) {
        super(comparators, new Version(1, 0, 0));
        createProperty("value", VALUE, Common.TYPE_0_N | Common.TYPE_STRING, String.class);
        createAttribute(VALUE, "match-expr", "MatchExpr", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
        createAttribute(VALUE, "cache-on-match", "CacheOnMatch", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
        createAttribute(VALUE, "cache-on-match-failure", "CacheOnMatchFailure", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
    }

    /**
     * The inner call resolves to BaseBean's setValue(String, int, Object), because its first
     * argument is the property name rather than an index.
     */
    public void setValue(int index, String value) {
        setValue(VALUE, index, value);
    }

    public String getValue(int index) {
        return (String) getValue(VALUE, index);
    }

    public int sizeValue() {
        return size(VALUE);
    }

    public void setValue(String[] value) {
        setValue(VALUE, value);
    }

    public String[] getValue() {
        return (String[]) getValues(VALUE);
    }

    public int addValue(String value) {
        return addValue(VALUE, value);
    }

    public int removeValue(String value) {
        return removeValue(VALUE, value);
    }

    public void dump(StringBuffer str, String indent) {
        str.append(indent).append("ConstraintField");
        // Uses this class's own sizeValue and getValue(int), so two values print as Value[0] = ...
        // and Value[1] = ....
        for (int i = 0; i < sizeValue(); i++) {
            str.append(indent).append("  ").append(VALUE).append("[").append(i).append("] = ").append(getValue(i));
        }
    }
}
