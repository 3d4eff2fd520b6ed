package com.meltatra.ias.tools.forte.ejb.ejbRefs;

import com.meltatra.ias.tools.common.dd.EjbRef;
import com.meltatra.ias.tools.common.dd.ejb.Ejb;

import org.netbeans.modules.j2ee.server.datamodel.EjbStandardData;

/**
 * The EJB references of a bean's server descriptor, kept in step with those of its standard
 * descriptor.
 */
public class ejbRefMapModel {

    private final Ejb ejb;
    private final EjbStandardData.Ejb standard;

    public ejbRefMapModel(Ejb ejb, EjbStandardData.Ejb standard) {
        this.ejb = ejb;
        this.standard = standard;
    }

    /**
     * Gives the server descriptor an entry for each EJB reference of the standard descriptor that
     * it lacks, bound to "ejb/" and the bean it links to.
     * @return the server descriptor of the bean
     */
    public Object saveData() {
        EjbStandardData.EjbRefCategory category = standard.getEjbRefCategory();
        EjbStandardData.EjbRef[] refs = category == null ? null : category.getEjbRef();
        for (int i = 0; refs != null && i < refs.length; i++) {
            if (find(refs[i].getEjbRefName()) == null && refs[i].getEjbLink() != null) {
                EjbRef ref = new EjbRef();
                ref.setEjbRefName(refs[i].getEjbRefName());
                ref.setJndiName("ejb/" + refs[i].getEjbLink().trim());
                ejb.addEjbRef(ref);
            }
        }
        return ejb;
    }

    private EjbRef find(String name) {
        EjbRef[] refs = ejb.getEjbRef();
        for (int i = 0; i < refs.length; i++) {
            if (refs[i].getEjbRefName() != null && refs[i].getEjbRefName().equals(name)) {
                return refs[i];
            }
        }
        return null;
    }
}
