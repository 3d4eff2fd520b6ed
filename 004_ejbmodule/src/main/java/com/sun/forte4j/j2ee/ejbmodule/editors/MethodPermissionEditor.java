/*
 * Property editor for method permission Settings. It offers a custom editor only when at least one
 * security role exists, and builds that editor as a MethodPermissionPanel over the current value.
 * The painted text is one bundle message when there is no value or no roles, and another
 * otherwise.
 */
package com.sun.forte4j.j2ee.ejbmodule.editors;

import com.sun.forte4j.j2ee.ejbmodule.EJBModuleBundle;
import com.sun.forte4j.j2ee.ejbmodule.properties.PropertyMethodPermissions;
import com.sun.forte4j.j2ee.lib.editors.RefArrayEditor;

import java.awt.Component;

public class MethodPermissionEditor extends RefArrayEditor
{
  public boolean supportsCustomEditor()
  {
    if(((PropertyMethodPermissions.Settings)getValue()).getEJBSecurityRoleList().size() == 0) {
        return false;
    }

    return super.supportsCustomEditor();
  }
  
  public Component getCustomEditor()
  {
    return new MethodPermissionPanel((PropertyMethodPermissions.Settings)getValue());
  }
  
  protected String getPaintableString()
  {
    PropertyMethodPermissions.Settings settings=(PropertyMethodPermissions.Settings)getValue();

    if(settings == null || settings.getEJBSecurityRoleList().size() == 0) {
        return EJBModuleBundle.getString("MP_NoSecurityRoles");
    }

    return EJBModuleBundle.getString("MP_Method_Permissions");
  }
}
