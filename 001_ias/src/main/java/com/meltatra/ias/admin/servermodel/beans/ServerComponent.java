package com.meltatra.ias.admin.servermodel.beans;

import com.meltatra.ias.admin.common.exception.AFException;
import com.meltatra.ias.admin.common.exception.AFTargetNotFoundException;
import com.meltatra.ias.admin.common.exception.AccessViolationException;
import com.meltatra.ias.admin.common.exception.AttributeNotFoundException;
import com.meltatra.ias.admin.common.exception.InvalidAttributeValueException;
import com.meltatra.ias.admin.servermodel.Controllable;
import com.meltatra.ias.admin.servermodel.context.ContextHolder;
import com.meltatra.ias.admin.servermodel.controllers.ConfigurationController;
import com.meltatra.ias.admin.servermodel.controllers.Controller;
import com.meltatra.ias.admin.servermodel.controllers.ServerComponentController;
import com.meltatra.ias.admin.util.ArgChecker;

import javax.management.AttributeList;

/**
 * Base class for all Server components.
 */
public abstract class ServerComponent
    implements Controllable {

    /**
     *	The identifier of this component, typically the JMX ObjectName that this component represents.
     */
    protected final String identifier;

    /**
     *	This is the name of the server component as it is displayed in the tree view of the admin
     */
    private String displayName;

    /**
     * Subclasses hand this holder on to the child beans they create.
     */
    private ContextHolder contextHolder;

    private boolean isChanged = false;

    /**
     * Transient, and created only by the identifier constructors. The no-argument constructor
     * leaves it null.
     */
    private transient ConfigurationController configController;

    /**
     * A serializable subclass is deserialized through the no-argument constructor of its first
     * non-serializable superclass, which is this class. It sets identifier to null and creates no
     * configuration controller.
     */
    protected ServerComponent() {
        identifier = null;
    }

    protected ServerComponent(String identifier) {
        // The identifier is checked before any field is assigned.
        ArgChecker.checkValid(identifier, "identifier");
        this.identifier = identifier;
        configController = new ServerComponentController(this);
    }

    protected ServerComponent(String identifier, String displayName) {
        // Chains so that validation and controller creation happen in one place before the display
        // name is set.
        this(identifier);
        this.displayName = displayName;
    }

    /**
     *	Get the identifier of this component, typically the ObjectName that the
     *	component represents.
     */
    public String getIdentifier() {
        return identifier;
    }

    /**
     *	Get the display name of this component, typically the component name.
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     *	Return an object that can control this component.
     */
    public abstract Controller getController();

    //  -----------------------------    Getters
    // ----------------------
    /**
     *	Retrieves the named property from the Server.
     */
    public Object getAttribute(String name)
        throws AttributeNotFoundException, AccessViolationException, AFTargetNotFoundException {
        // All attribute access below delegates to configController and reads or writes through it.
        return configController.getAttribute(name);
    }

    //  -----------------------------    Setters ----------------------
    /**
     *	Sets the named property to the Server.
     */
    public void
        setAttribute(String attrName, Object attrValue)
        throws
        AttributeNotFoundException,
        InvalidAttributeValueException,
        AccessViolationException,
        AFTargetNotFoundException {
        configController.setAttribute(attrName, attrValue);
    }

    public AttributeList getAttributes(String[] attrNames) throws AFException {
        return configController.getAttributes(attrNames);
    }

    public AttributeList setAttributes(AttributeList list) throws AFException {
        return configController.setAttributes(list);
    }

    public Object getDefaultAttributeValue(String attrName) throws AFException {
        return configController.getDefaultAttributeValue(attrName);
    }

    public void applyChanges() throws AFException {
        configController.applyChanges();
    }

    //	TBD
    public String[] queryAttributeNames() {
        // Always returns null.
        return null;
    }

    public void setContextHolder(ContextHolder contextHolder) {
        this.contextHolder = contextHolder;
    }

    public ContextHolder getContextHolder() {
        return contextHolder;
    }

    public String toString() {
        // The display name takes precedence. Beans built with only an identifier print that
        // identifier.
        return (displayName != null) ? displayName : identifier;
    }

}
