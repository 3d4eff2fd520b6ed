/*
 * Creates a JMS resource of one of four JMS types on the selected server instance, then applies
 * optional settings. validateOptions rejects any resource type outside the four constants before
 * runCommand does any work. runCommand then reads the type, takes the resource name from the first
 * operand and builds the enabled, description and property attributes. It creates the resource and
 * applies the attributes to it in a second step.
 */
package com.meltatra.ias.tools.cli;

import com.meltatra.ias.admin.servermodel.AppServerInstance;
import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.tools.cli.framework.CommandException;
import com.meltatra.ias.tools.cli.framework.CommandValidationException;
import com.meltatra.ias.tools.cli.framework.Operand;

import java.util.Enumeration;
import java.util.Properties;

import javax.management.Attribute;
import javax.management.AttributeList;

/**
 * Create JMS Resource command class.
 *
 * usage: create-jms-resource --resourcetype javax.jms.Queue [--enabled true]
 *                   [--description description] [--property prop]
 *                   resourcename
 */

public class CreateJMSResourceCommand extends BaseResourceCommand {

    /**
     * Required. Name of the resource type.
     */
    private static final String RESOURCE_TYPE = "resourcetype";

    /**
     * Optional. 
     */
    private static final String ENABLED = "enabled";

    /**
     * Optional.
     */
    private static final String DESCRIPTION = "description";

    /**
     * The only accepted resource types, compared with equals, so case and spelling must match
     * exactly.
     */
    private static final String QUEUE = "javax.jms.Queue";
    private static final String TOPIC = "javax.jms.Topic";
    private static final String QUEUE_FACTORY = "javax.jms.QueueConnectionFactory";
    private static final String TOPIC_FACTORY = "javax.jms.TopicConnectionFactory";


    /**
     * Validate command specific options.
     *
     * @return True if the given options are valid, false otherwise.
     */
    public boolean validateOptions() 
        throws CommandValidationException 
    {
        // Runs the base checks first; the resource type is examined only when they pass.
        boolean status = super.validateOptions();

        if (! status ) {
            return status;
        }

        String resType = findOption(RESOURCE_TYPE).getValue();
        // For example, javax.jms.Topic passes, while javax.jms.topic raises InvalidResourceType.
        if ( !(resType.equals(QUEUE) || resType.equals(TOPIC) || 
                resType.equals(QUEUE_FACTORY) || resType.equals(TOPIC_FACTORY)) ) {
            throw new CommandValidationException(getLocalizedString(
                            "InvalidResourceType", 
                            new Object[] { resType }));
        }
        return status;
    }

    /**
     * Execute the create JMS Resource command.
     */
    public void runCommand()
        throws CommandException, CommandValidationException 
    {
        String resourceID = null;
        String resourceType = null;
        AttributeList attrList = null;
        AppServerInstance server = null;

        // A false result ends the command quietly, with no message and no exception.
        if (!validateOptions()) {
            return;
        }

        /* Call MBean methods to do actual processing.
         */
        try {
            resourceType = findOption(RESOURCE_TYPE).getValue();

            // find name of the resource
            Operand op = (Operand) getOperands().get(0);
            resourceID = op.getName();

            // get the attributes specified in the command line.
            attrList = getAttributeList();
            // The attribute list is built before this lookup, so a failure while building it stops
            // the command with nothing created.
            server = getServerInstanceManager().
                                getServerInstance(getInstanceOption());
            server.createJMSResource(resourceID, resourceType);
        } catch (Exception ex) {
            Debug.printStackTrace(ex);
            printError(getLocalizedString("CannotCreateJMSResource"));

            throw new CommandException(ex.getLocalizedMessage());
        }
        // Success is printed once the resource exists, before the optional attributes are applied.
        printMessage(getLocalizedString("CreatedJMSResource") + " = "
                                            + resourceID);

        try {
            // Skipped when none of --enabled, --description or --property was given.
            if ((attrList != null) && (! attrList.isEmpty()) ) {
                AttributeList invalidAttrs = server.getJMSResource(resourceID).setAttributes(attrList);
                // setAttributes returns the attributes it could not set, and validateAttributeList
                // receives both the requested list and that rejected list.
                validateAttributeList(attrList, invalidAttrs);
            }
        } catch (Exception e) {
            Debug.printStackTrace(e);
            // The resource was already created at this point; only applying the optional settings
            // failed.
            printError(getLocalizedString("UseDefaultAttribute"));
            throw new CommandException(e.getLocalizedMessage());
        }

        Debug.println(getClass().getName() + " : Command executed");
    }

    private AttributeList getAttributeList() 
        throws CommandValidationException
    {
        String propertyName = null;
        String propertyValue = null;
        Attribute attr = null;
        AttributeList attrList = new AttributeList();

        if (findOption(ENABLED) != null) {
            attr = new Attribute("enabled", getBooleanOptionValue(ENABLED));
            attrList.add(attr);
        }
        if (findOption(DESCRIPTION) != null) {
            attr = new Attribute("description", getOptionValue(DESCRIPTION));
            attrList.add(attr);
        }

        Properties props = getProperties();
        String prefix = "property.";
        Enumeration propNames = props.propertyNames();
        while (propNames.hasMoreElements()) {
            propertyName = (String) propNames.nextElement();
            propertyValue = (String) props.get(propertyName);
            // Each property gets the property. prefix, so a property named imqDestinationName with
            // value q1 becomes the attribute property.imqDestinationName = q1.
            attr = new Attribute(prefix + propertyName, propertyValue);
            attrList.add(attr);
            Debug.println("Property(name,value) = " + propertyName + " , " + propertyValue);
        }

        return attrList;
    }
}
