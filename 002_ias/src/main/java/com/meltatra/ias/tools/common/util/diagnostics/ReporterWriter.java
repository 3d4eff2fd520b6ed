package com.meltatra.ias.tools.common.util.diagnostics;

/**
 * Where the Reporter writes its messages: by default the error stream, each line after the
 * given prefix. Subclasses write elsewhere by overriding println.
 */
public class ReporterWriter {

    private final String prefix;

    public ReporterWriter(String prefix) {
        this.prefix = prefix;
    }

    /**
     * Writes one message of the given severity (one of the Reporter's levels).
     */
    protected void println(int severity, String s) {
        System.err.println(prefix + s);
    }
}
