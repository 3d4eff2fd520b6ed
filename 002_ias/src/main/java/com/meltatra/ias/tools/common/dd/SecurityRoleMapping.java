/*
 * Maps one security role, named once, to any number of principal names and group names. Both lists
 * are TYPE_0_N properties held by BaseBean. Each list has indexed get and set, whole-array get and
 * set, size, add and remove methods, and all of them are plain calls on the property store under
 * the constant keys.
 */
package com.meltatra.ias.tools.common.dd;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.Version;

/**
 * A security role of a module or application and the users (principals) and groups it is mapped to.
 */
public class SecurityRoleMapping extends BaseBean {

    /**
     * Shared by every instance and passed to BaseBean.
     */
    static Vector comparators = new Vector();

    public static final String ROLE_NAME = "RoleName"; // NOI18N
    public static final String PRINCIPAL_NAME = "PrincipalName"; // NOI18N
    public static final String GROUP_NAME = "GroupName"; // NOI18N

    public SecurityRoleMapping() {
        this(Common.USE_DEFAULT_VALUES);
    }

    /**
     * options is not read; TYPE_0_N lets the principal-name and group-name elements repeat, or be
     * missing entirely.
     */
    public SecurityRoleMapping(int options) {
        super(comparators, new Version(1, 0, 0));
        createProperty("role-name", ROLE_NAME, Common.TYPE_1 | Common.TYPE_STRING, String.class);
        createProperty("principal-name", PRINCIPAL_NAME, Common.TYPE_0_N | Common.TYPE_STRING, String.class);
        createProperty("group-name", GROUP_NAME, Common.TYPE_0_N | Common.TYPE_STRING, String.class);
    }

    public void setRoleName(String value) {
        setValue(ROLE_NAME, value);
    }

    public String getRoleName() {
        return (String) getValue(ROLE_NAME);
    }

    /**
     * The indexed forms work on a single entry of the list, while the array forms below take or
     * give the whole list at once.
     */
    public void setPrincipalName(int index, String value) {
        setValue(PRINCIPAL_NAME, index, value);
    }

    public String getPrincipalName(int index) {
        return (String) getValue(PRINCIPAL_NAME, index);
    }

    public int sizePrincipalName() {
        return size(PRINCIPAL_NAME);
    }

    public void setPrincipalName(String[] value) {
        setValue(PRINCIPAL_NAME, value);
    }

    public String[] getPrincipalName() {
        return (String[]) getValues(PRINCIPAL_NAME);
    }

    /**
     * Adds a value to the principal-name list and returns the int that BaseBean.addValue gives.
     */
    public int addPrincipalName(String value) {
        return addValue(PRINCIPAL_NAME, value);
    }

    /**
     * Removes the given value from the principal-name list and returns the int that
     * BaseBean.removeValue gives.
     */
    public int removePrincipalName(String value) {
        return removeValue(PRINCIPAL_NAME, value);
    }

    public void setGroupName(int index, String value) {
        setValue(GROUP_NAME, index, value);
    }

    public String getGroupName(int index) {
        return (String) getValue(GROUP_NAME, index);
    }

    public int sizeGroupName() {
        return size(GROUP_NAME);
    }

    public void setGroupName(String[] value) {
        setValue(GROUP_NAME, value);
    }

    public String[] getGroupName() {
        return (String[]) getValues(GROUP_NAME);
    }

    /**
     * Adds a value to the group-name list and returns BaseBean.addValue's int, the same as
     * addPrincipalName.
     */
    public int addGroupName(String value) {
        return addValue(GROUP_NAME, value);
    }

    public int removeGroupName(String value) {
        return removeValue(GROUP_NAME, value);
    }

    public void dump(StringBuffer str, String indent) {
        str.append(indent).append("SecurityRoleMapping");
        str.append(indent).append("  ").append(ROLE_NAME).append(" = ").append(getValue(ROLE_NAME));
        // Each entry prints with its position, so two principals appear as PrincipalName[0] and
        // PrincipalName[1]; an empty list prints nothing.
        for (int i = 0; i < size(PRINCIPAL_NAME); i++) {
            str.append(indent).append("  ").append(PRINCIPAL_NAME).append("[").append(i).append("] = ").append(getValue(PRINCIPAL_NAME, i));
        }
        for (int i = 0; i < size(GROUP_NAME); i++) {
            str.append(indent).append("  ").append(GROUP_NAME).append("[").append(i).append("] = ").append(getValue(GROUP_NAME, i));
        }
    }
}
