/*
 * Single-row table model for the all-methods entry. It is built on MethodPermissionModel and reads
 * and writes index 0 of each role list in the given Settings. The access cell and role editability
 * follow the global state of the per-method model passed to setIndividualModel, which must be set
 * before either is queried. Ticking a role for all methods is refused with a dialog while any
 * method entry is excluded. Accepted edits change the Settings directly and fire a cell update,
 * since this model holds no property to publish to.
 */
package com.sun.forte4j.j2ee.ejbmodule.editors;

import com.sun.forte4j.j2ee.ejbmodule.EJBModuleBundle;
import com.sun.forte4j.j2ee.ejbmodule.properties.Availability;
import com.sun.forte4j.j2ee.ejbmodule.properties.PropertyMethodPermissions;

import java.util.ArrayList;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;

class MethodPermissionGlobalTableModel extends MethodPermissionModel
{
  private PropertyMethodPermissions.Settings theSettings;
  /**
   * Per-method model supplying the global state. It is null until setIndividualModel is called.
   */
  private MethodPermissionModel tblModel;

  public MethodPermissionGlobalTableModel(PropertyMethodPermissions.Settings settings)
  {
    theSettings=settings;
    tblModel=tblModel;
  }
  
  public void setIndividualModel(MethodPermissionModel tblModel) {
     this.tblModel = tblModel;
  }

  /**
   * Unticking is stored without checks. Ticking scans every method entry after index 0, and if one
   * is EXCLUDED it shows the conflict dialog and keeps the old value. For example, with three
   * methods where the second is excluded, ticking a role here leaves it unticked.
   */
  public void setValueAt(Object obj,int row,int col)
  {
    // only the single "all methods" row holds values
    if(row != ROW_ALL_METHODS)
       return;

    // role columns follow the interface, method and access columns
    if(col < COLUMN_OFFSET) {
        return;
    }
    
    Boolean b=(Boolean)obj;

    // make sure we do not break the global value rule, aka
    // the method setting cannot be excluded if the global is set

    if(b) {

        for(int i=0; i < theSettings.size(); i++) {

           if(i != ROW_ALL_METHODS && theSettings.getAvailability(i) == Availability.EXCLUDED) {

              NotifyDescriptor nDesc = new NotifyDescriptor.Message(EJBModuleBundle.getString("MSG_Method_Permission_Conflict_Global_Setting"),
                                                                     NotifyDescriptor.INFORMATION_MESSAGE);
              DialogDisplayer.getDefault().notify(nDesc);
              return;
           }
        }
    }

    ((ArrayList)theSettings.getColValues().get(col-COLUMN_OFFSET)).set(ROW_ALL_METHODS,b);
    // The change lives only in theSettings; nothing in this class republishes it.
    fireTableCellUpdated(row,col);
  }

  /**
   * Rows other than 0 read as null. The interface and method cells show the all label, and the
   * access cell shows the label for the per-method model's global mode, or null when none is set.
   */
  public Object getValueAt(int row,int col)
  {
    if(row != ROW_ALL_METHODS)
        return null;

    switch(col)
    {
      case METHOD_COLUMN:
      case INTERFACE_COLUMN:
        return EJBModuleBundle.getString("LBL_All");
      case ACCESS_COLUMN:
            if(tblModel.getGlobalState() == NO_USERS) {
                return EJBModuleBundle.getString("LBL_No_Users");
            }
            else if(tblModel.getGlobalState() == ALL_USERS) {
                return EJBModuleBundle.getString("LBL_All_Users");
            }
            else if(tblModel.getGlobalState() == SET_ROLE) {
                return EJBModuleBundle.getString("LBL_Set_Role");
            }
            return null;
    }

      if( ((Boolean)(((ArrayList)theSettings.getColValues().get(col-COLUMN_OFFSET)).get(ROW_ALL_METHODS))).booleanValue()) {

            return new Boolean(true);
      }

      return ((ArrayList)theSettings.getColValues().get(col-COLUMN_OFFSET)).get(ROW_ALL_METHODS);
  }

  /**
   * Always exactly one row: the all-methods entry.
   */
  public int getRowCount()
  {
   return 1;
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
   * Three fixed columns plus one per security role.
   */
  public int getColumnCount()
  {
    return theSettings.getEJBSecurityRoleList().size()+COLUMN_OFFSET;
  }

  public Class getColumnClass(int col)
  {
    if(col < COLUMN_OFFSET) {
        return stringClass==null? (stringClass=classForName("java.lang.String")):stringClass;
    }
    return booleanClass==null? (booleanClass=classForName("java.lang.Boolean")):booleanClass;
  }

  /**
   * The row is not checked here; getRowCount keeps the table to row 0.
   */
  public boolean isCellEditable(int row,int col)
  {
    if(col < COLUMN_OFFSET) {
        return false;
    }

    // role cells are editable only when the global access is "set role"
    if( tblModel.getGlobalState() == SET_ROLE) {
        return true;
    }

    return false;
  }

  /**
   * Delegates to the per-method model, so calling the inherited setGlobalState on this instance
   * does not change what this returns.
   */
  public int getGlobalState() {
     return tblModel.getGlobalState();
  }

  /**
   * Turns a missing class into a NoClassDefFoundError that keeps the original message. The static
   * caches declared below are separate from those of the superclass.
   */
  static Class classForName(String name)
  {
    try{return Class.forName(name);}
    catch(ClassNotFoundException cnfe){throw new NoClassDefFoundError(cnfe.getMessage());}
  }
 
  static Class stringClass,booleanClass;
}
