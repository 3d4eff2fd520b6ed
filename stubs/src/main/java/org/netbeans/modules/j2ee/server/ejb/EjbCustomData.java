/*
 * Stand-in for the old IDE's J2EE server API (org.netbeans.modules.j2ee.server), which no registry serves:
 * only the members that the plug-in calls.
 */
package org.netbeans.modules.j2ee.server.ejb;

import org.netbeans.modules.j2ee.server.CustomDataRoot;

/** A server's own data of an enterprise bean, one type per part of the bean. */
public interface EjbCustomData {

    interface Ejb extends CustomDataRoot {
        /** @return the server's data of the bean's CMP fields, which follows their changes */
        CmpFieldCategory addChild(org.netbeans.modules.j2ee.server.datamodel.EjbStandardData.Ejb ejb,
                                  org.netbeans.modules.j2ee.server.datamodel.EjbStandardData.CmpFieldCategory category);
    }

    interface CmpField {
    }

    interface CmpFieldCategory {
    }

    interface EjbRefCategory {
    }

    interface EjbLocalRefCategory {
    }

    interface EnvEntryCategory {
    }

    interface MethodCategory {
    }

    interface ResourceRefCategory {
    }

    interface ResourceEnvRefCategory {
    }

    interface SecurityRoleRefCategory {
    }
}
