/*
 * JTable with a reference to its owning MethodPermissionPanel that shows no tooltips: it
 * unregisters from the shared ToolTipManager right after JTable's own setup.
 */
package com.sun.forte4j.j2ee.ejbmodule.editors;

import javax.swing.JTable;
import javax.swing.ToolTipManager;

class MethodPermissionTable extends JTable {
		private final MethodPermissionPanel outer;

		MethodPermissionTable(MethodPermissionPanel outer) {
			super();
			this.outer = outer;
		}

		protected void initializeLocalVars() {
			super.initializeLocalVars();
			ToolTipManager.sharedInstance().unregisterComponent(this);
		}
}
