package com.meltatra.ias.tools.cli;

import com.meltatra.ias.admin.servermodel.beans.JMSComponentBean;
import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.tools.cli.framework.CommandException;
import com.meltatra.ias.tools.cli.framework.CommandValidationException;
import com.meltatra.ias.tools.cli.framework.Operand;

/**
 * Create JMS Destination command class.
 *
 * usage: create-jms-dest [-property <prop1=val1>:<prop2=val2>..]
 * <destname>
 */

public class CreateJMSDestCommand extends BaseJMSCommand {

    /**
     * Default constructor.
     */
    public CreateJMSDestCommand() {
    }

    /**
     * Constructor. The passed arguments may be considered default values
     * if no explicit value is specified on the command line.
     */
    public CreateJMSDestCommand(String tgt) {
        // The given name is set as this command's name.
        super();
        setName(tgt);
    }

    /**
     * Validate command specific options.
     *
     * @return True if the given options are valid, false otherwise.
     */
    public boolean validateOptions() 
        throws CommandValidationException 
    {
        return super.validateOptions();
    }

    /**
     * Execute the jms dest create command.
     */
    public void runCommand()
        throws CommandException, CommandValidationException 
    {
        String target = null, name = null;

        if (!validateOptions()) {
            return;
        }

        /* Call MBean method to do actual processing.
         */
        JMSComponentBean component = null;
        try {
            component = getServerInstanceManager().
                                    getServerInstance(getInstanceOption()).
                                    getJMSComponent();
            // find name of the destination
            Operand op = (Operand) operands.get(0);
            name = op.getName();
            // The success message below reports this destination type, not the destination name.
            target = findOption("desttype").getValue();
            // The properties are passed as they are, without the "property." prefix the resource
            // commands add.
            component.createDestination(name, target, getProperties());
            printMessage(getLocalizedString("CreatedJMSDestination") + " = "
                                                    + target);
        } catch (Exception ex) {
            // Any failure, including a missing desttype option, is reported as
            // CannotCreateJMSDestination.
            Debug.printStackTrace(ex);
            printError(getLocalizedString("CannotCreateJMSDestination"));
            throw new CommandException(ex.getLocalizedMessage());
        }
        Debug.println(getClass().getName() + " : Command executed");
    }
}
