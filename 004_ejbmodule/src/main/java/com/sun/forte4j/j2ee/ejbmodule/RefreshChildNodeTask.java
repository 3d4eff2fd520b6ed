/*
 * Runnable that asks the module's children to refresh the node of one bean; the rename handling
 * passes it to Mutex.EVENT.writeAccess.
 */
package com.sun.forte4j.j2ee.ejbmodule;

import com.sun.forte4j.j2ee.ejb.types.EntJavaBean;

class RefreshChildNodeTask implements Runnable {
	private final EJBModuleDataObject.EjbPointer.BrokenBeans brokenBeans;
	private final EJBModuleChildren kids;
	private final EntJavaBean ejb;

	RefreshChildNodeTask(EJBModuleDataObject.EjbPointer.BrokenBeans brokenBeans, EJBModuleChildren kids, EntJavaBean ejb){
		this.brokenBeans = brokenBeans;
		this.kids = kids;
		this.ejb = ejb;
	}
	
	public void run(){
		kids.refreshChildNode(ejb);
	}
}
