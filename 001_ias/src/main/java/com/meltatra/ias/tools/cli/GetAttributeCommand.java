/*
 * Reads attribute values by dotted name and prints them as "name = value" lines. runCommand first
 * validates, then builds the list of dotted names from the operands, each optionally qualified by
 * the "prefix" option. It then asks the server instance manager for monitoring or configuration
 * attributes, depending on isMonitoring(). A null result or any exception becomes a
 * CommandException after a localized error is printed; an empty result prints a not-found message
 * instead.
 */
package com.meltatra.ias.tools.cli;

import com.meltatra.ias.admin.servermodel.ServerInstanceManager;
import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.tools.cli.framework.CommandException;
import com.meltatra.ias.tools.cli.framework.CommandValidationException;
import com.meltatra.ias.tools.cli.framework.Operand;
import com.meltatra.ias.tools.cli.framework.Option;

import java.util.Iterator;
import java.util.Vector;

import javax.management.Attribute;
import javax.management.AttributeList;

public class GetAttributeCommand extends BaseConfigurationCommand
{
    /**
     * Validates the command options.
     * @exception CommandValidationException if the validation fails.
     */ 
    public boolean validateOptions() 
        throws CommandValidationException
    {
        boolean isValid = super.validateOptions();
        
        // Operands must be bare names; an operand that carries a value (name=value form) makes
        // validation fail, and runCommand then returns without doing anything.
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


        AttributeList attrs = null;

        try
        {
            ServerInstanceManager manager = getServerInstanceManager();
            String[] dottedNames = getAttributeNames();
            
            // The same dotted names go to either the monitoring or the generic attribute query;
            // the mode comes from the inherited isMonitoring().
            if(isMonitoring())
                attrs = manager.getMonitorAttributes(dottedNames);
            else
                attrs = manager.getGenericAttributes(dottedNames);
        }
        catch(Exception e)
        {
            Debug.printStackTrace(e);
            printError(getLocalizedString("CannotGetAttribute"));
            throw new CommandException(e.getMessage());
        }

        if(null==attrs)
        {
            printError(getLocalizedString("CannotGetAttribute"));
            throw new CommandException(
                getLocalizedString("NoAttributeNameMatch")); 
        }
        else
        {
            try
            {
                Iterator itr = attrs.iterator();

                if(!itr.hasNext())
                    printMessage(getLocalizedString("AttributeNotFound")); 

                while(itr.hasNext())
                {
                    Attribute attr = (Attribute)itr.next();

                    // Concatenating with "" turns a null attribute value into the text "null", so
                    // value is never null here; an empty string is shown as two quote characters,
                    // so an empty port prints as port = "" rather than port = with nothing after
                    // it.
                    String value = "" + attr.getValue();
                    
                    // Show empty values as a pair of quotes.
                    if(value!=null && value.equals(""))
                        value = "\"\"";

                    printMessage(attr.getName() + " = " + value); 
                }
            }
            catch(Exception e)
            {
                Debug.printStackTrace(e);
                printError(getLocalizedString("CannotGetAttribute"));
                throw new CommandException(e.getMessage());
            }
        }
        
         // Debugging purposes only.
        Debug.println(getClass().getName() + " : Command executed");
    }

    /**
     * Returns a collection of attribute names.
     */
    private String[] getAttributeNames()
        throws CommandValidationException
    {
        Vector v = new Vector();
                
        // Operands are kept in their given order, so the returned array lines up with the order of
        // operands on the command line.
        for(int i=0; i<operands.size(); i++)        
        {
            Operand opr = (Operand)operands.get(i);
            addAttribute(v, opr.getName());
        }

        // Debugging purposes only.
        Debug.println("List of attribute names : ");
        for(int i=0; i<v.size(); i++)
            Debug.println(v.get(i));
        
        return getElementsArray(v);
    }

    private String[] getElementsArray(Vector v)
    {
        String[] elements =  new String[v.size()];
        for(int i=0; i<v.size(); i++)
            elements[i] = (String)v.get(i);

        return elements;
    }

    /**
     * With prefix option "server" and operand "http-service.port" this adds
     * "server.http-service.port"; with no prefix option or an empty one, the name is added
     * unchanged.
     */
    private void addAttribute(Vector v, String name)
    {
        String prefix = "";
        Option myOption = findOption("prefix");
        if(myOption!=null)
            prefix = myOption.getValue();

        if(!prefix.equals(""))
            v.add(prefix + "." + name);
        else
            v.add(name);

    }

}
