/*
 * Converts an EJB module's standard data into the server's EnterpriseBeans descriptor tree. Each
 * bean is translated by its own EJBMDE2DD, and a clone of the result is added to the tree. If at
 * least one translated bean has a CMP part, one persistence-manager descriptor is added and also
 * marked as the one in use.
 */
package com.meltatra.ias.tools.forte.ejb;

import com.meltatra.ias.tools.common.dd.ejb.Ejb;
import com.meltatra.ias.tools.common.dd.ejb.EnterpriseBeans;
import com.meltatra.ias.tools.common.dd.ejb.PmDescriptor;
import com.meltatra.ias.tools.common.dd.ejb.PmDescriptors;
import com.meltatra.ias.tools.common.dd.ejb.PmInuse;
import com.meltatra.ias.tools.common.util.diagnostics.Reporter;

import org.netbeans.modules.j2ee.server.datamodel.EjbModuleStandardData;

class EJBMD2DD
{
    /**
     * The module is checked through Reporter.assertIt before it is kept; the server is stored as
     * given and passed to every per-bean translator.
     */
    EJBMD2DD(EjbModuleStandardData.Module m, IASServer s)
    {
        Reporter.assertIt(m);
        module = m;
        server = s;
    }

    /**
     * Returns null when the module reports no beans, either a null or an empty array. Otherwise,
     * for example, three beans of which one is CMP give three Ejb nodes plus one PmDescriptors
     * holding one descriptor and its matching in-use entry.
     */
    public EnterpriseBeans translate()
        throws IASEJBException
    {
        // get the EJBs from the MD
        EjbModuleStandardData.Ejb[] ejbMDs = module.getEjbs();
        Reporter.verbose("***********translate*********");
        if (ejbMDs != null && ejbMDs.length > 0) {
            EnterpriseBeans eb = new EnterpriseBeans();
            boolean hasCMP = false;
            for (int i = 0; i < ejbMDs.length; ++i) {
                EJBMDE2DD tx = new EJBMDE2DD(ejbMDs[i], server);
                Ejb node = tx.translate();
                // One CMP bean is enough to set the flag, and nothing clears it again, so the
                // order of beans does not matter.
                if (node.getCmp() != null) hasCMP = true;
                eb.addEjb((Ejb)node.clone());
            }
            if (hasCMP) {
                Reporter.verbose("***********ADDING PM DESCRIPTOR*********");
                // set pm descriptors
                PmDescriptor pmZero = new PmDescriptor();
                pmZero.setPmIdentifier("SunONE");
                pmZero.setPmVersion("1.0");
                pmZero.setPmClassGenerator("com.meltatra.ias.persistence.internal.ejb.ejbc.JDOCodeGenerator");
                pmZero.setPmMappingFactory("com.meltatra.ias.cmp.NullFactory");
                        
                //create pm descriptors
                PmDescriptors pms = new PmDescriptors();
                pms.addPmDescriptor(pmZero);
                
                //create pm inuse -- needs to be added to pmDescriptors
                setPmInuse(pms, pmZero);
                        
                eb.setPmDescriptors(pms); 
            }
            return eb;
        }
        else {
            return null;
        }
    }

    /**
     * The in-use entry refers to a descriptor only by identifier and version, so both must already
     * be set on pmToUse, as translate does before calling; the entry then replaces any in-use
     * entry pms held.
     */
    private void setPmInuse(PmDescriptors pms, PmDescriptor pmToUse)
    {
        PmInuse useThis = new PmInuse();
        useThis.setPmIdentifier(pmToUse.getPmIdentifier());
        useThis.setPmVersion(pmToUse.getPmVersion());
        pms.setPmInuse(useThis);
    }
    
    private EjbModuleStandardData.Module module = null;
    private IASServer server = null;
}
