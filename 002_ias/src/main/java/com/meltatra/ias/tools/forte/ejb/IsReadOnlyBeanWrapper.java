/*
 * Shows a bean's IsReadOnlyBean as a choice of two values, read from and written straight to the
 * bean's server descriptor.
 */
package com.meltatra.ias.tools.forte.ejb;

import com.meltatra.ias.tools.common.dd.ejb.Ejb;
import com.meltatra.ias.tools.forte.util.AnEnumeration;

/**
 * The IsReadOnlyBean of a bean's server descriptor, one of its choices.
 */
public class IsReadOnlyBeanWrapper implements AnEnumeration {

    private final Ejb ejb;

    public IsReadOnlyBeanWrapper(Ejb ejb) {
        this.ejb = ejb;
    }

    public String[] getValues() {
        // A new array on each call, so a caller that changes it cannot change the choices.
        return new String[] {"false", "true"};
    }

    public String getIsReadOnlyBean() {
        return ejb.getIsReadOnlyBean();
    }

    public void setIsReadOnlyBean(String value) {
        ejb.setIsReadOnlyBean(value);
    }
}
