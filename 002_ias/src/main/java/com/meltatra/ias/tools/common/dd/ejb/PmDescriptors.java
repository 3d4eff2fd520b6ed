/*
 * Holds, as a schema2beans bean, a list of one or more pm-descriptor child beans and a single
 * pm-inuse child bean, each stored under the property name given by its constant. The accessors
 * forward to BaseBean's setValue, getValue, getValues and addValue under those names. dump walks
 * the same two properties in the order they are declared.
 */
package com.meltatra.ias.tools.common.dd.ejb;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.Version;

/**
 * The persistence managers of the CMP beans of a module and the one in use.
 */
public class PmDescriptors extends BaseBean {

    /**
     * Shared by every instance of this class and handed to the BaseBean constructor.
     */
    static Vector comparators = new Vector();

    public static final String PM_DESCRIPTOR = "PmDescriptor"; // NOI18N
    public static final String PM_INUSE = "PmInuse"; // NOI18N

    public PmDescriptors() {
        this(Common.USE_DEFAULT_VALUES);
    }

    public PmDescriptors(int options) {
        super(comparators, new Version(1, 0, 0));
        // TYPE_1_N declares pm-descriptor as occurring one or more times, so it is read and
        // written by index or as a whole array.
        createProperty("pm-descriptor", PM_DESCRIPTOR, Common.TYPE_1_N | Common.TYPE_BEAN, PmDescriptor.class);
        // TYPE_1 makes pm-inuse a single required child bean.
        createProperty("pm-inuse", PM_INUSE, Common.TYPE_1 | Common.TYPE_BEAN, PmInuse.class);
    }

    public void setPmDescriptor(int index, PmDescriptor value) {
        setValue(PM_DESCRIPTOR, index, value);
    }

    public PmDescriptor getPmDescriptor(int index) {
        return (PmDescriptor) getValue(PM_DESCRIPTOR, index);
    }

    public void setPmDescriptor(PmDescriptor[] value) {
        setValue(PM_DESCRIPTOR, value);
    }

    public PmDescriptor[] getPmDescriptor() {
        return (PmDescriptor[]) getValues(PM_DESCRIPTOR);
    }

    public int addPmDescriptor(PmDescriptor value) {
        return addValue(PM_DESCRIPTOR, value);
    }

    public void setPmInuse(PmInuse value) {
        setValue(PM_INUSE, value);
    }

    public PmInuse getPmInuse() {
        return (PmInuse) getValue(PM_INUSE);
    }

    public void dump(StringBuffer str, String indent) {
        str.append(indent).append("PmDescriptors");
        // Each child appends its own dump two spaces deeper than this bean's label.
        for (int i = 0; i < size(PM_DESCRIPTOR); i++) {
            ((BaseBean) getValue(PM_DESCRIPTOR, i)).dump(str, indent + "  ");
        }
        // pm-inuse is dumped only when getValue gives a bean for it.
        if (getValue(PM_INUSE) != null) {
            ((BaseBean) getValue(PM_INUSE)).dump(str, indent + "  ");
        }
    }
}
