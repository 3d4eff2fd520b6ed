/*
 * Hands each loss of focus on the customizer panel's global table to the panel. The panel commits
 * a running edit unless focus went into the table's own editor.
 */
package com.sun.forte4j.j2ee.ejbmodule.editors;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class MethodPermissionCustomizerPanelGblTableFocusAdapter extends FocusAdapter
{
  private final MethodPermissionCustomizerPanel panel;
  MethodPermissionCustomizerPanelGblTableFocusAdapter(MethodPermissionCustomizerPanel panel) {
    this.panel=panel;
  }

  /**
   * Forwards loss of focus to the panel's gblTableFocusLost.
   */
  public void focusLost(FocusEvent evt)
  {panel.gblTableFocusLost(evt);}
}
