/*
 * Client admin object for a JVM profiler whose JVM option reads and writes are forwarded to a
 * ProfilerController created in the constructor. JVMComponentBean.getProfiler(String) builds
 * instances using the profiler's ObjectName string as identifier and the profiler name as display
 * name.
 */
package com.meltatra.ias.admin.servermodel.beans;

import com.meltatra.ias.admin.common.exception.AFException;
import com.meltatra.ias.admin.servermodel.controllers.Controller;
import com.meltatra.ias.admin.servermodel.controllers.ProfilerController;

import java.io.Serializable;

public class Profiler
extends ServerComponent implements Serializable {

	/**
	 * Transient, so a deserialized profiler holds null here.
	 */
	private transient ProfilerController controller;

	public Profiler(String identifier, String displayName) {
		super(identifier, displayName);

		controller = new ProfilerController(this);
	}

	/* (non-Javadoc)
	 * @see com.meltatra.ias.admin.servermodel.beans.ServerComponent#getController()
	*/
	public Controller getController() {
		return controller;
	}

	public String[] getJvmOptions() throws AFException
	{
		return controller.getJvmOptions();
	}

	public void setJvmOptions(String[] jvmOptions) throws AFException
	{
		controller.setJvmOptions(jvmOptions);
	}
}
