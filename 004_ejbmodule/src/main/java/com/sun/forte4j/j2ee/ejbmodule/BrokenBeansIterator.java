/*
 * Wraps an iterator over the broken beans so that removing an element through it also reports the
 * removed bean to the owning broken-bean set.
 */
package com.sun.forte4j.j2ee.ejbmodule;

import com.sun.forte4j.j2ee.ejb.types.EntJavaBean;

import java.util.Iterator;

class BrokenBeansIterator implements Iterator {
	
	private final EJBModuleDataObject.EjbPointer.BrokenBeans brokenBeans;
	private final Iterator bbmapIterator;
	EntJavaBean iteratorEJB;
	BrokenBeansIterator(EJBModuleDataObject.EjbPointer.BrokenBeans brokenBeans, Iterator it){
		this.brokenBeans = brokenBeans;
		bbmapIterator = it;
	}
	public boolean hasNext(){
		return bbmapIterator.hasNext();
	}
	public Object next(){
		return iteratorEJB = (EntJavaBean)bbmapIterator.next();
	}
	public void remove(){
		// The bean reported is the one last returned by next, so remove must follow a call to
		// next.
		bbmapIterator.remove();
		brokenBeans.internalStateChange(iteratorEJB);
	}
}
