/*
 * Groups the beans of one module: an optional module name and unique id, an ordered list of Ejb
 * beans, and optional persistence-manager descriptors and CMP resource. Accessors key every
 * property by the name constants; the Ejb list also has indexed, array, add and remove forms. dump
 * recurses through each child, so calling it here prints the whole subtree, with the indent
 * growing by two spaces per level.
 */
package com.meltatra.ias.tools.common.dd.ejb;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.Version;

/**
 * The beans of the server's EJB descriptor, with the module's name, unique id, persistence managers and CMP resource.
 */
public class EnterpriseBeans extends BaseBean {

    /**
     * Static and shared by every EnterpriseBeans; it goes to the base class unchanged by this
     * class.
     */
    static Vector comparators = new Vector();

    public static final String NAME = "Name"; // NOI18N
    public static final String UNIQUE_ID = "UniqueId"; // NOI18N
    public static final String EJB = "Ejb"; // NOI18N
    public static final String PM_DESCRIPTORS = "PmDescriptors"; // NOI18N
    public static final String CMP_RESOURCE = "CmpResource"; // NOI18N

    public EnterpriseBeans() {
        this(Common.USE_DEFAULT_VALUES);
    }

    public EnterpriseBeans(int options) {
        super(comparators, new Version(1, 0, 0));
        createProperty("name", NAME, Common.TYPE_0_1 | Common.TYPE_STRING, String.class);
        createProperty("unique-id", UNIQUE_ID, Common.TYPE_0_1 | Common.TYPE_STRING, String.class);
        // TYPE_0_N lets a module hold zero or more Ejb entries, in order.
        createProperty("ejb", EJB, Common.TYPE_0_N | Common.TYPE_BEAN, Ejb.class);
        createProperty("pm-descriptors", PM_DESCRIPTORS, Common.TYPE_0_1 | Common.TYPE_BEAN, PmDescriptors.class);
        createProperty("cmp-resource", CMP_RESOURCE, Common.TYPE_0_1 | Common.TYPE_BEAN, CmpResource.class);
    }

    public void setName(String value) {
        setValue(NAME, value);
    }

    public String getName() {
        return (String) getValue(NAME);
    }

    public void setUniqueId(String value) {
        setValue(UNIQUE_ID, value);
    }

    public String getUniqueId() {
        return (String) getValue(UNIQUE_ID);
    }

    /**
     * Replaces the Ejb at index, counted from 0 to sizeEjb() minus one.
     */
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

    /**
     * Appends after the last Ejb and returns the int that addValue gives back.
     */
    public int addEjb(Ejb value) {
        return addValue(EJB, value);
    }

    /**
     * Removes the given Ejb from the list and returns the int that removeValue gives back.
     */
    public int removeEjb(Ejb value) {
        return removeValue(EJB, value);
    }

    public void setPmDescriptors(PmDescriptors value) {
        setValue(PM_DESCRIPTORS, value);
    }

    public PmDescriptors getPmDescriptors() {
        return (PmDescriptors) getValue(PM_DESCRIPTORS);
    }

    public void setCmpResource(CmpResource value) {
        setValue(CMP_RESOURCE, value);
    }

    public CmpResource getCmpResource() {
        return (CmpResource) getValue(CMP_RESOURCE);
    }

    /**
     * Example: with indent "", each Ejb dumps with "  ", that Ejb's BeanPool with "    ", and the
     * pool's entries are prefixed by six spaces. Name and UniqueId print as "null" when unset,
     * while absent PmDescriptors or CmpResource print nothing.
     */
    public void dump(StringBuffer str, String indent) {
        str.append(indent).append("EnterpriseBeans");
        str.append(indent).append("  ").append(NAME).append(" = ").append(getValue(NAME));
        str.append(indent).append("  ").append(UNIQUE_ID).append(" = ").append(getValue(UNIQUE_ID));
        for (int i = 0; i < size(EJB); i++) {
            ((BaseBean) getValue(EJB, i)).dump(str, indent + "  ");
        }
        if (getValue(PM_DESCRIPTORS) != null) {
            ((BaseBean) getValue(PM_DESCRIPTORS)).dump(str, indent + "  ");
        }
        if (getValue(CMP_RESOURCE) != null) {
            ((BaseBean) getValue(CMP_RESOURCE)).dump(str, indent + "  ");
        }
    }
}
