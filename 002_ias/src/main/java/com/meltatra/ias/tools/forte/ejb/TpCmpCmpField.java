package com.meltatra.ias.tools.forte.ejb;

import org.netbeans.modules.j2ee.server.ejb.EjbCustomData;
import org.openide.src.FieldElement;

/**
 * The server's data of a CMP field of a bean: the field of the bean's shadow class.
 */
class TpCmpCmpField implements EjbCustomData.CmpField {

    private final FieldElement field;

    TpCmpCmpField(FieldElement field) {
        this.field = field;
    }

    /** @return the name of the field */
    String getName() {
        return field.getName().toString();
    }
}
