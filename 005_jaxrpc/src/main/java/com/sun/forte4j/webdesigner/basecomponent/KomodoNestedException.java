package com.sun.forte4j.webdesigner.basecomponent;

/** A generator failure caused by another exception, which it carries as its cause. */
public class KomodoNestedException extends KomodoException {
    public KomodoNestedException(Exception cause) {
        super(cause.toString());
        initCause(cause);
    }
}
