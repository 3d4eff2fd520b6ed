package com.meltatra.ias.admin.common.exception;

/**
 * A value given for an attribute is not valid for it.
 */
public class InvalidAttributeValueException extends AFException {

    public InvalidAttributeValueException() {
    }

    public InvalidAttributeValueException(String msg) {
        super(msg);
    }
}
