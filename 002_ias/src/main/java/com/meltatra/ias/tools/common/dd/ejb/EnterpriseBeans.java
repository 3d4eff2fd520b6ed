package com.meltatra.ias.tools.common.dd.ejb;

import java.util.Vector;

import org.netbeans.modules.schema2beans.AttrProp;
import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.Version;

/**
 * The beans of the server's EJB descriptor.
 */
public class EnterpriseBeans extends BaseBean {

    static Vector comparators = new Vector();

    public static final String EJB = "Ejb"; // NOI18N

    public EnterpriseBeans() {
        this(Common.USE_DEFAULT_VALUES);
    }

    public EnterpriseBeans(int options) {
        super(comparators, new Version(1, 0, 0));
        createProperty("ejb", EJB, Common.TYPE_0_N | Common.TYPE_BEAN, Ejb.class);
    }

    public void setEjb(int index, Ejb value) {
        setValue(EJB, index, value);
    }

    public Ejb getEjb(int index) {
        return (Ejb) getValue(EJB, index);
    }

    public int sizeEjb() {
        return size(EJB);
    }

    public void setEjb(Ejb[] value) {
        setValue(EJB, value);
    }

    public Ejb[] getEjb() {
        return (Ejb[]) getValues(EJB);
    }

    public int addEjb(Ejb value) {
        return addValue(EJB, value);
    }

    public int removeEjb(Ejb value) {
        return removeValue(EJB, value);
    }

    public void dump(StringBuffer str, String indent) {
        str.append(indent).append("EnterpriseBeans");
        for (int i = 0; i < size(EJB); i++) {
            ((BaseBean) getValue(EJB, i)).dump(str, indent + "  ");
        }
    }
}
