/*
 * Client admin object for a Java virtual machine component. JVM option and most profiler calls go
 * to a JVMComponentController built in the constructor. getProfiler(String) instead builds a
 * Profiler locally, using getInstanceName to parse this bean's identifier as a JMX ObjectName and
 * feeding its instance-name key to ObjectNames. The new Profiler copies whatever context holder
 * this bean holds at call time, which is null if none was set.
 */
package com.meltatra.ias.admin.servermodel.beans;

import com.meltatra.ias.admin.common.ObjectNames;
import com.meltatra.ias.admin.common.exception.AFException;
import com.meltatra.ias.admin.servermodel.controllers.Controller;
import com.meltatra.ias.admin.servermodel.controllers.JVMComponentController;
import com.meltatra.ias.admin.util.ArgChecker;
import com.meltatra.ias.admin.util.Assert;
import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.admin.util.ExceptionUtil;
import com.meltatra.ias.admin.util.StringValidator;

import java.io.Serializable;

import javax.management.ObjectName;

public class JVMComponentBean
    extends ServerComponent
    implements Serializable {

    private final static String JVM = "Java Virtual Machine";

    private transient JVMComponentController controller;

    public JVMComponentBean(String identifier) {
        // Passes a fixed display name, so toString shows this label rather than the identifier.
        super(identifier, JVM);
        controller = new JVMComponentController(this);
    }

    public Controller getController() {
        return controller;
    }

    public String[] getJvmOptions() throws AFException {
        return controller.getJvmOptions();
    }

    public void setJvmOptions(String[] jvmOptions) throws AFException {
        controller.setJvmOptions(jvmOptions);
    }

    public void createProfiler(String debugOptions) throws AFException {
        controller.createProfiler(debugOptions);
    }

    public boolean isProfilerExists() throws AFException {
        return controller.isProfilerExists();
    }

    public Profiler getProfiler() throws AFException {
        return controller.getProfiler();
    }

    /**
     * Makes no controller call, unlike the no-argument overload. profilerName only becomes the
     * display name, while the profiler's identifier depends solely on this bean's instance name.
     */
    public Profiler getProfiler(String profilerName) {
        ArgChecker.checkValid(
            profilerName, "name", StringValidator.getInstance());

        //create the object name for profiler using the instance name
        ObjectName profilerObjName =
            ObjectNames.getProfilerObjectName(getInstanceName());

        Assert.assertit(profilerObjName != null, "null value returned");

        Profiler profiler =
            new com.meltatra.ias.admin.servermodel.beans.Profiler(
                profilerObjName.toString(),
                profilerName);
        // Copies the current reference, so a later setContextHolder on this bean does not reach
        // the returned profiler.
        profiler.setContextHolder(getContextHolder());
        return profiler;
    }

    public void deleteProfiler() throws AFException {
        controller.deleteProfiler();
    }

    /**
     * Returns null both when the identifier is not a valid ObjectName and when it has no
     * instance-name key. In the first case the exception is printed and swallowed. For example, an
     * identifier whose key list contains instance-name=server1 yields "server1".
     */
    public String getInstanceName() {
        String instanceName = null;
        try {
            String name = getIdentifier();
            ObjectName objName = new ObjectName(name);
            instanceName = objName.getKeyProperty("instance-name");
        } catch (Exception e) {
            Debug.printStackTrace(e);
            ExceptionUtil.ignoreException(e);
        }
        return instanceName;
    }
}
