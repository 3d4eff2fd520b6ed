package com.meltatra.ias.admin.servermodel.beans;

import com.meltatra.ias.admin.servermodel.controllers.Controller;

import java.io.Serializable;

/**
 * This is a client server admin echo object for a Message Driven Bean Component.
 */
public class MDBComponentBean
	extends DeployedEJBComponentBean
	implements Serializable
{
	/**
	 * Constructor
	 */
	public MDBComponentBean(String identifier, String displayName)
	{
		super(identifier, displayName);
	}
    /**
     * No controller is attached to message driven beans, so callers must handle null.
     */
    public Controller getController() { return null; }

}
