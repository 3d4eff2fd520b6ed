/*
 * Discards every print, close and flush; GenericOutput swaps it in for a null stream, failed setup
 * or after close.
 */
package com.meltatra.ias.tools.cli.framework;

/**
 * Null strategy implementation: swallows all output.
 *
 */
class NullOutput implements IOutput {
    public void print(String s) {
    }
	public void print(Object obj) {
	}
    public void println(String s) {
    }
	public void println(Object obj) {
	}
    public void close() {
    }
    public void flush() {
    }
}
