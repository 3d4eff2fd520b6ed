package com.meltatra.ias.tools.forte.ejb.resourceEnvRefs;

import com.meltatra.ias.tools.common.dd.ejb.Ejb;

import org.netbeans.modules.j2ee.server.datamodel.EjbStandardData;
import org.openide.nodes.PropertySupport;

/**
 * The resource environment references of a bean, as its server descriptor keeps them.
 */
public class ResourceEnvRefMapPropertySupport extends PropertySupport.ReadOnly<String> {

    private final Ejb ejb;
    private final EjbStandardData.Ejb standard;

    public ResourceEnvRefMapPropertySupport(Ejb ejb, EjbStandardData.Ejb standard) {
        super("ResourceEnvRefMap", String.class, "ResourceEnvRefMap", "ResourceEnvRefMap");
        this.ejb = ejb;
        this.standard = standard;
    }

    public String getValue() {
        return ejb.getResourceEnvRef();
    }
}
