/*
 * Table model for per-method permissions: each row is one method, showing its interface, its name,
 * its access choice and one Boolean column per security role. Settings index 0 holds the
 * all-methods entry, so table row r maps to settings index r+1, and role column c maps to
 * getColValues().get(c-3). Edits change the shared Settings and push it back through prop.setValue
 * before firing a cell update. The global access mode set through setGlobalState gates
 * isCellEditable, together with the per-row availability and any role ticked for all methods.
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

class MethodPermissionCustomizerModel extends AbstractTableModel
{
  /**
   * Property that receives the Settings after changes. The no-argument constructor leaves this
   * field and theSettings null.
   */
  private PropertyMethodPermissions prop;
  private PropertyMethodPermissions.Settings theSettings;
  public static final int INTERFACE_COLUMN=0;
  public static final int METHOD_COLUMN=1;
  public static final int ACCESS_COLUMN=2;
  public static final int COLUMN_OFFSET=3;
  public static final int ROW_ALL_METHODS=0;
  public static final int ALL_USERS=1;
  public static final int NO_USERS=2;
  public static final int SET_ROLE=4;
  /**
   * Global access mode: ALL_USERS, NO_USERS or SET_ROLE, or -1 when none has been chosen.
   */
  private int globalState=-1;

  public MethodPermissionCustomizerModel()
  {
  }

  public MethodPermissionCustomizerModel(PropertyMethodPermissions prop,PropertyMethodPermissions.Settings settings)
  {
    this.prop=prop;
    this.theSettings=settings;
  }

  /**
   * For the access column, the value is the displayed label, compared against the bundle strings.
   * No users is refused with an information dialog while any role is ticked in the all-methods
   * entry, and an unmatched label changes nothing but is still republished. Other columns take a
   * Boolean, stored at index row+1 of that role's list.
   */
  public void setValueAt(Object obj,int row,int col)
  {
    if (col==ACCESS_COLUMN)
    {
      String temp=(String)obj;

      if (obj.equals(EJBModuleBundle.getString("LBL_No_Users")))
      {
	if(anyGlobalRolesSet()) {
	  NotifyDescriptor nDesc = new NotifyDescriptor.Message(EJBModuleBundle.getString("MSG_Method_Permission_Conflict"),
	                                                          NotifyDescriptor.INFORMATION_MESSAGE);
	  DialogDisplayer.getDefault().notify(nDesc);
	  return;
	}

        theSettings.setAvailability(row+1,Availability.EXCLUDED);
      }
      else if (obj.equals(EJBModuleBundle.getString("LBL_All_Users")))
        theSettings.setAvailability(row+1,Availability.UNCHECKED);
      else if (obj.equals(EJBModuleBundle.getString("LBL_Set_Role")))
        theSettings.setAvailability(row+1,Availability.SET_ROLE);
    }
    else
    {
      Boolean b=(Boolean)obj;

      ((ArrayList)theSettings.getColValues().get(col-COLUMN_OFFSET)).set(row+1,b);
    }

    prop.setValue(theSettings);
    fireTableCellUpdated(row,col);
  }
  
  /**
   * Access labels come from the Availability at index row+1. An Availability matching none of the
   * three labels falls through to the empty string.
   */
  public Object getValueAt(int row,int col)
  {
    if (col==INTERFACE_COLUMN)
    {
      return theSettings.get(row+1).getMethodIntf();
    }
    else if (col==METHOD_COLUMN)
    {
      return theSettings.get(row+1).toString();
    }
    else if(col == ACCESS_COLUMN) {

        Availability access = theSettings.getAvailability(row+1);

        if (access==Availability.EXCLUDED) {
            return EJBModuleBundle.getString("LBL_No_Users");
        }
        else if (access==Availability.SET_ROLE) {
            return EJBModuleBundle.getString("LBL_Set_Role");
        }
        else if (access==Availability.UNCHECKED) {
            return EJBModuleBundle.getString("LBL_All_Users");
        }
    }
    else
    {
      // A role ticked at index 0 (all methods) shows as ticked on every method row, whatever that
      // row's own entry holds.
      if( ((Boolean)(((ArrayList)theSettings.getColValues().get(col-COLUMN_OFFSET)).get(0))).booleanValue()) {
            return new Boolean(true);
      }
      return ((ArrayList)theSettings.getColValues().get(col-COLUMN_OFFSET)).get(row+1);
    }
    return "";
  }   

  /**
   * Leaves out the all-methods entry at index 0, so a Settings of size 4 gives three rows.
   */
  public int getRowCount()
  {
    return theSettings.size()-1;
  }
  
  public String getColumnName(int col)
  {
    switch(col)
    {
      case INTERFACE_COLUMN: return EJBModuleBundle.getString("LBL_Interface");
      case METHOD_COLUMN: return EJBModuleBundle.getString("MP_Title_Method");
      case ACCESS_COLUMN: return EJBModuleBundle.getString("LBL_Access");
      default: return theSettings.getEJBSecurityRoleList().get(col-COLUMN_OFFSET).getRoleName();
    }
  }
  
  /**
   * Three fixed columns plus one per security role, so two roles give five columns.
   */
  public int getColumnCount()
  {
    return theSettings.getEJBSecurityRoleList().size()+COLUMN_OFFSET;
  }
  
  public Class getColumnClass(int col)
  {
    switch(col)
    {
      case INTERFACE_COLUMN: case  METHOD_COLUMN: case ACCESS_COLUMN:
        // Each column class is loaded once by name and then cached in a static field.
        return stringClass==null? (stringClass=classForName("java.lang.String")):stringClass;
      default: return booleanClass==null? (booleanClass=classForName("java.lang.Boolean")):booleanClass;
    }
  }
  
  /**
   * Interface and method cells are never editable, and no cell is editable while the global mode
   * is all users or no users. In set-role mode the access cell is editable, and a role column is
   * locked once that role is ticked for all methods. Otherwise a cell is editable only when its
   * row's availability is SET_ROLE.
   */
  public boolean isCellEditable(int row,int col)
  {
    int globalState = getGlobalState();

    if(col == INTERFACE_COLUMN || col == METHOD_COLUMN) {
        return false;
    }

    if(globalState == ALL_USERS || globalState == NO_USERS) {
        return false;
    }
    else if(globalState == SET_ROLE && col == ACCESS_COLUMN) {
        return true;
    }
    else if(globalState == SET_ROLE &&
            ((Boolean)(((ArrayList)theSettings.getColValues().get(col-COLUMN_OFFSET)).get(0))).booleanValue()) {

        return false;
    }

    Availability access=theSettings.getAvailability(row +1);

    if(access == Availability.SET_ROLE) {
        return true;
    }

    if(access==Availability.EXCLUDED) {

         return false;
    }
    else {
      return false;
    }
  }

  /**
   * Ignores the fixed columns. Clearing unticks every method row, while setting ticks only rows
   * whose access is set role. The loop skips index 0, so the all-methods entry is untouched. This
   * method does not call prop.setValue.
   */
  public void setAllInRoleColumn(int column,boolean value)
  {
    if(column < COLUMN_OFFSET) {
        return;
    }

    ArrayList colValues=(ArrayList)theSettings.getColValues().get(column-COLUMN_OFFSET);

    for(int row = 0;row < colValues.size()-1;row++)
    {
      if(value == false || (value && getRowAccessValue(row) == SET_ROLE)) {

          colValues.set(row+1,new Boolean(value));
          fireTableCellUpdated(row,column);
      }
    }
  }

  /**
   * Applies one Availability to every method row, republishing the Settings and firing an update
   * for each row. Index 0 is not touched.
   */
  public void setAllInAccessColumn(Availability access) {

     for (int row = 0; row < theSettings.size() - 1; row++)  {

        theSettings.setAvailability(row+1, access);

        prop.setValue(theSettings);
        fireTableCellUpdated(row, ACCESS_COLUMN);
     }
  }

  public int getGlobalState() {
     return globalState;
  }

  /**
   * Stores the mode, writes the matching Availability into the all-methods entry at index 0, and
   * republishes. Any other value resets the mode to -1 and leaves the Settings as they are.
   */
  public void setGlobalState(int state) {

    globalState = state;

    switch(globalState) {
       case(ALL_USERS):
             theSettings.setAvailability(ROW_ALL_METHODS, Availability.UNCHECKED);
             prop.setValue(theSettings);
             break;

       case(NO_USERS):
             theSettings.setAvailability(ROW_ALL_METHODS, Availability.EXCLUDED);
             prop.setValue(theSettings);
             break;

       case(SET_ROLE):
             theSettings.setAvailability(ROW_ALL_METHODS, Availability.SET_ROLE);
             prop.setValue(theSettings);
           break;

       default:
            globalState = -1;
    }
  }

  /**
   * Maps a row's Availability to ALL_USERS, NO_USERS or SET_ROLE. A row at or past getRowCount(),
   * or any other availability, gives -1.
   */
  public int getRowAccessValue(int tableRow) {

    if(tableRow >= theSettings.size() - 1) {
        return -1;
    }

    Availability access = theSettings.getAvailability(tableRow+1);

    if(access == Availability.UNCHECKED) {
       return ALL_USERS;
    }
    else if(access == Availability.EXCLUDED) {
        return NO_USERS;
    }
    else if(access == Availability.SET_ROLE) {
        return SET_ROLE;
    }
    return -1;
  }

  /**
   * Checks index 0 of each role's list and returns true at the first role ticked for all methods.
   * An empty role list gives false.
   */
  public boolean anyGlobalRolesSet() {

    ArrayList list=theSettings.getColValues();

    for(int i=0;i<list.size();i++)
    {
      ArrayList vals=(ArrayList)list.get(i);

      if( ((Boolean)vals.get(ROW_ALL_METHODS)).booleanValue() == true)
      {
          if(LogFlags.debug) {
             LogFlags.lgr.putLine(7, LogFlags.module,
             1, 1, "MethodPermissionCustomizerModel.anyGlobalRolesSet() - global role(s) are set");
          }

          return true;
      }
    }

    if(LogFlags.debug) {
       LogFlags.lgr.putLine(7, LogFlags.module,
       1, 1, "MethodPermissionCustomizerModel.anyGlobalRolesSet() - global role(s) are not set");
    }

    return false;
  }

  /**
   * Turns a missing class into a NoClassDefFoundError that keeps the original message.
   */
  static Class classForName(String name)
  {
    try{return Class.forName(name);}
    catch(ClassNotFoundException cnfe){throw new NoClassDefFoundError(cnfe.getMessage());}
  }
 
  static Class stringClass,booleanClass;
}
