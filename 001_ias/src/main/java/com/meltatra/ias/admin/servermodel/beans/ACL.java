package com.meltatra.ias.admin.servermodel.beans;

import com.meltatra.ias.admin.servermodel.controllers.Controller;

import java.io.Serializable;

/**
 * This class is the model layer for Nas's acl component. 
 */
public class ACL extends ServerComponent
    implements Serializable
{
    /**
    * Constructor.
    */
    public ACL (String identifier, String displayName)
    {
	// Both values go unchanged to ServerComponent; HttpServiceComponentBean.getAcl passes the
	// ACL's object name and its id.
	super(identifier, displayName);
    }
	
    public Controller getController()
    {
	return null; // to be implemented
    }
}
