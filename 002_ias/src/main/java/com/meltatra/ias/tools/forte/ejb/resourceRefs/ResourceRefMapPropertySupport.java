package com.meltatra.ias.tools.forte.ejb.resourceRefs;

import com.meltatra.ias.tools.common.dd.ejb.Ejb;

import org.netbeans.modules.j2ee.server.datamodel.EjbStandardData;
import org.openide.nodes.PropertySupport;

/**
 * The resource references of a bean and the JNDI names the server binds them to.
 */
public class ResourceRefMapPropertySupport extends PropertySupport.ReadOnly<String> {

    private final Ejb ejb;
    private final EjbStandardData.Ejb standard;

    public ResourceRefMapPropertySupport(Ejb ejb, EjbStandardData.Ejb standard) {
        super("ResourceRefMap", String.class, "ResourceRefMap", "ResourceRefMap");
        this.ejb = ejb;
        this.standard = standard;
    }

    /** @return each reference as name=JNDI name, separated by commas */
    public String getValue() {
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < ejb.sizeResourceRef(); i++) {
            s.append(i == 0 ? "" : ", ").append(ejb.getResourceRef(i).getResRefName()).append("=").append(ejb.getResourceRef(i).getJndiName());
        }
        return s.toString();
    }
}
