/*
 * Repairs broken beans whose file is now listed in the pointer graph. Holding the data object's
 * lock, it walks the broken-bean set and looks at each BrokenBean that has a primary file. If that
 * file's path equals an EJBDataBean's filename, it adds the bean taken from that entry's data
 * object and drops the broken one. It then reports the repaired bean to the set, and afterwards
 * updates the module state once.
 */
package com.sun.forte4j.j2ee.ejbmodule;

import com.sun.forte4j.j2ee.ejb.types.BrokenBean;
import com.sun.forte4j.j2ee.ejb.types.EntJavaBean;
import com.sun.forte4j.j2ee.ejbmodule.dd.EJBDataBean;

import java.util.Iterator;

import org.openide.filesystems.FileObject;

class EjbRepositoryTask implements Runnable {
	private final EJBModuleDataObject.EjbPointer.EJBRepositoryListener repositoryListener;

	EjbRepositoryTask(EJBModuleDataObject.EjbPointer.EJBRepositoryListener l){
		repositoryListener = l;
	}

	public void run(){
		synchronized (repositoryListener.ejbPointer.dataObject){
			if (!repositoryListener.ejbPointer.isBroken())
				return;

			boolean stateChange = false;
			try {
				// The listener counts as in use for the whole walk, and finally clears the flag
				// even if a repair throws.
				repositoryListener.setInUse(true);
				for (Iterator i =
					repositoryListener.ejbPointer.brokenBeans.iterator();
					i.hasNext();){
					EntJavaBean ejb = (EntJavaBean)i.next();
					if (ejb instanceof BrokenBean){
						FileObject primaryFile = ejb.getPrimaryFile();
						if (primaryFile != null){
							EJBDataBean [] beans =
								repositoryListener.ejbPointer.pointerGraph.getEJBDataBean();
							for (int j = 0; j < beans.length; j++){
								EJBDataBean bean = beans[j];
								if (bean.getFilename()
									.equals(primaryFile.getPath())){

									boolean orig =
										repositoryListener.ejbPointer.initialized;
									repositoryListener.ejbPointer.initialized = false;
									EntJavaBean repairedBean =
										repositoryListener.ejbPointer
											.getEJBeanDataObjectFromBean(bean).getEntJavaBean();
									repositoryListener.ejbPointer.addEJBDataBean(repairedBean,false);
									// The broken bean is removed through the set's own iterator
									// while the set is being walked.
									i.remove();
									repositoryListener.ejbPointer.initialized = orig;
									repositoryListener.ejbPointer.brokenBeans.internalStateChange(repairedBean);
									stateChange = true;
								}		
							}
						}
					}
				}
			} finally {
				repositoryListener.setInUse(false);
			}
			// updateState runs only when at least one bean was repaired.
			if (stateChange) {
				repositoryListener.ejbPointer.dataObject.updateState();
			}
		}
	}
}
