/*
 * Holds one enterprise bean's security-identity settings, read at construction from two places:
 * the bean's own descriptor and the module's override descriptor. It also holds the security role
 * names defined in the module's override assembly descriptor. Callers read both sets of settings
 * and can change the override settings through the setters. updateOverrides then writes only the
 * override settings back onto the module's override node for that bean.
 */
package com.sun.forte4j.j2ee.ejbmodule.properties;

import com.sun.forte4j.j2ee.ejb.types.EntJavaBean;
import com.sun.forte4j.j2ee.ejbmodule.EJBModuleDataObject;
import com.sun.forte4j.j2ee.ejbmodule.LogFlags;
import com.sun.forte4j.j2ee.lib.dd.ejb2.EjbNode;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.AssemblyDescriptor;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.EjbJar;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.RunAs;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.SecurityRole;

public class SecurityIdentity {
    /**
     * Type-safe enumeration: the private constructor limits it to the three constants below, so
     * states are compared by identity, and toString supplies the name printed by dump.
     */
    public static class EjbState {
        private final String name;
        private EjbState(String s) {
            this.name = s;
        }
        public String toString() {
            return name;
        }
        public static final EjbState NO_SETTING = new EjbState("NO_SETTING");
        public static final EjbState USE_CALLERID = new EjbState("USE_CALLERID");
        public static final EjbState RUNAS = new EjbState("RUNAS");
    }

    /**
     * Same pattern for the override descriptor; NO_OVERRIDE means the override node carries no
     * security identity, which updateOverrides reproduces by clearing it.
     */
    public static class EjbInModuleState {
        private final String name;
        private EjbInModuleState(String s) {
            this.name = s;
        }
        public String toString() {
            return name;
        }
        public static final EjbInModuleState NO_OVERRIDE = new EjbInModuleState("NO_OVERRIDE");
        public static final EjbInModuleState USE_CALLERID = new EjbInModuleState("USE_CALLERID");
        public static final EjbInModuleState RUNAS = new EjbInModuleState("RUNAS");
    }

    private String ejbName;

    // from ejb  
    private EjbState stateFromEjb;
    private String ejbRunAsRole;
    private String ejbRunAsDesc;
    
    // from modules override dd
    private EjbInModuleState stateFromEjbInModule;
    private String ejbInModuleRunAsRole;
    private String ejbInModuleRunAsDesc;
    
    // security roles of the module
    private String[] roles;
    
    public SecurityIdentity(EntJavaBean bean, EJBModuleDataObject module) {
	{
	    ejbName = bean.getEjbName();
	    // Only IllegalStateException is caught here; if getDDBean throws it, stateFromEjb stays
	    // null because the NO_SETTING default is assigned after that call.
	    try {
		EjbNode node = bean.getDDBean();
		com.sun.forte4j.j2ee.lib.dd.ejb2.gen.SecurityIdentity ejbSec =
		    node.getSecurityIdentity();
		
		stateFromEjb = EjbState.NO_SETTING;
		if (ejbSec!=null) {
		    // Use-caller-identity takes precedence; any other present identity counts as RUNAS,
		    // and a missing run-as element leaves role and description null.
		    if (ejbSec.isUseCallerIdentity()) {
			stateFromEjb = EjbState.USE_CALLERID;
		    } else {
			stateFromEjb = EjbState.RUNAS;
			RunAs run = ejbSec.getRunAs();
			if (run!=null) {
			    ejbRunAsDesc = run.getDescription();
			    ejbRunAsRole = run.getRoleName();
			}
		    }
		}
	    } catch (IllegalStateException ise) {
		if (LogFlags.debug) {
		    LogFlags.lgr.putLine(7,
					 LogFlags.module,
					 8,
					 1,
					 "SecurityIdentity caught exception");
		    ise.printStackTrace();
		}
	    }
	}

	{
	    // Unlike the block above this is not guarded, so the module must return an override node
	    // for the bean's name and its override jar must have an assembly descriptor.
	    EjbNode overrideEjb;
	    overrideEjb = module.getOverrideEjbByName(bean.getEjbName());
	    com.sun.forte4j.j2ee.lib.dd.ejb2.gen.SecurityIdentity overSec =
		overrideEjb.getSecurityIdentity();

	    stateFromEjbInModule = EjbInModuleState.NO_OVERRIDE;
	    if (overSec!=null) {
		if (overSec.isUseCallerIdentity()) {
		    stateFromEjbInModule = EjbInModuleState.USE_CALLERID;
		} else {
		    stateFromEjbInModule = EjbInModuleState.RUNAS;
		    RunAs run = overSec.getRunAs();
		    if (run!=null) {
			ejbInModuleRunAsDesc = run.getDescription();
			ejbInModuleRunAsRole = run.getRoleName();
		    }
		}
	    }

	    EjbJar ejbJar = module.getOverrides();
	    AssemblyDescriptor as = ejbJar.getAssemblyDescriptor();
	    SecurityRole[] modRoles = as.getSecurityRole();
	    // Role names are copied in descriptor order into a fresh array, so roles is non-null after
	    // construction and dump can iterate it.
	    String[] r = new String[modRoles.length];
	    for (int i=0 ; i<modRoles.length ; i++) r[i] = modRoles[i].getRoleName();
	    roles = r;
	}
    }

    
    /**
     * Rebuilds the override node's identity from the in-module state alone; stateFromEjb and the
     * bean's own run-as values are never written back.
     */
    void updateOverrides(EntJavaBean bean, EJBModuleDataObject module) {
        EjbNode overrideEjb;
        overrideEjb = module.getOverrideEjbByName(bean.getEjbName());
	// Clearing first means NO_OVERRIDE leaves the node with no identity, and the other states
	// start from a fresh object instead of merging into the old one.
	overrideEjb.setSecurityIdentity(null);
	if (stateFromEjbInModule==EjbInModuleState.NO_OVERRIDE) {
	    return;
	}
	
	com.sun.forte4j.j2ee.lib.dd.ejb2.gen.SecurityIdentity s =
	    new com.sun.forte4j.j2ee.lib.dd.ejb2.gen.SecurityIdentity();
	// The new identity is attached before it is filled, so for a state outside the three constants
	// (for example null from setEjbInModuleState) the throw below leaves an empty identity
	// attached.
	overrideEjb.setSecurityIdentity(s);
	if (stateFromEjbInModule==EjbInModuleState.USE_CALLERID) {
	    s.setUseCallerIdentity(true);
	} else 	if (stateFromEjbInModule==EjbInModuleState.RUNAS) {
	    RunAs run = new RunAs();
	    s.setRunAs(run);
	    // Role and description are copied as held, including null when no run-as element was read
	    // and no setter was called.
	    run.setRoleName(ejbInModuleRunAsRole);
	    run.setDescription(ejbInModuleRunAsDesc);
	} else {
	    throw new java.lang.IllegalStateException("new type of EjbInModuleState="+stateFromEjbInModule);
	}
    }

