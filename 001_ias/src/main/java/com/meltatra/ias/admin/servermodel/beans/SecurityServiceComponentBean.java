/*
 * Client admin object for the security service that forwards auth-realm creation, deletion and
 * listing to a SecurityServiceComponentController built in the constructor. getAuthRealm instead
 * builds an AuthRealm locally: it validates the realm name and derives the realm's JMX object name
 * from the realm name plus the instance-name key of this bean's identifier. The new object gets
 * this bean's context holder. getInstanceName supplies that key, returning null when the
 * identifier cannot be parsed or lacks it.
 */
package com.meltatra.ias.admin.servermodel.beans;

import com.meltatra.ias.admin.common.ObjectNames;
import com.meltatra.ias.admin.common.exception.AFException;
import com.meltatra.ias.admin.servermodel.controllers.Controller;
import com.meltatra.ias.admin.servermodel.controllers.SecurityServiceComponentController;
import com.meltatra.ias.admin.servermodel.util.ServerModelIterator;
import com.meltatra.ias.admin.util.ArgChecker;
import com.meltatra.ias.admin.util.Assert;
import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.admin.util.ExceptionUtil;
import com.meltatra.ias.admin.util.StringValidator;

import java.io.Serializable;

import javax.management.ObjectName;

/**
 * This is a client server control and configuration object for the Security Service Component.
 *
 */
public class SecurityServiceComponentBean
    extends ServerComponent
    implements Serializable {

    private transient SecurityServiceComponentController controller;

    /**
     * Constructor.
     */
    public SecurityServiceComponentBean(String identifier) {
        // Uses the one-argument base constructor, so the display name stays null and toString
        // shows the identifier.
        super(identifier);
        controller = new SecurityServiceComponentController(this);
    }

    public Controller getController() {
        return controller;
    }

    /**
     *	Creates an Authrealm.
     */
    public void createAuthRealm(String name, String frequentPollingIntervalSecond) throws AFException {
        // The polling interval is taken as a string and passed on without conversion.
        controller.createAuthRealm(name, frequentPollingIntervalSecond);
    }

    /**
     *	Deletes an Authrealm.
     */
    public void deleteAuthRealm(String realmName) throws AFException {
        controller.deleteAuthRealm(realmName);
    }

    /**
     *	Returns the existing auth realms.
     */
    public ServerModelIterator getAuthRealms() throws AFException {
        return controller.getAuthRealms();
    }

    /**
     * Get the Auth Realm child
     */
    public AuthRealm getAuthRealm(String realmName) {
        // Rejects the name through StringValidator before any object name is derived.
        ArgChecker.checkValid(realmName, "realmName", StringValidator.getInstance());
        ObjectName authRealmObjectName =
            ObjectNames.getAuthRealmObjectName(this.getInstanceName(), realmName);
        Assert.assertit(authRealmObjectName != null, "null value returned");

        AuthRealm authRealm =
            new com.meltatra.ias.admin.servermodel.beans.AuthRealm(authRealmObjectName.toString(), realmName);
        // Copies the holder reference current at call time.
        authRealm.setContextHolder(getContextHolder());
        return authRealm;
    }

    /**
     * Exceptions from parsing are printed and ignored, so callers must expect null.
     */
    public String getInstanceName()
    {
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
