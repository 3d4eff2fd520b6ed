/*
 * Hands the focus events of the customizer panel's per-method table to the panel. Gaining focus
 * clears the global table's selection, and losing it commits a running edit unless focus moved
 * into the table's own editor.
 */
package com.sun.forte4j.j2ee.ejbmodule.editors;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class MethodPermissionCustomizerPanelIndTableFocusAdapter extends FocusAdapter
{
  private final MethodPermissionCustomizerPanel panel;
  MethodPermissionCustomizerPanelIndTableFocusAdapter(MethodPermissionCustomizerPanel panel) {
    this.panel=panel;
  }

  /**
   * Forwards focus gained and lost to the panel's indTableFocusGained and indTableFocusLost.
   */
  public void focusGained(FocusEvent evt)
  {panel.indTableFocusGained(evt);}
  
  public void focusLost(FocusEvent evt)
  {panel.indTableFocusLost(evt);}
}
