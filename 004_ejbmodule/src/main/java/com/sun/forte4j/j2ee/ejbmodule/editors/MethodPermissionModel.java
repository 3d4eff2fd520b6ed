/*
 * Adapts a PropertyMethodPermissions.Settings to a Swing table in which table row r shows settings
 * entry r+1, because entry 0 holds the all-methods setting. The first three columns show
 * interface, method and access, and each further column is one security role with a check box.
 * setGlobalState writes entry 0's availability. That state, together with each role's entry 0
 * flag, decides in isCellEditable which cells may change. Edits arrive through setValueAt or the
 * bulk setters, which write into the settings and fire cell updates. The settings must come from
 * the second constructor before the table queries the model, since the no-argument constructor
 * leaves them null.
 */
package com.sun.forte4j.j2ee.ejbmodule.editors;

import com.sun.forte4j.j2ee.ejbmodule.EJBModuleBundle;
import com.sun.forte4j.j2ee.ejbmodule.LogFlags;
import com.sun.forte4j.j2ee.ejbmodule.properties.Availability;
import com.sun.forte4j.j2ee.ejbmodule.properties.PropertyMethodPermissions;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;

class MethodPermissionModel extends AbstractTableModel {
    /**
     * Source of every row, column and value; index 0 of its entries and of each role's value list
     * is the all-methods entry.
     */
    private PropertyMethodPermissions.Settings theSettings;

    public static final int INTERFACE_COLUMN = 0;
    public static final int METHOD_COLUMN = 1;
    public static final int ACCESS_COLUMN = 2;
    /**
     * First role column; role column c reads role list index c-3 and column-value list index c-3,
     * so column 3 is the first role.
     */
    public static final int COLUMN_OFFSET = ACCESS_COLUMN+1;
    public static final int ROW_ALL_METHODS = 0;
    /**
     * Codes shared by the global state and getRowAccessValue: 1 all users, 2 no users, 4 set role.
     */
    public static final int ALL_USERS = 1;
    public static final int NO_USERS = 2;
    public static final int SET_ROLE = 4;

    /**
     * -1 means no global state chosen, so isCellEditable falls through to the per-row checks.
     */
    private int globalState = -1;

    public MethodPermissionModel() {

    }

    public MethodPermissionModel(PropertyMethodPermissions.Settings settings) {
        theSettings = settings;
    }

    /**
     * The access column takes a label string and maps it to an Availability for entry row+1; role
     * columns take a Boolean stored in that role's value list at row+1.
     */
    public void setValueAt(Object obj, int row, int col) {
        if (col == ACCESS_COLUMN) {
            String temp = (String)obj;
            // Choosing no users is refused with an information dialog while any role is granted
            // for all methods; the early return skips the update event.
            if (obj.equals(EJBModuleBundle.getString("LBL_No_Users"))) {
                if (anyGlobalRolesSet()) {
                    NotifyDescriptor nDesc = new NotifyDescriptor.Message(
                       EJBModuleBundle.getString("MSG_Method_Permission_Conflict"),
                       NotifyDescriptor.INFORMATION_MESSAGE);
                    DialogDisplayer.getDefault().notify(nDesc);
                    return;
                }
                // Table row 0 writes settings entry 1, because entry 0 is the all-methods entry.
                theSettings.setAvailability(row+1, Availability.EXCLUDED);
            } else if (obj.equals(EJBModuleBundle.getString("LBL_All_Users"))) {
                theSettings.setAvailability(row+1, Availability.UNCHECKED);
            } else if (obj.equals(EJBModuleBundle.getString("LBL_Set_Role")))  {
                theSettings.setAvailability(row+1, Availability.SET_ROLE);
            }
        } else {
            // Column 5 writes role list index 2 at position row+1, leaving the all-methods flag at
            // index 0 alone.
            Boolean checked = (Boolean)obj;
            ((ArrayList)(theSettings.getColValues().get(col-COLUMN_OFFSET))).set(row+1, checked);
        }
        // Fires even when the access label matched none of the three, in which case nothing
        // changed.
        fireTableCellUpdated(row, col);
    }

    /**
     * Interface and method text come from entry row+1; the access column turns the Availability
     * back into its label.
     */
    public Object getValueAt(int row, int col) {
        if (col == INTERFACE_COLUMN)
            return theSettings.get(row+1).getMethodIntf();
        if (col == METHOD_COLUMN)
            return theSettings.get(row+1).toString();
        if (col == ACCESS_COLUMN) {
            Availability access = theSettings.getAvailability(row+1);
            if (access == Availability.EXCLUDED)
                return EJBModuleBundle.getString("LBL_No_Users");
            else if (access == Availability.SET_ROLE)
                return EJBModuleBundle.getString("LBL_Set_Role");
            else if (access == Availability.UNCHECKED)
                return EJBModuleBundle.getString("LBL_All_Users");
            // An availability other than the three known ones shows as an empty cell.
            return "";
        } else {
            //  a role set for all methods (entry 0) shows as checked in every row
            if (((Boolean)((ArrayList)(theSettings.getColValues().get(col-COLUMN_OFFSET))).get(0)).booleanValue())
                return new Boolean(true);
            else
                return ((ArrayList)(theSettings.getColValues().get(col-COLUMN_OFFSET))).get(row+1);
        }
    }

    public int getRowCount() {
        // Entry 0 is not a row, so 6 settings entries give 5 table rows.
        return theSettings.size()-1;
    }

