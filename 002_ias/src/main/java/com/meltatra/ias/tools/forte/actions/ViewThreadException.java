package com.meltatra.ias.tools.forte.actions;

/**
 * A log viewer could not be made.
 */
public class ViewThreadException extends Exception {

    public ViewThreadException(String msg) {
        super(msg);
    }
}
