package com.sun.forte4j.j2ee.ejbmodule.importejbjar;

import org.openide.nodes.Children;
import org.openide.nodes.Node;

/**
 * Children of an ejb jar node: one node per bean key of the data object.
 */
class EJBJarChildren extends Children.Keys {
	EJBJarLoaderDataObject theLDO;

	public EJBJarChildren(EJBJarLoaderDataObject LDO) {
		super();
		theLDO = LDO;
	}

	/**
	 * The keys are read when the children are first needed; refreshChildren reads them again
	 * later.
	 */
	protected void addNotify() {
		refreshChildren();
	}

	protected void refreshChildren() {
		setKeys(theLDO.getKeys());
	}

	protected Node[] createNodes(Object key) {
		return new Node[]{new EJBJarBeanNode(key)};
	}
}
