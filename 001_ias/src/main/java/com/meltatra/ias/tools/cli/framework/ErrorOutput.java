package com.meltatra.ias.tools.cli.framework;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Encapsulate error output. 
 * 
 */
public class ErrorOutput {

    // initialize by default to System.err, but allow user to set
    // to something else
    private static IErrorOutput sErrorOutputImpl
	= new ErrorOutputImpl(System.err, false);
    // the output of the file that setFile opened, the only output it closes
    private static IErrorOutput sFileErrorOutputImpl;

    /**
     * Sets the error reporting mode ot report error output to an OutputStream.
     * @param os stream to write error output to
     * @param autoflush flush up connection upon each error
     */
    public static IErrorOutput createErrorOutput(OutputStream os, boolean autoflush) {
        // This replaces the shared instance without closing the previous one, unlike setFile.
        sErrorOutputImpl = new ErrorOutputImpl(os, autoflush);
        return sErrorOutputImpl;
    }


    public static void print(Object obj) {
	// obj must not be null, since toString is called on it.
	sErrorOutputImpl.print(obj.toString());
    }

    public static void println(Object obj) {
	sErrorOutputImpl.println(obj.toString());
    }

    /**
     * Allow user to set an error file. 
     */
    public static void setFile(String fname) throws IOException {
	// The file is opened before the old output is closed, so a failed open keeps the current
	// output.
	FileOutputStream fos = new FileOutputStream(fname);
	if (sErrorOutputImpl == sFileErrorOutputImpl) {
	    sErrorOutputImpl.close();
	}
	sErrorOutputImpl = sFileErrorOutputImpl = new ErrorOutputImpl(fos, true);
    }

}
