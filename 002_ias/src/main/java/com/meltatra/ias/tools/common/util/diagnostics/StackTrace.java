package com.meltatra.ias.tools.common.util.diagnostics;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The stack trace of a throwable, or of the place where it is made, as text for the Reporter.
 */
public class StackTrace {

    private final Throwable throwable;

    /** The stack trace of the caller. */
    public StackTrace() {
        this(new Throwable("Stack trace"));
    }

    public StackTrace(Throwable t) {
        throwable = t;
    }

    public String toString() {
        StringWriter s = new StringWriter();
        throwable.printStackTrace(new PrintWriter(s));
        return s.toString();
    }
}
