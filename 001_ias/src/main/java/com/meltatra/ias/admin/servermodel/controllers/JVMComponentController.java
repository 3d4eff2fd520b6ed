/*
 * Sends the JVM requests to the component's MBean through the inherited attribute and invoke
 * calls. Options go through the "jvmOptions" attribute, and profiler requests go to named
 * operations. The profiler bean is looked up on the JVM bean by the name the MBean reports.
 */
package com.meltatra.ias.admin.servermodel.controllers;

import com.meltatra.ias.admin.common.exception.AFException;
import com.meltatra.ias.admin.servermodel.beans.JVMComponentBean;
import com.meltatra.ias.admin.servermodel.beans.Profiler;

/**
 * Carries out the requests of the JVM configuration: its options and its profiler.
 */
public class JVMComponentController extends ServerComponentController {

    /**
     * Kept as the JVM bean type, not only as the inherited component, so that getProfiler can ask
     * it for a profiler by name.
     */
    private final JVMComponentBean jvm;

    public JVMComponentController(JVMComponentBean jvm) {
        super(jvm);
        this.jvm = jvm;
    }

    public String[] getJvmOptions() throws AFException {
        return (String[]) getAttribute("jvmOptions");
    }

    public void setJvmOptions(String[] jvmOptions) throws AFException {
        setAttribute("jvmOptions", jvmOptions);
    }

    public void createProfiler(String debugOptions) throws AFException {
        invoke("createProfiler", new String[] {debugOptions});
    }

    public boolean isProfilerExists() throws AFException {
        return ((Boolean) invoke("isProfilerExists", new String[0])).booleanValue();
    }

    /**
     * @return the profiler, or null when the JVM has none
     */
    public Profiler getProfiler() throws AFException {
        // The MBean gives a null name when no profiler exists, so null is returned without asking
        // the bean. Otherwise the bean supplies the Profiler of that name.
        String name = (String) invoke("getProfilerName", new String[0]);
        return name == null ? null : jvm.getProfiler(name);
    }

    public void deleteProfiler() throws AFException {
        invoke("deleteProfiler", new String[0]);
    }
}
