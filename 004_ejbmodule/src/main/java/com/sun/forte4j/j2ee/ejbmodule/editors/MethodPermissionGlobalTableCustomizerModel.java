/*
 * Single-row table model for the all-methods entry, layered over the same Settings as the
 * per-method model. Its role cells read and write index 0 of each role list. The access cell
 * mirrors the global mode of the per-method model passed to setIndividualModel, which must be
 * called before getValueAt or isCellEditable reads that mode. Ticking a role for all methods is
 * refused while any method is excluded, and accepted changes are pushed back through
 * prop.setValue.
 */
package com.sun.forte4j.j2ee.ejbmodule.editors;

import com.sun.forte4j.j2ee.ejbmodule.EJBModuleBundle;
import com.sun.forte4j.j2ee.ejbmodule.properties.Availability;
import com.sun.forte4j.j2ee.ejbmodule.properties.PropertyMethodPermissions;

import java.util.ArrayList;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;

class MethodPermissionGlobalTableCustomizerModel extends MethodPermissionCustomizerModel
{
  private PropertyMethodPermissions prop;
  private PropertyMethodPermissions.Settings theSettings;
  /**
   * Per-method model whose global state drives the access label and editability. It is null until
   * setIndividualModel is called.
   */
  private MethodPermissionCustomizerModel tblModel;

  public MethodPermissionGlobalTableCustomizerModel(PropertyMethodPermissions prop,
                                                    PropertyMethodPermissions.Settings settings)
  {
    this.prop=prop;
    this.theSettings=settings;
    this.tblModel=tblModel;
  }
  
  public void setIndividualModel(MethodPermissionCustomizerModel tblModel) {
     this.tblModel = tblModel;
  }

  /**
   * Only the role cells of row 0 accept values. Unticking is always stored. Ticking first scans
   * every method entry except index 0 and, if any is EXCLUDED, shows a conflict dialog instead of
   * storing.
   */
  public void setValueAt(Object obj,int row,int col)
  {
    if(row != ROW_ALL_METHODS)
       return;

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
    prop.setValue(theSettings);
    fireTableCellUpdated(row,col);
  }

  /**
   * Rows other than 0 read as null. The interface and method cells both show the all label, and
   * the access cell shows the label for the per-method model's global mode, or null when no mode
   * is set.
   */
  public Object getValueAt(int row,int col)
  {
    if(row != ROW_ALL_METHODS)
        return null;

    switch(col)
    {
      case(METHOD_COLUMN):
      case(INTERFACE_COLUMN):
        return EJBModuleBundle.getString("LBL_All");
      case(ACCESS_COLUMN):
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
   * Role cells are editable only while the per-method model is in set-role mode. The fixed columns
   * never are.
   */
  public boolean isCellEditable(int row,int col)
  {
    if(col < COLUMN_OFFSET) {
        return false;
    }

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
   * Hides the superclass helper; the stringClass and booleanClass caches declared below are
   * separate from the superclass fields.
   */
  static Class classForName(String name)
  {
    try{return Class.forName(name);}
    catch(ClassNotFoundException cnfe){throw new NoClassDefFoundError(cnfe.getMessage());}
  }
 
  static Class stringClass,booleanClass;
}
