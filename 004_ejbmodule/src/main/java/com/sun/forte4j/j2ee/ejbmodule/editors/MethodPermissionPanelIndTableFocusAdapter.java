/*
 * Focus listener that forwards focus-gained and focus-lost events to the owning
 * MethodPermissionPanel's indTableFocusGained and indTableFocusLost methods and does no work of
 * its own.
 */
package com.sun.forte4j.j2ee.ejbmodule.editors;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class MethodPermissionPanelIndTableFocusAdapter extends FocusAdapter {
    private final MethodPermissionPanel outer;

    MethodPermissionPanelIndTableFocusAdapter(MethodPermissionPanel outer) {
        this.outer = outer;
    }

    public void focusGained(FocusEvent evt) {
		outer.indTableFocusGained(evt);
    }
    public void focusLost(FocusEvent evt) {
		outer.indTableFocusLost(evt);
    }
}
