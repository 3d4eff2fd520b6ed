/*
 * Lists what lies under a dotted name. In monitoring mode it prints the monitorable components
 * returned by the server instance manager. Otherwise it prints a header followed by the
 * configurable continuations of the name, each indented by four spaces. Validation rejects any
 * operand written with a value, and only the first operand is used as the dotted name. Failures
 * are printed as localized errors and rethrown as CommandException.
 */
package com.meltatra.ias.tools.cli;

import com.meltatra.ias.admin.servermodel.ServerInstanceManager;
import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.tools.cli.framework.CommandException;
import com.meltatra.ias.tools.cli.framework.CommandValidationException;
import com.meltatra.ias.tools.cli.framework.Operand;

public class ListAttributeCommand extends BaseConfigurationCommand
{
    
    /**
     * Validates the command options.
     * @exception CommandValidationException if the validation fails.
     */ 
    public boolean validateOptions() 
        throws CommandValidationException
    {
        boolean isValid = super.validateOptions();
        
        // Operands must be bare dotted names; one with a value makes validation return false,
        // which stops runCommand silently.
        if(isValid)
        {
            // Check for '='.            
            for(int i=0; i<operands.size(); i++)
            {
                if(((Operand)operands.get(i)).getValue()!=null)
                {
                    isValid = false;
                    break;
                }
            }
        }

        if(!isValid)
            return isValid;

        return true;
    }

    /**
     * This is the main method of this command.
     */
    public void runCommand()
        throws CommandException, CommandValidationException 
    {
        if( !validateOptions() )
            return;

        ServerInstanceManager manager = null;       
        String dottedName = null;

        try
        {
            // A failure to obtain the manager is rethrown without a printed error message, unlike
            // the listing failures below.
            manager = getServerInstanceManager();
        }
        catch(Exception e)
        {
            Debug.printStackTrace(e);
            throw new CommandException(e.getMessage());
        }
        
        // Operands beyond the first are ignored.
        Operand opr = (Operand)operands.get(0);
        dottedName = opr.getName();
        
        if(isMonitoring())
        {
            try
            {                
                String[] retVal =  
                    manager.listMonitorableComponents(dottedName);
                
                // A null array is treated like an empty one, so both print the "no attributes"
                // message and the loop runs zero times.
                int size = (retVal!=null)?retVal.length:0;

                if(size < 1)
                    printMessage(
                        getLocalizedString(
                            "NoMonitorableAttributes", new Object[] {dottedName}));

                for(int i=0; i<size; i++)
                    printMessage(retVal[i]);
            }
            catch(Exception e)
            {
                Debug.printStackTrace(e);
                printError(getLocalizedString("CannotListMonitorableAttributes"));
                throw new CommandException(e.getMessage());
            }
        }
        else
        {
            try
            {
                String[] retVal = 
                    manager.listGenericDottedNameContinuiations(dottedName);
                
                int size = (retVal!=null)?retVal.length:0;

                // The localized header appears only when at least one name came back; with three
                // results the output is the header, then three lines each starting with four
                // spaces.
                if(size > 0)
                    printMessage(
                        getLocalizedString("ListOfConfigurableAttributes",
                            new Object[] {dottedName}));
                else
                    printMessage(
                        getLocalizedString("NoConfigurableAttributes", 
                            new Object[] {dottedName}));

                for(int i=0; i<size; i++)
                    printMessage("    " + retVal[i]);
            }
            catch(Exception e)
            {
                Debug.printStackTrace(e);
                printError(getLocalizedString("CannotListConfigurableAttributes"));
                throw new CommandException(e.getMessage());
            }
        }

        // Debugging purposes only.
        Debug.println(getClass().getName() + " : Command executed");
    }
}
