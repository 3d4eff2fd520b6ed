/*
 * Presents one enterprise bean's security identity as a read-write property of the module.
 * getValue builds a new SecurityIdentity from the bean and module each time, or returns null once
 * the module no longer has a bean with that EJB name. setValue applies an edited SecurityIdentity
 * back through updateOverrides and then marks the descriptor changed. Editing uses
 * SecurityIdentityEditor.
 */
package com.sun.forte4j.j2ee.ejbmodule.properties;

import com.sun.forte4j.j2ee.ejb.types.EntJavaBean;
import com.sun.forte4j.j2ee.ejbmodule.EJBModuleBundle;
import com.sun.forte4j.j2ee.ejbmodule.EJBModuleDataObject;
import com.sun.forte4j.j2ee.ejbmodule.LogFlags;
import com.sun.forte4j.j2ee.ejbmodule.editors.SecurityIdentityEditor;

import java.beans.PropertyEditor;

import org.openide.nodes.PropertySupport;

/**
 * Security identity property of an enterprise bean.
 */
public class PropertySecurityIdentity extends PropertySupport.ReadWrite {

    /**
     * The fully qualified class name doubles as the property name.
     */
    private static final String staticThisClassName = PropertySecurityIdentity.class.getName();
    private EntJavaBean theBean;
    private EJBModuleDataObject moduleDO;

    public PropertySecurityIdentity(EntJavaBean bean, EJBModuleDataObject module) {
        super( staticThisClassName, SecurityIdentity.class,
               EJBModuleBundle.getString("SI_display_name"),
               EJBModuleBundle.getString("SI_short_desc"));
        theBean = bean;
        moduleDO = module;
    }

    public Object getValue() {

        //need to check that the bean still exists
        if( moduleDO.getEntJavaBeanByName(theBean.getEjbName()) == null) return null;

        SecurityIdentity s = new SecurityIdentity( theBean, moduleDO);
        if( LogFlags.debug) 
            LogFlags.lgr.putLine(7,LogFlags.module,8,100,
                "\nPropMethodPermssions.getValue " + s.dump());
        return s;
    }

    public void setValue(Object val) throws IllegalArgumentException {
        // Any other type fails here with ClassCastException rather than IllegalArgumentException.
        SecurityIdentity s = (SecurityIdentity) val;

        if( LogFlags.debug) 
            LogFlags.lgr.putLine(7,LogFlags.module,8,100,
                "\nPropMethodPermssions.setValue " + s.dump());

        // The overrides are written to the bean and module before the module is told the
        // descriptor changed.
        s.updateOverrides( theBean, moduleDO);

        moduleDO.DDPropHasChanged();
    }

    public PropertyEditor getPropertyEditor() {
       return new SecurityIdentityEditor();
    }

    /**
     * Throws a RuntimeException carrying the reason whenever ok is false.
     */
    static void Assert(boolean ok, String reason) {
        if( !ok) throw new RuntimeException("Assertion Failed: "+reason);
    }

}
