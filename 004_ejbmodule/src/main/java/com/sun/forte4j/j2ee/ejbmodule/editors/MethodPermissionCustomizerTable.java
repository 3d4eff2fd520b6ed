/*
 * JTable for the method permission customizer that holds its panel. After the superclass sets up
 * its local state, the table unregisters itself from the shared tooltip manager.
 */
package com.sun.forte4j.j2ee.ejbmodule.editors;

import javax.swing.JTable;
import javax.swing.ToolTipManager;

class MethodPermissionCustomizerTable extends JTable
{
  private final MethodPermissionCustomizerPanel panel;
  MethodPermissionCustomizerTable(MethodPermissionCustomizerPanel panel) {
    this.panel=panel;
  }

  protected void initializeLocalVars()
  {
    super.initializeLocalVars();
    ToolTipManager.sharedInstance().unregisterComponent(this);
  }
}
