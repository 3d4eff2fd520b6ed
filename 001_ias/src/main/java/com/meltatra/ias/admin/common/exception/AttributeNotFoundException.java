package com.meltatra.ias.admin.common.exception;

/**
 * A component has no attribute of the name asked.
 */
public class AttributeNotFoundException extends AFException {

    public AttributeNotFoundException() {
    }

    public AttributeNotFoundException(String msg) {
        super(msg);
    }
}
