package com.meltatra.ias.tools.forte;

import com.meltatra.ias.tools.common.util.diagnostics.ReporterWriter;

import org.openide.windows.IOProvider;

/**
 * A ForteReporterWriter object writes messages which are made either through
 * the Reporter class or through the System.out or System.err print messages.
 */
public class ForteReporterWriter extends ReporterWriter {

    /**
     * Create a ForteReporterWriter.
     */
    public ForteReporterWriter() {
        super("");
    }

    /**
     * The method that is making the calls for writting to the output window.
     */
    protected void println(int severity, String s) {  
        // Severity is ignored: every message, whatever its level, is printed as one line to the
        // default standard output tab of the IDE.
        IOProvider.getDefault().getStdOut().println(s);
    }

}
