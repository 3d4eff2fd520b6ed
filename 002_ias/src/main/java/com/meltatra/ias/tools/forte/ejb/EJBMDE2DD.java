package com.meltatra.ias.tools.forte.ejb;

import com.meltatra.ias.tools.common.dd.ejb.Cmp;
import com.meltatra.ias.tools.common.dd.ejb.Ejb;
import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.forte.TpCmpShadowFileManager;
import com.meltatra.ias.tools.forte.Utils;

import org.netbeans.modules.j2ee.server.datamodel.EjbModuleStandardData;
import org.netbeans.modules.j2ee.server.datamodel.EjbStandardData;

/**
 * Builds the server's descriptor of one bean of a module: the bean's own server settings (JNDI name,
 * pool, cache, references and so on) under the bean's name in the module.
 */
class EJBMDE2DD {

    private final EjbModuleStandardData.Ejb ejbMD;
    private final IASServer server;

    EJBMDE2DD(EjbModuleStandardData.Ejb ejbMD, IASServer server) {
        Reporter.assertIt(ejbMD);
        this.ejbMD = ejbMD;
        this.server = server;
    }

    /**
     * @return a copy of the bean's server descriptor, or one with the default JNDI name when the bean
     * has no server data; a CMP bean has its CMP element, which names its mapping file in the module
     */
    public Ejb translate() throws IASEJBException {
        try {
            EjbStandardData.Ejb base = null;
            EjbStandardData.Ejb[] ejbs = ejbMD.getModuleData().getBaseEjbs();
            for (int i = 0; base == null && ejbs != null && i < ejbs.length; i++) {
                if (ejbs[i].getEjbName().equals(ejbMD.getEjbName())) {
                    base = ejbs[i];
                }
            }
            Object item = base == null ? null : base.getCustomData(server);
            Ejb ejb;
            if (item instanceof IASEJBTopItem) {
                ejb = (Ejb) ((IASEJBTopItem) item).getEJBDD().clone();
            } else {
                ejb = new Ejb();
                String prefix = ejbMD instanceof EjbModuleStandardData.MessageDrivenEjb ? "jms/" : "ejb/";
                ejb.setJndiName(prefix + Utils.removeSpacesWithUnderscores(ejbMD.getEjbName()));
            }
            ejb.setEjbName(ejbMD.getEjbName());
            if (ejbMD instanceof EjbModuleStandardData.EntityEjb
                && "Container".equals(((EjbModuleStandardData.EntityEjb) ejbMD).getPersistenceType())
                && ejb.getCmp() == null) {
                ejb.setCmp(new Cmp());
            }
            if (ejb.getCmp() != null && base != null) {
                TpCmpShadowFileManager.initCmpElement(base, ejbMD.getModuleData(), ejb.getCmp());
            }
            return ejb;
        } catch (RuntimeException e) {
            throw new IASEJBException(e);
        }
    }
}
