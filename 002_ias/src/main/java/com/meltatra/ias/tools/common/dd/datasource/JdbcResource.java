/*
 * Models one jdbc-resource element: an optional description and a repeatable list of property
 * children, each an Otherproperty with name and value attributes declared by this constructor. The
 * element's own jndi-name, pool-name and enabled attributes are registered by Resources, not here.
 * Every accessor goes through BaseBean using the DESCRIPTION or OTHERPROPERTY key.
 */
package com.meltatra.ias.tools.common.dd.datasource;

import java.util.Vector;

import org.netbeans.modules.schema2beans.AttrProp;
import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.Version;

/**
 * A JDBC resource (data source) of a resources file.
 */
public class JdbcResource extends BaseBean {

    /**
     * Comparator list shared by all JdbcResource instances.
     */
    static Vector comparators = new Vector();

    public static final String DESCRIPTION = "Description"; // NOI18N
    public static final String OTHERPROPERTY = "Otherproperty"; // NOI18N

    public JdbcResource() {
        this(Common.USE_DEFAULT_VALUES);
    }

    public JdbcResource(int options) {
        super(comparators, new Version(1, 0, 0));
        createProperty("description", DESCRIPTION, Common.TYPE_0_1 | Common.TYPE_STRING, String.class);
        // Element name property, bean key Otherproperty; TYPE_0_N allows none or many.
        createProperty("property", OTHERPROPERTY, Common.TYPE_0_N | Common.TYPE_BEAN, Otherproperty.class);
        // These attributes attach to each property child, declared from the parent side.
        createAttribute(OTHERPROPERTY, "name", "Name", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
        createAttribute(OTHERPROPERTY, "value", "Value", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
    }

    public void setDescription(String value) {
        setValue(DESCRIPTION, value);
    }

    public String getDescription() {
        return (String) getValue(DESCRIPTION);
    }

    public void setOtherproperty(int index, Otherproperty value) {
        setValue(OTHERPROPERTY, index, value);
    }

    public Otherproperty getOtherproperty(int index) {
        return (Otherproperty) getValue(OTHERPROPERTY, index);
    }

    /**
     * Replaces the whole list of properties with the given array.
     */
    public void setOtherproperty(Otherproperty[] value) {
        setValue(OTHERPROPERTY, value);
    }

    public Otherproperty[] getOtherproperty() {
        return (Otherproperty[]) getValues(OTHERPROPERTY);
    }

    /**
     * Adds one property at the end; the returned int is what addValue reports for it.
     */
    public int addOtherproperty(Otherproperty value) {
        return addValue(OTHERPROPERTY, value);
    }

    public void dump(StringBuffer str, String indent) {
        str.append(indent).append("JdbcResource");
        str.append(indent).append("  ").append(DESCRIPTION).append(" = ").append(getValue(DESCRIPTION));
        // Each property child dumps itself with two more spaces of indent.
        for (int i = 0; i < size(OTHERPROPERTY); i++) {
            ((BaseBean) getValue(OTHERPROPERTY, i)).dump(str, indent + "  ");
        }
    }
}
