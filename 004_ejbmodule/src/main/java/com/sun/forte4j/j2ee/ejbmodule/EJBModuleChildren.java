/*
 * Supplies the child nodes of an EJB module node, one EJBModuleEJBNode per enterprise bean key.
 * Keys come from the data object's bean array when the children are first needed, except for
 * templates. Callers can replace all keys with refresh, or rebuild one bean's node with
 * refreshChildNode.
 */
package com.sun.forte4j.j2ee.ejbmodule;

import com.sun.forte4j.j2ee.ejb.types.EntJavaBean;

import org.openide.nodes.Children;
import org.openide.nodes.Node;

public class EJBModuleChildren extends Children.Keys {
    private EJBModuleDataObject dob;

    public EJBModuleChildren(EJBModuleDataObject d) {
        dob = d;
    }

    protected Node[] createNodes(Object key) {
        if (key instanceof EntJavaBean) {
	    if ( LogFlags.debug )
	        LogFlags.lgr.putLine(7,
				     LogFlags.module,
				     1, 1, 
				     "EjbModuleChildren createNodes with key " + key);
            return new Node[] { new EJBModuleEJBNode((EntJavaBean)key, dob,
                                                     this)};
        } else {
	    if ( LogFlags.debug )
	        LogFlags.lgr.putLine(7,
				     LogFlags.module,
				     1, 1,
                                     "EjbModuleChildren wrong type of key " + key.getClass());
            // Any key that is not a bean is an error; its class goes into the localized message.
            throw new RuntimeException(
                EJBModuleBundle.getString("BadChildKeyType_msg",
                                          key.getClass()));

        }
    }

    protected void addNotify() {
	// Templates get no keys, so they show no children.
	if (!dob.isTemplate()) {
            setKeys(dob.getEntJavaBeanArray());
        }
    }

    public void refresh(Object[] xs) {
	setKeys(xs);
    }

    public void refreshChildNode(EntJavaBean ejb) {
        refreshKey(ejb);
    }
}
