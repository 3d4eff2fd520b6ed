package com.meltatra.ias.tools.cli;

import com.meltatra.ias.admin.servermodel.AppServerInstance;
import com.meltatra.ias.admin.servermodel.ServerInstanceManager;
import com.meltatra.ias.admin.servermodel.beans.HttpServiceComponentBean;
import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.tools.cli.framework.CommandException;
import com.meltatra.ias.tools.cli.framework.CommandValidationException;
import com.meltatra.ias.tools.cli.framework.Operand;

/**
 *      Removes a MIME mapping from the HTTP service of a server instance.
 */
public class DeleteMimeCommand extends BaseOtherCommand {

    /** 
    * Validates the command options using the base implementation.
    */
    public boolean validateOptions() throws CommandValidationException {
        return super.validateOptions();
    }

    /**
    * The Delete Mime command removes the MIME mapping identified by the
    * operand from the HTTP service.
    */
    public void runCommand() throws CommandException, CommandValidationException 
    {
        if(!validateOptions())
            return;

        // Failures are reported as CannotDeleteMime and rethrown as a CommandException with the
        // original message. The debug line inside the block runs only on success.
        try {
            ServerInstanceManager sim = this.getServerInstanceManager();
            // The first operand is the extension whose MIME mapping is removed from the HTTP
            // service.
            String extension = ((Operand) getOperands().get(0)).getName();
            AppServerInstance si = sim.getServerInstance(getInstanceOption());
            HttpServiceComponentBean http = si.getHttpService();
            http.removeMime(extension);
            printMessage(getLocalizedString
                         ("DeletedMime", new Object[] { extension }));
            Debug.println(getClass().getName() + " : " + "Command executed");
        } catch(Exception e) {
            Debug.printStackTrace(e);
            printError(getLocalizedString("CannotDeleteMime"));
            throw new CommandException(e.getLocalizedMessage());
        }
    }


}
