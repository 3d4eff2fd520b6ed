/*
 * Node for one bean of an imported ejb jar, named by the key's ejb name, whose EJBJarBeanChildren
 * show the home and remote interfaces.
 */
package com.sun.forte4j.j2ee.ejbmodule.importejbjar;

import org.openide.nodes.AbstractNode;

/**
 * Node for one bean in an ejb jar file.
 */
public class EJBJarBeanNode extends AbstractNode {

    private static final String ICON_BASE="com/sun/forte4j/j2ee/lib/resources/EnterpriseJavaBean16";
        
	public EJBJarBeanNode(Object key) {
		super(new EJBJarBeanChildren((EJBJarBeanKey) key));
		setName(((EJBJarBeanKey) key).getEjbName());
		setDisplayName(((EJBJarBeanKey) key).getEjbName());
		setIconBase(ICON_BASE);
	}

}
