/*
 * Module-wide security-roles property: a PropertySecuritySettings with this class's name and value
 * type EJBSecuritySettings, edited with SecurityRoleEditor.
 */
package com.sun.forte4j.j2ee.ejbmodule.properties;

import com.sun.forte4j.j2ee.ejbmodule.EJBModuleBundle;
import com.sun.forte4j.j2ee.ejbmodule.EJBModuleDataObject;
import com.sun.forte4j.j2ee.lib.editors.SecurityRoleEditor;

import java.beans.PropertyEditor;

public class PropertySecurityRoles extends PropertySecuritySettings {

  public static final String PROP_SECURITY_ROLES = "SecurityRoles";

  private EJBModuleDataObject moduleDO;

  /** Creates new PropertySecurityRoles
   * @param moduleDO The EJB module
   */
  public PropertySecurityRoles(EJBModuleDataObject moduleDO) {
    // Delegates to the private constructor so the name, type and bundle strings are fixed here,
    // then also keeps the module in this class's own field.
    this( moduleDO,
          PropertySecurityRoles.class.getName(),
          EJBSecuritySettings.class,
          EJBModuleBundle.getString("PROP_SecurityRoles"),
          EJBModuleBundle.getString("PROP_HINT_SecurityRoles"));
    this.moduleDO = moduleDO;
  }

  private PropertySecurityRoles( EJBModuleDataObject moduleDO, String name, Class type, String displayName, String shortDescription) {
    super( moduleDO, name, type, displayName, shortDescription);
  }

  /**
   * Each call returns a new SecurityRoleEditor.
   */
  public PropertyEditor getPropertyEditor() {
    return new SecurityRoleEditor();
  }


}
