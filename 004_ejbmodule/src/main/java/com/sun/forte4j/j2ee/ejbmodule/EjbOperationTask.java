/*
 * Under the data object's lock, puts the given bean in place of the broken bean registered under
 * the same name, then reports the bean to the broken-bean set.
 */
package com.sun.forte4j.j2ee.ejbmodule;

import com.sun.forte4j.j2ee.ejb.types.EntJavaBean;

// Replaces a broken bean of the same name with the given bean.
class EjbOperationTask implements Runnable {

	private final EJBModuleDataObject dataObject;
	private final EntJavaBean ejb;
	private final EJBModuleDataObject.EjbPointer.EJBOperationListener listener;

	EjbOperationTask(EJBModuleDataObject.EjbPointer.EJBOperationListener listener,
		EJBModuleDataObject dataObj,
		EntJavaBean ejb){

		this.listener = listener;
		this.dataObject = dataObj;
		this.ejb = ejb;
	}

	public void run(){
		synchronized (dataObject){
			// Returns without reporting anything when the module has no broken beans.
			if (!dataObject.isBroken())
				return;
			EntJavaBean bb =
				listener.ejbPointer.brokenBeans.get(ejb.getName());
			if (bb != null){
				// The pointer is marked uninitialized only while the bean is added, and its
				// earlier value is put back afterwards.
				boolean orig = listener.ejbPointer.initialized;
				listener.ejbPointer.initialized = false;
				listener.ejbPointer.addEJBDataBean(ejb,false);
				listener.ejbPointer.brokenBeans.remove(bb);
				listener.ejbPointer.initialized = orig;
			}
		}
		// Runs outside the lock, even when no broken bean had the same name.
		listener.ejbPointer.brokenBeans.internalStateChange(ejb);
	}
}
