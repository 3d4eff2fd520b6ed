/*
 * Prints help for a command: the target is the first operand if given, otherwise this command's
 * own name with a leading "--" removed. A help file found by CLIHelpFileFinder is passed to
 * XMLManReader together with the user output stream. When no file exists, the usage text of the
 * registered ValidCommand is printed, and an unknown command raises a CommandException.
 */
package com.meltatra.ias.tools.cli;

import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.tools.cli.framework.CommandException;
import com.meltatra.ias.tools.cli.framework.CommandFactory;
import com.meltatra.ias.tools.cli.framework.CommandValidationException;
import com.meltatra.ias.tools.cli.framework.Operand;
import com.meltatra.ias.tools.cli.framework.ValidCommand;

import java.util.Hashtable;

public class HelpCommand extends BaseUsageCommand
{
    private String usageText = getLocalizedString("UsageText");
    private String commandsHeader = getLocalizedString("CommandHeader");
    private String optionsHeader = getLocalizedString("OptionsHeader");

    private Hashtable optionsHelpText = null;


    public HelpCommand()
    {
        super();
        optionsHelpText = new Hashtable();
    }
    
    
    public boolean validateOptions() 
        throws CommandValidationException 
    {
        boolean isValid = super.validateOptions();
        return isValid;
    }


    public void runCommand()
        throws CommandException, CommandValidationException     
    {
        String aCommandName;
        if(operands.size() > 0)
            aCommandName = new String(((Operand)operands.get(0)).getName());
        else
        {
            // In case the command is called with --help or -help.
            if(name.startsWith("--"))
                aCommandName = new String(name.substring(2));
            else
                aCommandName = new String(name);
        }
            
		String manFile = CLIHelpFileFinder.getCommandHelpFile(aCommandName);
		if(manFile == null)
		{
        	// The command registry is consulted only when no help file exists; a null result there
        	// means the name is not a known command.
        	ValidCommand cmd = CommandFactory.getValidCommand(aCommandName);
        	if(cmd==null)
        		throw new CommandException(aCommandName + ":" +
            		getLocalizedString("CommandNotFound"));
			printMessage(cmd.getUsageText());
		}
		else
		{
			XMLManReader manReader = new XMLManReader(manFile, this.getUserOutput());
		}

        // Debugging purposes only.
        Debug.println(getClass().getName() + " : Command executed");
    }    
}
