/*
 * Reads and writes the profiler's JVM options as the "jvmOptions" attribute of its MBean, through
 * the inherited attribute calls. Errors surface as the inherited methods' AF exceptions.
 */
package com.meltatra.ias.admin.servermodel.controllers;

import com.meltatra.ias.admin.common.exception.AFException;
import com.meltatra.ias.admin.servermodel.beans.Profiler;

/**
 * Carries out the requests of the profiler: its JVM options.
 */
public class ProfilerController extends ServerComponentController {

    public ProfilerController(Profiler profiler) {
        super(profiler);
    }

    public String[] getJvmOptions() throws AFException {
        return (String[]) getAttribute("jvmOptions");
    }

    public void setJvmOptions(String[] jvmOptions) throws AFException {
        setAttribute("jvmOptions", jvmOptions);
    }
}
