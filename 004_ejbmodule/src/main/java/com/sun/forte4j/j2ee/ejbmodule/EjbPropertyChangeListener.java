package com.sun.forte4j.j2ee.ejbmodule;

import com.sun.forte4j.j2ee.ejb.EJBeanDataObject;
import com.sun.forte4j.j2ee.ejb.types.BrokenBean;
import com.sun.forte4j.j2ee.ejb.types.EntJavaBean;
import com.sun.forte4j.j2ee.lib.dataobject.J2eeDataObject;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.openide.util.Mutex;

/**
 * Used to listen for ejbdd file changes for this bean.
 * Listens for valid, isBroken and name changes.
 **/
class EjbPropertyChangeListener implements PropertyChangeListener {

	// the pointer goes together with its data object,
	// for outer class access:
	private final EJBModuleDataObject.EjbPointer ejbPointer;

	private final EntJavaBean ejb;
	EjbPropertyChangeListener(EJBModuleDataObject.EjbPointer ep, EntJavaBean ejb){
		this.ejbPointer = ep;
		this.ejb = ejb;
	}

	public void propertyChange(PropertyChangeEvent evt){
		// Events that arrive after the module data object is no longer valid are ignored.
		if (!ejbPointer.dataObject.isValid())
			return;
		String propName = evt.getPropertyName();
		if (propName.equals("isBroken")){
			synchronized (ejbPointer.dataObject){
				// An isBroken event carries a Boolean new value: true adds this bean to the broken
				// set and false removes it.
				if (((Boolean)evt.getNewValue()).booleanValue())
					ejbPointer.brokenBeans.add(ejb);
				else
					ejbPointer.brokenBeans.remove(ejb);
			}
		} else if (propName.equals("valid")){
			synchronized (ejbPointer.dataObject){

				// keep the index-file dirty flag and the modified
				// state as they were before this block: refetching
				// the bean's data object must not mark the module
				// as changed.
				boolean orig_indexFileDirty = ejbPointer.dataObject.indexFileDirty;
				boolean orig_isModified = ejbPointer.dataObject.isModified();
				try {
					EJBeanDataObject source =
						(EJBeanDataObject)evt.getSource();
					EntJavaBean bean = source.getEntJavaBean();
					// A null result means no bean was registered under this name, so there is
					// nothing to replace.
					if (ejbPointer.removeBean(bean.getEjbName(),false,false) != null){
						// now get a new EjbDO to represent the bean.
						EJBeanDataObject ejbDO = (EJBeanDataObject)  
							(Object)J2eeDataObject.refetchDataObject(source.getFolder(), source.getName(), "ejbdd");
						if (ejbDO != null){
							ejbPointer.addEJBDataBean(ejbDO.getEntJavaBean(),false);
						} else {
							String  filename = bean.getPrimaryFile().getPath();
							BrokenBean bb = new BrokenBean(filename);
							ejbPointer.addEJBDataBean(bb,false);
							ejbPointer.brokenBeans.add(bb);
							ejbPointer.brokenBeans.internalStateChange(bb);
						}
					}
					
				} finally {
					// restore dirty flags:
					ejbPointer.dataObject.indexFileDirty = orig_indexFileDirty;
					ejbPointer.dataObject.setModified(orig_isModified);
				}

			}
		} else if (propName.equals("name")){
			synchronized (ejbPointer.dataObject){
				String oldName = (String)evt.getOldValue();
				String newName = (String)evt.getNewValue();
				ejbPointer.dataObject.renameEJBInformation(oldName,newName);
				// The bean is removed and added again so it is stored under its new name, and its
				// node made again with it; a null result means the old name was not registered, and
				// nothing is logged.
				EntJavaBean bean = ejbPointer.removeBean(oldName,false,true);
				if (bean != null){
					ejbPointer.addEJBDataBean(bean,true);
					Mutex.EVENT.writeAccess(new RefreshChildNodeTask(ejbPointer.brokenBeans,
						(EJBModuleChildren) ejbPointer.dataObject.getNodeDelegate().getChildren(), bean));
					EJBModuleDataObject.logEvent(
						ejbPointer.dataObject,
						4096,
						"EJB renamed from " + oldName +  " to " + newName,
						true);
				}
			}
		}

		
	}
}
