/*
 * Creates a JDBC resource bound to a connection pool that must already exist on the selected
 * server instance. runCommand reads the pool id and takes the resource name from the first
 * operand. It then scans the instance's pools to confirm the pool id is present, builds the
 * optional enabled and description attributes, and only then creates the resource. The attributes
 * are applied to the new resource afterwards, in a separate step.
 */
package com.meltatra.ias.tools.cli;

import com.meltatra.ias.admin.servermodel.AppServerInstance;
import com.meltatra.ias.admin.servermodel.beans.JDBCConnectionPool;
import com.meltatra.ias.admin.servermodel.util.ServerModelIterator;
import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.tools.cli.framework.CommandException;
import com.meltatra.ias.tools.cli.framework.CommandValidationException;
import com.meltatra.ias.tools.cli.framework.Operand;

import javax.management.Attribute;
import javax.management.AttributeList;

/**
 * Create JDBC Resource command class.
 *
 * usage: create-jdbc-resource <Resource-id> --connectionpoolid <connectionpoolid>
 */

public class CreateJDBCResourceCommand extends BaseResourceCommand {

    /**
     * Name of the connection pool.
     */
    private static final String CONNECTION_POOL_ID = "connectionpoolid";

    /**
     * Optional. 
     */
    private static final String ENABLED = "enabled";

    /**
     * Optional.
     */
    private static final String DESCRIPTION = "description";

    /**
     * Validate command specific options.
     *
     * @return True if the given options are valid, false otherwise.
     */
    public boolean validateOptions() 
        throws CommandValidationException 
    {
        // Adds no checks of its own; whether the referenced pool exists is checked in runCommand
        // against the server.
        return super.validateOptions();
    }

    /**
     * Execute the create JDBC Resource command.
     */
    public void runCommand()
        throws CommandException, CommandValidationException 
    {
        String resourceID = null;
        String connectionPoolID = null;
        AttributeList attrList = null;
        AppServerInstance server = null;

        if (!validateOptions()) {
            return;
        }

        /* Call MBean methods to do actual processing.
         */
        try {
            connectionPoolID = findOption(CONNECTION_POOL_ID).getValue();

            // find name of the resource
            Operand op = (Operand) getOperands().get(0);
            resourceID = op.getName();

            server = getServerInstanceManager().
                                getServerInstance(getInstanceOption());

            ServerModelIterator poolIter = 
                    server.getJDBCConnectionPools();
            JDBCConnectionPool pool = null;
            boolean exists = false;
            String poolName = null;
            // A linear scan that stops at the first pool whose name attribute equals the id. The
            // match is exact and case-sensitive, so an id of Pool1 does not match a pool named
            // pool1.
            while (poolIter.hasNext()) {
                pool = (JDBCConnectionPool)poolIter.next();
                poolName = (String)pool.getAttribute("name");
                if (poolName.equals(connectionPoolID)) {
                    exists = true;
                    break;
                }
            }
            // This CommandValidationException is caught below and rethrown as a CommandException
            // after CannotCreateJDBCResource is printed.
            if (!exists) {
                throw new CommandValidationException 
                            (getLocalizedString(
                                "ReferenceNotExists", 
                                new Object[] { connectionPoolID }));
            }


            // get the attributes specified in the command line.
            attrList = getAttributeList();

            // Reached only when the pool was found and the optional attributes were built.
            server.createJDBCResource(resourceID, connectionPoolID);
        } catch (Exception ex) {
            Debug.printStackTrace(ex);
            printError(getLocalizedString("CannotCreateJDBCResource"));

            throw new CommandException(ex.getLocalizedMessage());
        }
        // Success is printed once the resource exists, before the optional attributes are applied.
        printMessage(getLocalizedString("CreatedJDBCResource") + " = "
                                            + resourceID);

        try {
            if ((attrList != null) && (! attrList.isEmpty()) ) {
                // setAttributes returns the attributes it could not set, and validateAttributeList
                // compares them with the requested list.
                AttributeList invalidAttrs = server.getJDBCResource(resourceID).setAttributes(attrList);
                validateAttributeList(attrList, invalidAttrs);
            }
        } catch (Exception e) {
            Debug.printStackTrace(e);
            // The resource was already created at this point; only applying enabled or description
            // failed.
            printError(getLocalizedString("UseDefaultAttribute"));
            throw new CommandException(e.getLocalizedMessage());
        }

        Debug.println(getClass().getName() + " : Command executed");
    }

    /**
     * Returns an empty list when neither --enabled nor --description is present; no --property
     * pairs are collected for this command.
     */
    private AttributeList getAttributeList() 
        throws CommandValidationException 
    {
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

        return attrList;
    }
}
