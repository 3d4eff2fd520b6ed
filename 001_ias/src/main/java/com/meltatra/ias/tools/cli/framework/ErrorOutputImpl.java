package com.meltatra.ias.tools.cli.framework;

import java.io.OutputStream;

/**
 * Reports all error output for the command line utility framework. 
 * 
 */
public class ErrorOutputImpl extends GenericOutput 
    implements IErrorOutput {


	/**
	 * Constructor - sends error output to the given stream.
	 */
    public ErrorOutputImpl(OutputStream os, boolean autoflush) {

        // A null stream yields an output that discards everything; see GenericOutput.
        super(os, autoflush);
    }

}
