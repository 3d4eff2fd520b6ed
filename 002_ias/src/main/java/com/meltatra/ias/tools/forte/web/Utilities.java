package com.meltatra.ias.tools.forte.web;

import com.meltatra.ias.tools.common.dd.EjbRef;
import com.meltatra.ias.tools.common.dd.ResourceRef;

import org.netbeans.modules.j2ee.server.datamodel.WebStandardData;

/**
 * Makes the server descriptor's entries of a web module's references.
 */
public class Utilities {

    /** @return the server's entry of the EJB reference, bound to "ejb/" and the bean it links to */
    public static EjbRef createIasEjbRef(WebStandardData.EjbRefData ref) {
        EjbRef e = new EjbRef();
        e.setEjbRefName(ref.getEjbRefName());
        if (ref.getEjbLink() != null) {
            e.setJndiName("ejb/" + ref.getEjbLink().trim());
        }
        return e;
    }

    /** @return the server's entry of the resource reference, bound to the name of the reference */
    public static ResourceRef createIasResourceRef(WebStandardData.ResourceRefData ref) {
        ResourceRef r = new ResourceRef();
        r.setResRefName(ref.getResRefName());
        r.setJndiName(ref.getResRefName());
        return r;
    }
}
