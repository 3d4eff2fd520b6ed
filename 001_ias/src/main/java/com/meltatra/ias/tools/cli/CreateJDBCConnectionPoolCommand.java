/*
 * Creates a JDBC connection pool on the selected server instance from a data source class name and
 * a pool name taken from the first operand, then applies optional pool settings. getAttributeList
 * turns each option present on the command line into a JMX Attribute named after the pool
 * attribute it sets. It checks the isolation level and the validation method against fixed lists,
 * and adds --property pairs under a property. prefix. runCommand builds this list before it
 * creates the pool and applies it to the new pool in a separate step afterwards.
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

public class CreateJDBCConnectionPoolCommand extends BaseResourceCommand {

    /**
     * Required. Datasource class name. 
     */
    private static final String DATA_SOURCE_CLASS = "datasourceclassname";

    /**
     * Optional. 
     */
    private static final String RES_TYPE = "restype";

    /**
     * Optional. Initial & minimum pool size.
     */
    private static final String STEADY_POOL_SIZE = "steadypoolsize";

    /**
     * Optional. Maximum pool size.
     */
    private static final String MAX_POOL_SIZE = "maxpoolsize";

    /**
     * Optional. Maximum time a client can wait for a free
     *  connection from the pool.
     */
    private static final String MAX_WAIT = "maxwait";

    /**
     * Optional.
     */
    private static final String POOL_RESIZE = "poolresize";

    /**
     * Optional.
     */
    private static final String IDLE_TIMEOUT = "idletimeout";

    /**
     * Optional.
     */
    private static final String TRANS_ISOLATION_LEVEL = "isolationlevel";

    /**
     * Optional.
     */
    private static final String IS_ISOLATION_GUARANTEED = "isisolationguaranteed";

    /**
     * Optional.
     */
    private static final String IS_CONNECTION_VALIDATE_REQ = "isconnectvalidatereq";

    /**
     * Optional.
     */
    private static final String VALIDATION_METHOD = "validationmethod";

    /**
     * Optional.
     */
    private static final String VALIDATION_TABLE = "validationtable";

    /**
     * Optional.
     */
    private static final String FAIL_CONNECTION = "failconnection";

    /**
     * Optional.
     */
    private static final String DESCRIPTION = "description";

    /**
     * The accepted --validationmethod values, matched ignoring case.
     */
    private static final String AUTO_COMMIT = "auto-commit";
    private static final String META_DATA = "meta-data";
    private static final String TABLE = "table";

    /**
     * The accepted --isolationlevel values, matched ignoring case, so READ-COMMITTED is accepted
     * too.
     */
    private static final String UNCOMMITTED = "read-uncommitted";
    private static final String COMMITTED = "read-committed";
    private static final String REPEATABLE = "repeatable-read";
    private static final String SERIALIZABLE = "serializable";

    /**
     * Validate command specific options.
     *
     * @return True if the given options are valid, false otherwise.
     */
    public boolean validateOptions() 
        throws CommandValidationException 
    {
        // Adds no checks of its own; the isolation level and the validation method are checked
        // later in getAttributeList.
        return super.validateOptions();
    }

    /**
     * Execute the create JDBC connection pool command.
     */
    public void runCommand()
        throws CommandException, CommandValidationException 
    {
        String datasourceClassName = null;
        String connectionPoolName = null;
        AttributeList attrList = null;
        AppServerInstance server = null;

        // A false result ends the command quietly, with no message and no exception.
        if (!validateOptions()) {
            return;
        }

        /* Call MBean methods to do actual processing.
         */
        try {
            // Only the data source class name and the pool name are passed to
            // createJDBCConnectionPool; every other option travels in the attribute list.
            datasourceClassName = findOption(DATA_SOURCE_CLASS).getValue();

            // find name of the connection pool
            Operand op = (Operand) getOperands().get(0);
            connectionPoolName = op.getName();

            // get the attributes specified in the command line.
            attrList = getAttributeList(connectionPoolName);
            // The attribute list is built before this lookup, so an invalid isolation level or
            // validation method stops the command before any pool is created.
            server = getServerInstanceManager().
                                getServerInstance(getInstanceOption());
            server.createJDBCConnectionPool(connectionPoolName, datasourceClassName);
        } catch (Exception ex) {
            Debug.printStackTrace(ex);
            printError(getLocalizedString("CannotCreateConnectionPool"));

            throw new CommandException(ex.getLocalizedMessage());
        }
        // Success is printed once the pool exists, before the optional attributes are applied.
        printMessage(getLocalizedString("CreatedConnectionPool") + " = "
                                            + connectionPoolName);

        try {
            // Skipped when no option besides the data source class, and no property, was given.
            if ((attrList != null) && (! attrList.isEmpty()) ) {
                AttributeList invalidAttrs = server.
                                    getJDBCConnectionPool(connectionPoolName).setAttributes(attrList);
                // setAttributes returns the attributes it could not set, and validateAttributeList
                // receives both the requested list and that rejected list.
                validateAttributeList(attrList, invalidAttrs);
            }
        } catch (Exception e) {
            Debug.printStackTrace(e);
            // The pool was already created at this point; only applying the optional settings
            // failed.
            printError(getLocalizedString("UseDefaultAttribute"));
            throw new CommandException(e.getLocalizedMessage());
        }

        Debug.println(getClass().getName() + " : Command executed");
    }

    /**
     * Builds attributes in a fixed order: resource type, pool sizes and timing values, isolation
     * settings, validation settings, failAll, description, and then properties.
     */
    private AttributeList getAttributeList(String connectionPoolName) 
        throws CommandValidationException
    {
        String propertyName = null;
        String propertyValue = null;
        Attribute attr = null;
        AttributeList attrList = new AttributeList();
        if (findOption(RES_TYPE) != null) {
            attr = new Attribute("resType", getOptionValue(RES_TYPE));
            attrList.add(attr);
        }
        if (findOption(STEADY_POOL_SIZE) != null) {
            attr = new Attribute("steadyPoolSize", 
                    getIntegerOptionValue(STEADY_POOL_SIZE));
            attrList.add(attr);
        }
        if (findOption(MAX_POOL_SIZE) != null) {
            attr = new Attribute("maxPoolSize", 
                    getIntegerOptionValue(MAX_POOL_SIZE));
            attrList.add(attr);
        }
        // Some option names differ from the attribute names they set: maxwait becomes maxWaitTime
        // and poolresize becomes resizeValue.
        if (findOption(MAX_WAIT) != null) {
            attr = new Attribute("maxWaitTime", 
                    getIntegerOptionValue(MAX_WAIT));
            attrList.add(attr);
        }
        if (findOption(POOL_RESIZE) != null) {
            attr = new Attribute("resizeValue", 
                    getIntegerOptionValue(POOL_RESIZE));
            attrList.add(attr);
        }
        if (findOption(IDLE_TIMEOUT) != null) {
            attr = new Attribute("idleTimeout", 
                    getIntegerOptionValue(IDLE_TIMEOUT));
            attrList.add(attr);
        }
        if (findOption(TRANS_ISOLATION_LEVEL) != null) {
            String tilVal = getOptionValue(TRANS_ISOLATION_LEVEL);
            // A null value skips the check. Otherwise the text must equal one of the four
            // isolation constants, ignoring case, so repeatable-read passes and snapshot raises
            // InvalidIsolationLevel.
            if (tilVal != null && !tilVal.equalsIgnoreCase(UNCOMMITTED) && 
                !tilVal.equalsIgnoreCase(COMMITTED) && 
                !tilVal.equalsIgnoreCase(REPEATABLE) && 
                !tilVal.equalsIgnoreCase(SERIALIZABLE) ) {

                throw new CommandValidationException (getLocalizedString(
                            "InvalidIsolationLevel", new Object[] { tilVal}));
            }
            // The option value is read again here rather than reusing tilVal, and is stored
            // exactly as typed, case included.
            attr = new Attribute("transactionIsolationLevel", 
                    getOptionValue(TRANS_ISOLATION_LEVEL));
            attrList.add(attr);
        }
        if (findOption(IS_ISOLATION_GUARANTEED) != null) {
            attr = new Attribute("isIsolationLevelGuaranteed", 
                    getBooleanOptionValue(IS_ISOLATION_GUARANTEED));
            attrList.add(attr);
        }
        if (findOption(IS_CONNECTION_VALIDATE_REQ) != null) {
            attr = new Attribute("isValidationRequired", 
                    getBooleanOptionValue(IS_CONNECTION_VALIDATE_REQ));
            attrList.add(attr);
        }
        if (findOption(VALIDATION_METHOD) != null) {
            String valMethod = getOptionValue(VALIDATION_METHOD);
            // The same rule applies to the validation method: auto-commit, meta-data or table in
            // any case passes, and anything else raises InvalidValidationMethod.
            if (valMethod != null && 
                !valMethod.equalsIgnoreCase(AUTO_COMMIT) && 
                !valMethod.equalsIgnoreCase(META_DATA) && 
                !valMethod.equalsIgnoreCase(TABLE) ) 
            {

                throw new CommandValidationException (getLocalizedString(
                            "InvalidValidationMethod", 
                            new Object[] { valMethod}));
            }
            attr = new Attribute("validationMethod", valMethod);
            attrList.add(attr);
        }
        if (findOption(VALIDATION_TABLE) != null) {
            attr = new Attribute("validationTable", 
                    getOptionValue(VALIDATION_TABLE));
            attrList.add(attr);
        }
        if (findOption(FAIL_CONNECTION) != null) {
            // The --failconnection option is stored under the attribute name failAll.
            attr = new Attribute("failAll", 
                    getBooleanOptionValue(FAIL_CONNECTION));
            attrList.add(attr);
        }
        if (findOption(DESCRIPTION) != null) {
            attr = new Attribute("description", getOptionValue(DESCRIPTION));
            attrList.add(attr);
        }
        Properties props = getProperties();
        String prefix = "property.";
        // An empty Properties yields no names, so this loop adds nothing when no --property was
        // given.
        Enumeration propNames = props.propertyNames();
        while (propNames.hasMoreElements()) {
            propertyName = (String) propNames.nextElement();
            propertyValue = (String) props.get(propertyName);
            // Each property gets the property. prefix, so a property named user with value admin
            // becomes the attribute property.user = admin.
            attr = new Attribute(prefix + propertyName, propertyValue);
            attrList.add(attr);
            Debug.println("Property(name,value) = " + propertyName + " , " + propertyValue);
        }
        return attrList;
    }
}
