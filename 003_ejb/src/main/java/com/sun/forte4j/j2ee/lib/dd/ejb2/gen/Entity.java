package com.sun.forte4j.j2ee.lib.dd.ejb2.gen;

import java.util.Vector;

import org.netbeans.modules.schema2beans.AttrProp;
import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.Version;

/**
 * An entity bean of the ejb-jar descriptor.
 */
public class Entity extends BaseBean {

    static Vector comparators = new Vector();

    public static final String EJB_NAME = "EjbName"; // NOI18N
    public static final String CMP_FIELD = "CmpField"; // NOI18N

    public Entity() {
        this(Common.USE_DEFAULT_VALUES);
    }

    public Entity(int options) {
        super(comparators, new Version(1, 0, 0));
        createProperty("ejb-name", EJB_NAME, Common.TYPE_0_1 | Common.TYPE_STRING, String.class);
        createProperty("cmp-field", CMP_FIELD, Common.TYPE_0_N | Common.TYPE_BEAN, CmpField.class);
    }

    public void setEjbName(String value) {
        setValue(EJB_NAME, value);
    }

    public String getEjbName() {
        return (String) getValue(EJB_NAME);
    }

    public void setCmpField(int index, CmpField value) {
        setValue(CMP_FIELD, index, value);
    }

    public CmpField getCmpField(int index) {
        return (CmpField) getValue(CMP_FIELD, index);
    }

    public int sizeCmpField() {
        return size(CMP_FIELD);
    }

    public void setCmpField(CmpField[] value) {
        setValue(CMP_FIELD, value);
    }

    public CmpField[] getCmpField() {
        return (CmpField[]) getValues(CMP_FIELD);
    }

    public int addCmpField(CmpField value) {
        return addValue(CMP_FIELD, value);
    }

    public int removeCmpField(CmpField value) {
        return removeValue(CMP_FIELD, value);
    }

    public void dump(StringBuffer str, String indent) {
        str.append(indent).append("Entity");
        str.append(indent).append("  ").append(EJB_NAME).append(" = ").append(getValue(EJB_NAME));
        for (int i = 0; i < size(CMP_FIELD); i++) {
            ((BaseBean) getValue(CMP_FIELD, i)).dump(str, indent + "  ");
        }
    }
}
