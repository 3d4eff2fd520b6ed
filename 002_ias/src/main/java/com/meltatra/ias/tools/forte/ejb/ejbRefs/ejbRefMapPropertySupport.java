package com.meltatra.ias.tools.forte.ejb.ejbRefs;

import com.meltatra.ias.tools.common.dd.ejb.Ejb;

import org.netbeans.modules.j2ee.server.datamodel.EjbStandardData;
import org.openide.nodes.PropertySupport;

/**
 * The EJB references of a bean and the JNDI names the server binds them to.
 */
public class ejbRefMapPropertySupport extends PropertySupport.ReadOnly<String> {

    private final Ejb ejb;
    private final EjbStandardData.Ejb standard;

    public ejbRefMapPropertySupport(Ejb ejb, EjbStandardData.Ejb standard) {
        super("EjbRefMap", String.class, "EjbRefMap", "EjbRefMap");
        this.ejb = ejb;
        this.standard = standard;
    }

    /** @return each reference as name=JNDI name, separated by commas */
    public String getValue() {
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < ejb.sizeEjbRef(); i++) {
            s.append(i == 0 ? "" : ", ").append(ejb.getEjbRef(i).getEjbRefName()).append("=").append(ejb.getEjbRef(i).getJndiName());
        }
        return s.toString();
    }
}
