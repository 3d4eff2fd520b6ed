package com.meltatra.ias.tools.forte.ejb.resourceEnvRefs;

import com.meltatra.ias.tools.common.dd.ResourceEnvRef;
import com.meltatra.ias.tools.common.dd.ejb.Ejb;

import org.netbeans.modules.j2ee.server.datamodel.EjbStandardData;
import org.openide.nodes.PropertySupport;
import org.openide.util.NbBundle;

/**
 * The resource environment references of a bean and the JNDI names the server binds them to, as its
 * server descriptor keeps them.
 */
public class ResourceEnvRefMapPropertySupport extends PropertySupport.ReadOnly<String> {

    private final Ejb ejb;
    private final EjbStandardData.Ejb standard;

    public ResourceEnvRefMapPropertySupport(Ejb ejb, EjbStandardData.Ejb standard) {
        super("ResourceEnvRefMap", String.class, // NOI18N
            NbBundle.getMessage(ResourceEnvRefMapPropertySupport.class, "LBL_ResourceEnvRefMap"),
            NbBundle.getMessage(ResourceEnvRefMapPropertySupport.class, "DSC_ResourceEnvRefMap"));
        this.ejb = ejb;
        this.standard = standard;
    }

    /** @return each reference as name=JNDI name, separated by commas */
    public String getValue() {
        StringBuffer s = new StringBuffer();
        ResourceEnvRef[] refs = ejb.getResourceEnvRef();
        for (int i = 0; i < refs.length; i++) {
            s.append(i == 0 ? "" : ", ").append(refs[i].getResourceEnvRefName()).append("=").append(refs[i].getJndiName());
        }
        return s.toString();
    }
}
