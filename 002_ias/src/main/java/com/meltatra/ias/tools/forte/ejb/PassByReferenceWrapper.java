/*
 * Shows pass-by-reference as a choice of "false" or "true", for either one bean or a whole
 * application. The constructor used decides which descriptor every read and write goes to.
 */
package com.meltatra.ias.tools.forte.ejb;

import com.meltatra.ias.tools.common.dd.application.SunApplication;
import com.meltatra.ias.tools.common.dd.ejb.Ejb;
import com.meltatra.ias.tools.forte.util.AnEnumeration;

/**
 * Whether a bean or the beans of an application take their arguments by reference, as the
 * server descriptor keeps it.
 */
public class PassByReferenceWrapper implements AnEnumeration {

    private final Ejb ejb;
    private final SunApplication application;

    public PassByReferenceWrapper(Ejb ejb) {
        this.ejb = ejb;
        this.application = null;
    }

    public PassByReferenceWrapper(SunApplication application) {
        this.ejb = null;
        this.application = application;
    }

    public String[] getValues() {
        return new String[] {"false", "true"};
    }

    public String getPassByReference() {
        // Exactly one of ejb and application is set: a null ejb means the application-level value
        // is read, and the same test in the setter writes to the same place.
        return ejb != null ? ejb.getPassByReference() : application.getPassByReference();
    }

    public void setPassByReference(String value) {
        if (ejb != null) {
            ejb.setPassByReference(value);
        } else {
            application.setPassByReference(value);
        }
    }
}
