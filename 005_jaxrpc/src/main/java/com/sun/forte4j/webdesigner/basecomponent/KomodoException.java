package com.sun.forte4j.webdesigner.basecomponent;

/** A failure of a web-designer generator, with a message for the user. */
public class KomodoException extends Exception {
    public KomodoException(String message) {
        super(message);
    }
}
