/*
 * Prints to a stream, and close closes that stream. The Object overloads print the object's
 * toString, so a null object throws NullPointerException.
 */
package com.meltatra.ias.tools.cli.framework;

import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Output to a stream.
 */
public class Output implements IOutput {

    private final PrintStream out;

    public Output(OutputStream os, boolean autoflush) {
        // A given PrintStream is used as it is, so autoflush is then ignored.
        out = (os instanceof PrintStream) ? (PrintStream) os : new PrintStream(os, autoflush);
    }

    public void println(String msg) {
        out.println(msg);
    }

    public void println(Object obj) {
        out.println(obj.toString());
    }

    public void print(String msg) {
        out.print(msg);
    }

    public void print(Object obj) {
        out.print(obj.toString());
    }

    public void close() {
        out.close();
    }

    public void flush() {
        out.flush();
    }
}
