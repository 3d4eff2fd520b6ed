/*
 * Focus listener that forwards each focus-lost event to the owning MethodPermissionPanel's
 * gblTableFocusLost method and ignores focus gains.
 */
package com.sun.forte4j.j2ee.ejbmodule.editors;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class MethodPermissionPanelGblTableFocusAdapter extends FocusAdapter {
    private final MethodPermissionPanel outer;

    MethodPermissionPanelGblTableFocusAdapter(MethodPermissionPanel outer) {
        this.outer = outer;
    }

    public void focusLost(FocusEvent evt) {
		outer.gblTableFocusLost(evt);
    }
}