    public String getColumnName(int column) {
        switch(column) {
        case INTERFACE_COLUMN:
            return EJBModuleBundle.getString("LBL_Interface");
        case METHOD_COLUMN:
            return EJBModuleBundle.getString("MP_Title_Method");
        case ACCESS_COLUMN:
            return EJBModuleBundle.getString("LBL_Access");
        default:
            // Role columns take their header from the role name; column 3 names role 0.
            return theSettings.getEJBSecurityRoleList().get(column-COLUMN_OFFSET).getRoleName();
        }
    }

    public int getColumnCount() {
        // Three fixed columns plus one per role, so 2 roles give 5 columns.
        return theSettings.getEJBSecurityRoleList().size()+COLUMN_OFFSET;
    }

    /**
     * Loaded on the first getColumnClass call and then shared by every instance.
     */
    private static Class stringClass, booleanClass;

    /**
     * Boolean for role columns makes JTable render and edit them as check boxes; the other three
     * columns are String.
     */
    public Class getColumnClass(int col) {
        if(col == INTERFACE_COLUMN || col == METHOD_COLUMN ||
                col == ACCESS_COLUMN)
            return stringClass == null
                ? (stringClass = loadClass("java.lang.String"))
                : stringClass
            ;
        return booleanClass == null
            ? (booleanClass = loadClass("java.lang.Boolean"))
            : booleanClass
        ;
    }

    public boolean isCellEditable(int row, int col) {
        // Reads the field through its getter; the local only shadows it.
        int globalState = getGlobalState();
        if (col == INTERFACE_COLUMN || col == METHOD_COLUMN)
            return false;
        // A global all-users or no-users setting locks every cell.
        if (globalState == ALL_USERS || globalState == NO_USERS)
            return false;
        // With a global set-role state, the access column is editable, but a role column is locked
        // once that role is granted for all methods.
        if (globalState == SET_ROLE && col == ACCESS_COLUMN)
            return true;
        else if (globalState == SET_ROLE && ((Boolean)(
            (ArrayList)(theSettings.getColValues().get(col-COLUMN_OFFSET))).get(0)).booleanValue())
            return false;
        // Otherwise a cell is editable only when its row's own access is set role.
        if (theSettings.getAvailability(row+1) == Availability.SET_ROLE)
            return true;
        return false;
    }

    //  set all row values in a role column (entry 0 of the column values is the all-methods entry)
    public void setAllInRoleColumn(int column, boolean value) {
        // Columns below 3 are not role columns and are ignored.
        if (column < COLUMN_OFFSET)
            return;
        ArrayList colValues = (ArrayList)(theSettings.getColValues().get(column-COLUMN_OFFSET));
        // Stops at size-1 because list index 0 is the all-methods flag; row r writes index r+1 and
        // fires for table row r.
        for (int row = 0; row < colValues.size()-1; row++)  {
            //  clearing applies to every row, setting only to rows
            //  whose access is SET_ROLE.
            if (value == false || (value == true
                            && (getRowAccessValue(row) == MethodPermissionModel.SET_ROLE))) {
                colValues.set(row+1, new Boolean(value));
                fireTableCellUpdated(row, column);
            }
        }
    }

    public void setAllInAccessColumn(Availability access) {
        // Sets entries 1 through size-1; the all-methods entry 0 is not touched.
        for (int row = 0; row < theSettings.size()-1; row++)  {
            theSettings.setAvailability(row+1, access);
            fireTableCellUpdated(row, ACCESS_COLUMN);
        }
    }

    public int getGlobalState() {
        return globalState;
    }

    public void setGlobalState(int state) {
        // An unknown state resets the field to -1 and leaves entry 0 unchanged.
        globalState = state;
        switch (state) {
            case ALL_USERS:
                theSettings.setAvailability(0, Availability.UNCHECKED);
                break;
            case NO_USERS:
                theSettings.setAvailability(0, Availability.EXCLUDED);
                break;
            case SET_ROLE:
                theSettings.setAvailability(0, Availability.SET_ROLE);
                break;
            default:
                globalState = -1;
        }
    }

    public int getRowAccessValue(int tableRow) {
        // Rows past the end return -1, as do availabilities other than the three known ones; with
        // 5 entries, row 4 returns -1.
        if (tableRow >= theSettings.size()-1)
            return -1;
        Availability access = theSettings.getAvailability(tableRow+1);
        if (access == Availability.UNCHECKED)
            return ALL_USERS;
        else if (access == Availability.EXCLUDED)
            return NO_USERS;
        else if (access == Availability.SET_ROLE)
            return SET_ROLE;
        else
            return -1;
    }

    /**
     * True when any role has its all-methods flag set; setValueAt uses this to refuse no users.
     */
    public boolean anyGlobalRolesSet() {
        ArrayList list = theSettings.getColValues();
        for (int i = 0; i < list.size(); i++)  {
            ArrayList vals = (ArrayList)list.get(i);
            if (((Boolean)vals.get(0)).booleanValue())  {
                if (LogFlags.debug)  {
                    LogFlags.lgr.putLine(
                        7,
                        LogFlags.module,
                        1,
                        1,
                        "MethodPermissionModel.anyGlobalRolesSet() - global role(s) are set"
                    );
                }
                return true;
            }
        }
        if (LogFlags.debug)  {
            LogFlags.lgr.putLine(
                7,
                LogFlags.module,
                1,
                1,
                "MethodPermissionModel.anyGlobalRolesSet() - global role(s) are not set"
            );
        }
        return false;
    }

    /**
     * Turns a missing class into the unchecked NoClassDefFoundError, so callers need not declare
     * ClassNotFoundException.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
