package com.meltatra.ias.admin.servermodel.beans;

import com.meltatra.ias.admin.servermodel.controllers.Controller;

import java.io.Serializable;

/**
 * This class is the model layer for auth-db component. 
 */
public class AuthDb extends ServerComponent
    implements Serializable
{
    /**
     * Constructor.
     */
    public AuthDb (String identifier, String displayName)
    {
        // Both values go unchanged to ServerComponent, which holds the identifier and display name
        // for this bean.
        super(identifier, displayName);
    }
	
    public Controller getController() 
    {
        return null; // to be implemented
    }
}
