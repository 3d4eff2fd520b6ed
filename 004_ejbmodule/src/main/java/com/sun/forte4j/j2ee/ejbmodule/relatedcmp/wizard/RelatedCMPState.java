package com.sun.forte4j.j2ee.ejbmodule.relatedcmp.wizard;

import com.sun.forte4j.j2ee.ejbmodule.relatedcmp.RelatedCMPHelper;

/**
 * What the steps of the related-CMP wizard share: the helper that keeps the choices made so far.
 */
public class RelatedCMPState {

    private final RelatedCMPHelper helper;

    public RelatedCMPState(RelatedCMPHelper helper) {
        this.helper = helper;
    }

    public RelatedCMPHelper getCurrentHelper() {
        return helper;
    }
}
