/*
 * Creates an IIOP listener on the ORB component of the selected server instance, then applies
 * optional settings to it. runCommand validates the options and reads the optional listener
 * address and the listener name from the first operand. It gathers the port, the enabled flag and
 * any --property pairs into a JMX AttributeList, and only then adds the listener. The attributes
 * are set on the new listener in a second step, so a failure there leaves the listener in place
 * with its creation-time values.
 */
package com.meltatra.ias.tools.cli;

import com.meltatra.ias.admin.servermodel.beans.ORBComponentBean;
import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.tools.cli.framework.CommandException;
import com.meltatra.ias.tools.cli.framework.CommandValidationException;
import com.meltatra.ias.tools.cli.framework.Operand;

import java.util.Enumeration;
import java.util.Properties;

import javax.management.Attribute;
import javax.management.AttributeList;

/**
 * Create IIOP Listener command class.
 *
 * usage: create-iiop-listener <listener-id> 
 *			[--target, -t target]
 *                      [--listeneraddress <ip-address>]
 *                      [--iiopport <portnumber>]
 *                      [--enabled <enabled>] [--property <property1>=<value>:
 *                      <property2>=<value>]
 */

public class CreateIIOPListenerCommand extends BaseOtherCommand {


    /**
     * Optional. IIOP port.
     */
    private static final String IIOP_PORT = "iiopport";

    /**
     * Optional. Whether IIOP connection is enabled.
     */
    private static final String ENABLED = "enabled";

    /**
     * Validate command specific options.
     *
     * @return True if the given options are valid, false otherwise.
     */
    public boolean validateOptions() 
        throws CommandValidationException 
    {
        // Adds no checks of its own; the listener's port and enabled values are checked only when
        // getAttributeList parses them.
        return super.validateOptions();
    }

    /**
     * Execute the create IIOP listener command.
     */
    public void runCommand()
        throws CommandException, CommandValidationException 
    {
        ORBComponentBean component = null;
        String listener = null;
        String listenerAddress = null;
        AttributeList attrList = null;

        // A false result ends the command quietly, with no message and no exception.
        if (!validateOptions()) {
            return;
        }

        /* Call MBean methods to do actual processing.
         */
        try {
            component = getServerInstanceManager().
                                    getServerInstance(getInstanceOption()).
                                    getORBComponent();

            // Any exception in this block, including a missing operand, is reported as
            // CannotCreateIIOPListener.
            if (findOption("listeneraddress") != null) {
                // Stays null when --listeneraddress is absent, and is then passed to
                // addIiopListener as null.
                listenerAddress = findOption("listeneraddress").getValue();
            }

            // find name of the listener
            Operand op = (Operand) getOperands().get(0);
            listener = op.getName();

            // get the attributes specified in the command line.
            attrList = getAttributeList();

            // The attribute list is built before this call, so an option that fails to parse stops
            // the command before any listener is added.
            component.addIiopListener(listenerAddress, listener);
        } catch (Exception ex) {
            Debug.printStackTrace(ex);
            printError(getLocalizedString("CannotCreateIIOPListener"));

            throw new CommandException(ex.getLocalizedMessage());
        }
        // Success is printed as soon as the listener exists, before the optional attributes are
        // applied.
        printMessage(getLocalizedString("CreatedIIOPListener",
                                            new Object[] { listener }));


        try {
            // An empty list means none of --iiopport, --enabled or --property was given, so the
            // listener keeps the values it was created with.
            if ((attrList != null) && (! attrList.isEmpty()) ) {
                AttributeList invalidAttrs = component.
                                        getIiopListener(listener).setAttributes(attrList);
                // setAttributes returns the attributes it could not set, and validateAttributeList
                // receives both the requested list and that rejected list.
                validateAttributeList(attrList, invalidAttrs);
            }
        } catch (Exception e) {
            Debug.printStackTrace(e);
            // The listener already exists at this point; only applying the extra settings failed.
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

        if (findOption(IIOP_PORT) != null) {
            // The --iiopport option is stored under the attribute name port, as an integer.
            attr = new Attribute("port", getIntegerOptionValue(IIOP_PORT));
            attrList.add(attr);
        }
        if (findOption(ENABLED) != null) {
            attr = new Attribute("enabled", getBooleanOptionValue(ENABLED));
            attrList.add(attr);
        }

        Properties props = getProperties();
        int numProps = props.size();
        if (numProps > 0) {
            String prefix = "property.";
            Enumeration propNames = props.propertyNames();
            while (propNames.hasMoreElements()) {
                propertyName = (String) propNames.nextElement();
                propertyValue = (String) props.get(propertyName);
                // Each property gets the property. prefix, so a property named ssl with value true
                // is sent as the attribute property.ssl = true.
                attr = new Attribute(prefix + propertyName, propertyValue);
                attrList.add(attr);

                Debug.println("Property(name,value) = " + propertyName + " , " + propertyValue);
            }
        }

        return attrList;
    }
}
