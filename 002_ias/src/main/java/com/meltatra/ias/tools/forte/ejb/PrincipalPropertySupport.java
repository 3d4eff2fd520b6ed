package com.meltatra.ias.tools.forte.ejb;

import com.meltatra.ias.tools.common.dd.ejb.Ejb;
import com.meltatra.ias.tools.common.dd.ejb.Principal;

import org.openide.nodes.PropertySupport;
import org.openide.util.NbBundle;

/**
 * The name of the principal that a bean runs as, as its server descriptor keeps it; an empty name is
 * no principal.
 */
public class PrincipalPropertySupport extends PropertySupport.ReadWrite<String> {

    private final Ejb ejb;

    public PrincipalPropertySupport(Ejb ejb, String property) {
        super(property, String.class, NbBundle.getMessage(PrincipalPropertySupport.class, "LBL_Principal"),
            NbBundle.getMessage(PrincipalPropertySupport.class, "DSC_Principal"));
        this.ejb = ejb;
    }

    public String getValue() {
        return ejb.getPrincipal() == null ? "" : ejb.getPrincipal().getName();
    }

    public void setValue(String value) {
        if (value == null || value.trim().length() == 0) {
            ejb.setPrincipal(null);
        } else {
            Principal p = new Principal();
            p.setName(value.trim());
            ejb.setPrincipal(p);
        }
    }
}
