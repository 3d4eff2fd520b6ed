/*
 * Stand-in for the old IDE's J2EE server API: a server's own data of an EJB module and of its beans.
 */
package org.netbeans.modules.j2ee.server.ejbmodule;

import org.netbeans.modules.j2ee.deployment.api.ConfigBean;
import org.netbeans.modules.j2ee.server.CustomData;
import org.netbeans.modules.j2ee.server.Packager;
import org.netbeans.modules.j2ee.server.datamodel.DeploymentStandardData;
import org.netbeans.modules.j2ee.server.datamodel.EjbModuleStandardData;
import org.netbeans.modules.j2ee.server.datamodel.J2eeAppStandardData;

public interface EjbModuleCustomData {

    interface Module extends org.netbeans.modules.j2ee.server.CustomDataRoot {
        ConfigBean getRelationshipsConfigBean(DeploymentStandardData ds);
        Ejb addEjb(EjbModuleStandardData.Ejb ejbData);
        Ejb getEjbItem(EjbModuleStandardData.Ejb ejbData);
        void removeEjb(EjbModuleStandardData.Ejb ejbData);
        void rename(String newName);
        Packager getPackagingData(EjbModuleStandardData.Module md, J2eeAppStandardData app);
    }

    interface Ejb extends CustomData {
    }
}
