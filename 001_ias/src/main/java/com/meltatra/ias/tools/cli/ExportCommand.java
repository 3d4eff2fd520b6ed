package com.meltatra.ias.tools.cli;

import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.tools.cli.framework.CommandException;
import com.meltatra.ias.tools.cli.framework.CommandFactory;
import com.meltatra.ias.tools.cli.framework.CommandValidationException;
import com.meltatra.ias.tools.cli.framework.GlobalsManager;
import com.meltatra.ias.tools.cli.framework.Operand;
import com.meltatra.ias.tools.cli.framework.Option;

import java.util.Iterator;

/**
 * Sets asadmin options through AS_ADMIN_<option>=value operands; with no operands it lists the
 * current global ones.
 */
public class ExportCommand extends BaseEnvironmentCommand 
{
    private static final char DOUBLE_QUOTE_CHAR = '"';

	protected static final char ESCAPE_CHAR = '\\';
	protected static final String QUOTE_CHAR = "\"";
    private static final String sEnvPrefix = "AS_ADMIN_";
 
    /**
     * Validates the command options specific to the export command.
     * @exception CommandValidationException if the validation fails.
     */    
    public boolean validateOptions() throws CommandValidationException
    {        
        boolean isValid = super.validateOptions();

        if(!isValid)
            return isValid;
         
        int numOp = operands.size();
        Operand op;
        Operand opExport;

        for(int i=0; i<numOp; i++)
        {
            op = (Operand)operands.get(i);

            // Every operand must carry a value; a bare name with no unescaped '=' fails
            // validation.
            opExport = parseOperand(op.getName());
            if(opExport.getValue() == null)
                throw new CommandValidationException(
                    getLocalizedString("InvalidExportSyntax"));
        }

        return true;
    }

    /**
     * This is the main method of this command.
     * @exception CommandException if the command execution fails.
     * @exception CommandValidationException if there are any validation problems.
     */
    public void runCommand()
        throws CommandException, CommandValidationException 
    {
        if(!validateOptions())
            return;
            
        GlobalsManager globs = GlobalsManager.getInstance();
      
        if(operands.size() == 0)
        {
            // print all environment variables related to asadmin.
            printEnvOptions(globs);
            return;
        }

        int numOp = operands.size();
        Operand op;

        for(int i=0; i<numOp; i++)
        {
            op = (Operand)operands.get(i);

            op = parseOperand(op.getName());
            
            //Check if the env var has the prefix "AS_ADMIN_"
            String envName = op.getName();
            // The prefix match ignores case, so "as_admin_user=x" is accepted.
            if(!envName.regionMatches(true, 0, sEnvPrefix, 0, sEnvPrefix.length()))
            {
				throw new CommandException(
                    getLocalizedString("InvalidVariable", new Object[]{envName}));
            }

            // The prefix is stripped and the rest lowercased to match option names:
            // "AS_ADMIN_User" gives "user".
            envName = envName.substring(sEnvPrefix.length()).toLowerCase();

			Debug.println(envName+":"+op.getValue());

			//Check if it's a valid env var name
            if(CommandFactory.getOptionsList().getValidOption(envName) == null)
            {
                throw new CommandException(
                    getLocalizedString("InvalidVariable", new Object[]{envName}));
            }

            if(op.getValue() == null)
            {
                // export existing env variable
                exportVariable(envName);
            }
            else
            {
                // create a new Env variable
                globs.getLocalEnv().removeOption(envName);
                globs.setOption(new Option(envName, op.getValue()));
            }
        }
    }

    /**
     * Prints all environment variables related to asadmin
     */
    private void printEnvOptions(GlobalsManager globs)
    {
        Option opt;
        Iterator opts = globs.getGlobalsEnv().iterator();
        String optName;

		while(opts.hasNext())
        {
            opt = (Option)opts.next();
            // Names are shown upper-cased with the prefix, e.g. option "user" prints as
            // AS_ADMIN_USER.
            optName = sEnvPrefix.concat(opt.getName().toUpperCase());

			// Values are masked only for these exact lowercase names.
			if(    opt.getName().equals("password") 
				|| opt.getName().equals("adminpassword")
				|| opt.getName().equals("userpassword"))
			{
				// mask password from the outside
				getUserOutput().println(optName + " = " + "********");
			}
			else
	            getUserOutput().println(optName + " = " + opt.getValue());
        }
    }

    /**
     * Exports local env variable as a global env variable
     */
    private void exportVariable(String name)
    {
        // Moves a local option into the globals; does nothing if no local option has that name.
        GlobalsManager globs = GlobalsManager.getInstance();
        Option myOp = globs.getLocalEnv().findOption(name);

        if( null!=myOp )
        {
            globs.setOption(myOp);          
            globs.getLocalEnv().removeOption(name);
        }
    }

    /**
     * Parses an operand and returns an instance of operand
     * with name and value field set.
     * Ex. The operand "name1="value1" will return 
     * an operand with name = "name1" and value = "value1"
     */
    private Operand parseOperand(String opStr)
    {
        // Example: "AS_ADMIN_USER=admin" has '=' at index 13, giving name "AS_ADMIN_USER" and
        // value "admin".
        Operand op = new Operand();
        int opVIndex = getValueIndex(opStr);
        
        // With no separator the whole string is the name and the value stays null.
        if(opVIndex == -1 || opVIndex == opStr.length())
        {
            op.setName(opStr);
            op.setValue(null);
            return op;
        }

        op.setName(opStr.substring(0, opVIndex));
        op.setValue( 
			removeEscapeChars(opStr.substring(opVIndex + 1)));
        
        return op;
    }
   
    /**
     * Return the value index in an operand.
     * This takes into consideration escape characters 
     * and double quotes.
     * Note: the index where = appears for the first time
     * and is not preceded by an escape character
     * will return the value index
     */
    private int getValueIndex(String opStr)
    {
        // Returns the length when no separator is found, or -1 for a leading '=' or an unclosed
        // quote.
        int x = -1;
        int i =0;
		int z = 0;
        for( i=0; i<opStr.length(); i++)
        {
            if(opStr.charAt(i) == DOUBLE_QUOTE_CHAR)
            {
                // Skips to the closing quote, so an '=' inside quotes never splits the operand.
                i= opStr.indexOf(DOUBLE_QUOTE_CHAR, i + 1);                
                if(i != -1)
                {
					if(opStr.length() == i)
						return -1;
                }
                else
                    return i;
            }
            else if(opStr.charAt(i) == '=' &&
                (i == 0 || opStr.charAt(i - 1) != ESCAPE_CHAR))
            {
                // An operand starting with '=' has no name.
                if(i == 0)
                    return -1;
                return i;
            }
        }

        return i;
    }
  
    /**
     * Removes all escape characters from a string.
     */
    private String removeEscapeChars(String str)
    {
        String newStr = "";

		// A value wrapped in double quotes only loses the outer quotes; its backslashes are kept.
		if( str.length() > 1
			&& str.charAt(str.length() - 1) == DOUBLE_QUOTE_CHAR
			&& str.charAt(0) == DOUBLE_QUOTE_CHAR)
        {
			return str.substring(1, str.length() - 1);
        }

		int i =0;
		int y = 0;
		// Otherwise every backslash is dropped: a\=b becomes a=b and a\\b becomes ab.
		for(i=0; i<str.length(); i =(y + 1))
		{
			y = str.indexOf(String.valueOf(ESCAPE_CHAR), i);
			if(y == -1)
			{
				newStr += str.substring(i);
				break;
			}
			else
				newStr += str.substring(i, y);
		}
        
        return newStr;
    }
}
