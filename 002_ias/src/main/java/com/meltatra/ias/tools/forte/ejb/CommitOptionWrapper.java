/*
 * Presents a bean descriptor's commit option as the choices "B" and "C", and reads and writes it
 * directly on the Ejb.
 */
package com.meltatra.ias.tools.forte.ejb;

import com.meltatra.ias.tools.common.dd.ejb.Ejb;
import com.meltatra.ias.tools.forte.util.AnEnumeration;

/**
 * The CommitOption of a bean's server descriptor, one of its choices.
 */
public class CommitOptionWrapper implements AnEnumeration {

    private final Ejb ejb;

    public CommitOptionWrapper(Ejb ejb) {
        this.ejb = ejb;
    }

    public String[] getValues() {
        return new String[] {"B", "C"};
    }

    public String getCommitOption() {
        return ejb.getCommitOption();
    }

    /**
     * Stores any string as given, with no check against getValues.
     */
    public void setCommitOption(String value) {
        ejb.setCommitOption(value);
    }
}
