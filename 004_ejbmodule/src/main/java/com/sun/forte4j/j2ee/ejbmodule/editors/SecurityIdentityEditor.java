/*
 * Property editor for a SecurityIdentity value. It supplies a SecurityIdentityPanel as the custom
 * editor and builds the displayed text from the module-level state, falling back to the bean-level
 * state when the module has no override.
 */
package com.sun.forte4j.j2ee.ejbmodule.editors;

import com.sun.forte4j.j2ee.ejbmodule.EJBModuleBundle;
import com.sun.forte4j.j2ee.ejbmodule.properties.SecurityIdentity;
import com.sun.forte4j.j2ee.ejbmodule.properties.SecurityIdentity.EjbInModuleState;
import com.sun.forte4j.j2ee.ejbmodule.properties.SecurityIdentity.EjbState;
import com.sun.forte4j.j2ee.lib.ui.EJBMPropertyEditorSupport;

import java.awt.Component;

public class SecurityIdentityEditor extends EJBMPropertyEditorSupport {
	public Component getCustomEditor() {
	    return new SecurityIdentityPanel(this);
	}

    protected String getPaintableString()  {
	String ret = "unknown";
	try  {
	    SecurityIdentity si = (SecurityIdentity) getValue();
	    
	    EjbInModuleState	state = si.getEjbInModuleState();
	    if(state == EjbInModuleState.NO_OVERRIDE) {
		EjbState s = si.getEjbState();
		if(s == EjbState.NO_SETTING) {
		    ret = EJBModuleBundle.getString("SI_no_setting");
		} else if(s == EjbState.USE_CALLERID) {
		    ret = EJBModuleBundle.getString("SI_caller_id");
		} else if(s == EjbState.RUNAS) {
		    // The run-as label and the role name are joined by a colon.
		    ret = EJBModuleBundle.getString("SI_run_as")+":"+si.getEjbRunAsRole();
		} else Assert(false, "new EjbState type");
	    } else if(state == EjbInModuleState.USE_CALLERID) {
		ret = EJBModuleBundle.getString("SI_caller_id");
	    } else if(state == EjbInModuleState.RUNAS) {
		ret = EJBModuleBundle.getString("SI_run_as")+":"+si.getEjbInModuleRunAsRole();
	    } else Assert(false, "new EjbInModuleState type");

	} catch(Exception e) {
	    // Any failure, including a null value or an unmatched state rejected by Assert, becomes
	    // the displayed text instead of propagating.
	    ret = "Exception: "+e.getClass()+":"+e.getMessage();
	} 
	return ret;
    }

    /**
     * Throws when ok is false; used to flag state constants that the display code does not handle.
     */
    static void Assert(boolean ok, String reason) {
        if(!ok) {
            throw new RuntimeException("Assertion Failed: "+reason);
        }
    }

}
