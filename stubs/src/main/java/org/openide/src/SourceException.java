/*
 * Stand-in for the old IDE's source model (org.openide.src), which no registry serves:
 * the failure to change a source element.
 */
package org.openide.src;

/** Thrown when a source element cannot be changed. */
public class SourceException extends Exception {

    public SourceException() {
    }

    /** @param msg the message to show */
    public SourceException(String msg) {
        super(msg);
    }
}