    /** Setter for property stateFromEjb.
     */
    public void setEjbState(EjbState s){
	// Changes only this object; updateOverrides does not read stateFromEjb.
	stateFromEjb = s;
    }

    public EjbState getEjbState() {
	return stateFromEjb;
    }
    
    /** Getter for property ejbRunAsRole.
     * @return Value of property ejbRunAsRole.
     */
    public String getEjbRunAsRole() {
	return ejbRunAsRole;
    }
    
    /** Getter for property ejbRunAsDesc.
     * @return Value of property ejbRunAsDesc.
     */
    public String getEjbRunAsDesc() {
	return ejbRunAsDesc;
    }
    
    /** Setter for property stateFromEjbInModule.
     * @param s New value of property stateFromEjbInModule.
     */
    public void setEjbInModuleState (EjbInModuleState s) {
	stateFromEjbInModule = s;
    }

    
    /** Getter for property stateFromEjbInModule.
     * @return Value of property stateFromEjbInModule.
     */
    public EjbInModuleState getEjbInModuleState() {
	return stateFromEjbInModule;
    }
     
    /** Getter for property ejbInModuleRunAsRole.
     * @return Value of property ejbInModuleRunAsRole.
     */
    public String getEjbInModuleRunAsRole() {
	return ejbInModuleRunAsRole;
    }
    
    /** Setter for property ejbInModuleRunAsRole.
     * @param s New value of property ejbInModuleRunAsRole.
     */
    public void setEjbInModuleRunAsRole(String s) {
	ejbInModuleRunAsRole = s;
    }
    
    
    /** Getter for property ejbInModuleRunAsDesc.
     * @return Value of property ejbInModuleRunAsDesc.
     */
    public String getEjbInModuleRunAsDesc() {
	return ejbInModuleRunAsDesc;
    }

    /** Setter for property ejbInModuleRunAsDesc.
     * @param s New value of property ejbInModuleRunAsDesc.
     */
    public void setEjbInModuleRunAsDesc(String s) {
	ejbInModuleRunAsDesc=s;
    }
    
    /** Getter for property roles.
     * @return Value of property roles.
     */
    public String[] getEjbModuleRoles() {
	return roles;
    }

    /**
     * Each field goes on its own line and every role is followed by a comma, e.g. roles {admin,
     * user} end the text with "roles =admin,user,".
     */
    public String dump() {
	String rt = "SecurityIdentity:";
	rt += "\nstateFromEjb="+stateFromEjb;
	rt += "\nejbRunAsRole="+ejbRunAsRole;
	rt += "\nejbRunAsDesc="+ejbRunAsDesc;
	rt += "\nstateFromEjbInModule="+stateFromEjbInModule;
	rt += "\nejbInModuleRunAsRole="+ejbInModuleRunAsRole;
	rt += "\nejbInModuleRunAsDesc="+ejbInModuleRunAsDesc;
	rt += "\nroles =";
	for (int i=0 ; i<roles.length ; i++) {
	    rt += roles[i] + ",";
	}
	return rt;
    }
}
