/*
 * Contract for reading and changing a component's configuration attributes, one at a time or as an
 * AttributeList, with lookup of an attribute's default value and an applyChanges step.
 */
package com.meltatra.ias.admin.servermodel.controllers;

import com.meltatra.ias.admin.common.exception.AFException;
import com.meltatra.ias.admin.common.exception.AFTargetNotFoundException;
import com.meltatra.ias.admin.common.exception.AccessViolationException;
import com.meltatra.ias.admin.common.exception.AttributeNotFoundException;
import com.meltatra.ias.admin.common.exception.InvalidAttributeValueException;

import javax.management.AttributeList;

/**
 * Reads and changes the configuration attributes of a server component.
 */
public interface ConfigurationController extends Controller {

    /**
     * The single-attribute methods declare their exact failures, while the list, default and apply
     * methods declare only AFException.
     */
    Object getAttribute(String name)
        throws AttributeNotFoundException, AccessViolationException, AFTargetNotFoundException;

    void setAttribute(String name, Object value)
        throws AttributeNotFoundException, InvalidAttributeValueException, AccessViolationException,
        AFTargetNotFoundException;

    AttributeList getAttributes(String[] names) throws AFException;

    /**
     * @return the attributes that were set
     */
    AttributeList setAttributes(AttributeList list) throws AFException;

    Object getDefaultAttributeValue(String name) throws AFException;

    void applyChanges() throws AFException;
}
