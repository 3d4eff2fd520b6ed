/*
 * Turns a component's identifier into a JMX ObjectName and sends each request to a fresh
 * SOMRequestDispatcher built from the component's context holder. Attribute reads and writes
 * narrow the dispatcher's exceptions to those their signatures declare. Operations are invoked by
 * name, and the string-only form builds the signature itself. getElements lists ids through an
 * operation and builds a bean for each, passing on this component's context holder, so the beans'
 * own requests reach the same admin server.
 */
package com.meltatra.ias.admin.servermodel.controllers;

import com.meltatra.ias.admin.common.ObjectNames;
import com.meltatra.ias.admin.common.exception.AFException;
import com.meltatra.ias.admin.common.exception.AFTargetNotFoundException;
import com.meltatra.ias.admin.common.exception.AccessViolationException;
import com.meltatra.ias.admin.common.exception.AttributeNotFoundException;
import com.meltatra.ias.admin.common.exception.InvalidAttributeValueException;
import com.meltatra.ias.admin.servermodel.beans.ServerComponent;
import com.meltatra.ias.admin.servermodel.util.ServerModelIterator;

import java.util.Vector;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

/**
 * Carries out the requests of a server component on the MBean that its identifier names: its
 * attributes and its operations. The controllers of the components that have operations of their
 * own build on it.
 */
public class ServerComponentController implements ConfigurationController {

    /**
     * Supplies the identifier and context holder, both read again on every request rather than
     * cached.
     */
    protected final ServerComponent component;

    public ServerComponentController(ServerComponent component) {
        this.component = component;
    }

    public Object getAttribute(String name)
        throws AttributeNotFoundException, AccessViolationException, AFTargetNotFoundException {
        // The three declared exceptions pass through unchanged. Any other AFException, for example
        // a failed MBean operation, is rethrown as AFTargetNotFoundException with the same
        // message.
        try {
            return getDispatcher().getAttribute(getObjectName(), name);
        } catch (AttributeNotFoundException | AccessViolationException | AFTargetNotFoundException e) {
            throw e;
        } catch (AFException e) {
            throw new AFTargetNotFoundException(e.getMessage());
        }
    }

    public void setAttribute(String name, Object value)
        throws AttributeNotFoundException, InvalidAttributeValueException, AccessViolationException,
        AFTargetNotFoundException {
        // The same narrowing as getAttribute, with InvalidAttributeValueException also passed
        // through.
        try {
            getDispatcher().setAttribute(getObjectName(), new Attribute(name, value));
        } catch (AttributeNotFoundException | InvalidAttributeValueException | AccessViolationException
            | AFTargetNotFoundException e) {
            throw e;
        } catch (AFException e) {
            throw new AFTargetNotFoundException(e.getMessage());
        }
    }

    public AttributeList getAttributes(String[] names) throws AFException {
        return getDispatcher().getAttributes(getObjectName(), names);
    }

    public AttributeList setAttributes(AttributeList list) throws AFException {
        return getDispatcher().setAttributes(getObjectName(), list);
    }

    public Object getDefaultAttributeValue(String name) throws AFException {
        // The default comes from an MBean operation, not from a local table.
        return invoke("getDefaultAttributeValue", new String[] {name});
    }

    public void applyChanges() throws AFException {
        invoke("applyChanges", new String[0]);
    }

    /**
     * Invokes an operation of the component's MBean.
     */
    public Object invoke(String operation, Object[] params, String[] signature) throws AFException {
        return getDispatcher().invoke(getObjectName(), operation, params, signature);
    }

    /**
     * Invokes an operation whose parameters are all strings.
     */
    public Object invoke(String operation, String[] params) throws AFException {
        // One "java.lang.String" entry per parameter. Two parameters give {"java.lang.String",
        // "java.lang.String"}, and an empty array selects the operation that takes no parameters.
        String[] signature = new String[params.length];
        java.util.Arrays.fill(signature, String.class.getName());
        return invoke(operation, params, signature);
    }

    /**
     * Invokes an operation that lists the ids of elements of the component's server instance, and
     * makes a bean of the given class for each, named as ObjectNames names an element of that type.
     */
    public ServerModelIterator getElements(String listOperation, String type, Class beanClass)
        throws AFException {
        // A null id list is treated as empty, giving an empty iterator.
        String[] ids = (String[]) invoke(listOperation, new String[0]);
        Vector beans = new Vector();
        for (int i = 0; ids != null && i < ids.length; i++) {
            // The ObjectName of each element is built for this component's server instance, so
            // elements of the same type on other instances are not named.
            String identifier = ObjectNames.getElementObjectName(type, getInstanceName(), ids[i]).toString();
            try {
                // The bean class must declare a (String, String) constructor. setAccessible lets
                // it be non-public. It receives the object name string and the plain id.
                java.lang.reflect.Constructor constructor =
                    beanClass.getDeclaredConstructor(new Class[] {String.class, String.class});
                constructor.setAccessible(true);
                ServerComponent bean = (ServerComponent) constructor.newInstance(new Object[] {identifier, ids[i]});
                // Without the context holder, the new bean's own controller could not build a
                // dispatcher.
                bean.setContextHolder(component.getContextHolder());
                beans.add(bean);
            } catch (Exception e) {
                // Any reflection or cast failure stops the loop and throws an AFException with its
                // message. Beans already built are dropped.
                throw new AFException(e.getMessage());
            }
        }
        return new ServerModelIterator(beans);
    }

    /**
     * @return the server instance the component belongs to
     */
    protected String getInstanceName() {
        // Gives null when the identifier has no "instance-name" key.
        return getObjectName().getKeyProperty("instance-name");
    }

    private ObjectName getObjectName() {
        try {
            // Parsed again on each call. An identifier that is not a valid ObjectName throws
            // IllegalStateException carrying the identifier text.
            return new ObjectName(component.getIdentifier());
        } catch (MalformedObjectNameException e) {
            throw new IllegalStateException(component.getIdentifier());
        }
    }

    private SOMRequestDispatcher getDispatcher() {
        return SOMRequestDispatcher.getDispatcher(component.getContextHolder());
    }
}
