/*
 * Removes the JVM options listed in the first operand from either the JVM component or its
 * profiler, chosen by isProfiler, and writes the shortened list back to the same bean. Reading
 * happens in one try block, filtering happens outside it, and the write-back happens in a second
 * try block.
 */
package com.meltatra.ias.tools.cli;

import com.meltatra.ias.admin.servermodel.beans.JVMComponentBean;
import com.meltatra.ias.admin.servermodel.beans.Profiler;
import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.tools.cli.framework.CommandException;
import com.meltatra.ias.tools.cli.framework.CommandValidationException;
import com.meltatra.ias.tools.cli.framework.Operand;

import java.util.Arrays;
import java.util.Vector;

/**
 *      Deletes JVM options from the JVM component or its profiler.
 */
public class DeleteJVMOptionsCommand extends BaseOtherCommand {

    /** 
    * Validates the command options using the base implementation.
    */
    public boolean validateOptions() throws CommandValidationException {
        return super.validateOptions();
    }

   /**
    *  The delete jvm options command deletes the JVM options from the Java 
    *  Virtual Machine (JVM) of the IAS server.
    */
    public void runCommand() throws CommandException, CommandValidationException {
        if(!validateOptions())
            return;

        Profiler profiler = null;
		String[] sJVMOptions = null;
        boolean bProfiler = isProfiler();
        JVMComponentBean jvm = null;
        String list = null;
        try {
            jvm = this.getServerInstanceManager().getServerInstance(getInstanceOption()).getJVMComponent();

			if (bProfiler)
			{
				profiler = jvm.getProfiler();
				// A missing profiler raises NoProfilers inside the try, so the catch also prints
				// CannotDeleteJVMOptions and rethrows with the NoProfilers text.
				if (profiler == null)
				{
					throw new CommandException(
						getLocalizedString("NoProfilers"));
				}
				sJVMOptions = profiler.getJvmOptions();
			}
			else
			{
				sJVMOptions = jvm.getJvmOptions();				
            }

    	    list = ((Operand) getOperands().get(0)).getName();
        } catch(Exception e) {
            Debug.printStackTrace(e);
            printError(getLocalizedString("CannotDeleteJVMOptions"));
            throw new CommandException(e.getLocalizedMessage());
        }

		Vector<String> vJVMOptions = new Vector<>(Arrays.asList(sJVMOptions));
		String[] sJVMOptionsList = getOptionsList(list);
			
		int nJVMOptionSize = vJVMOptions.size();
		for(int j = 0; j < sJVMOptionsList.length; j++)
		{
			// removeElement drops only the first equal entry, and options not present are reported
			// and skipped; with current options -Xmx512m and -Dfoo=1 and a request for -Dfoo=1 and
			// -Dbar, -Dbar is reported and one option remains.
			if(vJVMOptions.removeElement(sJVMOptionsList[j]) == false)
			{
				printMessage(getLocalizedString(
					"JVMOptionDoesNotExist", 
					new Object[] {sJVMOptionsList[j]}));
			}
			Debug.println("sJVMOptionsList[" + j + "]= " + sJVMOptionsList[j]);
		}
			
		String updatedList[] = vJVMOptions.toArray(new String[0]);
		int nUpdatedListSize = updatedList.length;
		// Equal sizes mean nothing was removed, so the command fails without writing back; this
		// throw lies outside any try, so no CannotDeleteJVMOptions line is printed.
		if (nJVMOptionSize == nUpdatedListSize)
		{
			throw new CommandException(
				getLocalizedString("NoJVMOptionsToDelete"));
		}
        try {
			if (bProfiler) {
				profiler.setJvmOptions(updatedList);
			}
	        else {
				jvm.setJvmOptions(updatedList);
			}
        } catch(Exception e) {
            Debug.printStackTrace(e);
            printError(getLocalizedString("CannotDeleteJVMOptions"));
            throw new CommandException(e.getLocalizedMessage());
        }
        printMessage(getLocalizedString("DeletedJVMOptions"));
    }
}
