package com.meltatra.ias.tools.cli;

import com.meltatra.ias.admin.servermodel.ServerInstanceManager;
import com.meltatra.ias.admin.servermodel.beans.HttpListener;
import com.meltatra.ias.admin.servermodel.beans.HttpServiceComponentBean;
import com.meltatra.ias.admin.servermodel.util.ServerModelIterator;
import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.tools.cli.framework.CommandException;
import com.meltatra.ias.tools.cli.framework.CommandValidationException;
import com.meltatra.ias.tools.cli.framework.Operand;

/**
 * <P> The <I>deleteHttpListener</I> command deletes an HTTP listener
 * registered in the HTTP service of the IAS server. The <I>name</I> 
 * operand identifies the unique IAS HTTP listener name of the listener
 * to be deleted.
 */

public class DeleteHttpListenerCommand extends BaseOtherCommand {

    /** 
    * Validates the command options using the base implementation.
    */
    public boolean validateOptions() throws CommandValidationException {
        return super.validateOptions();
    }

 /**
  * The <i>Delete HTTP Listener</i> command deletes the IAS HTTP listener 
  * registered in the HTTP service of the IAS server.
  */
    public void runCommand() throws CommandException, CommandValidationException {
        if(!validateOptions())
            return;

        // Any failure here, including the refusal below, is caught, reported as
        // CannotDeleteHttpListener and rethrown as a CommandException carrying the original
        // message.
        try {
            ServerInstanceManager sim = getServerInstanceManager();
            String listenerName = ((Operand) getOperands().get(0)).getName();
            HttpServiceComponentBean httpService = 
		sim.getServerInstance
		    (getInstanceOption()).getHttpService();
            ServerModelIterator iter = httpService.getHttpListeners();
            // refuse to delete the only remaining listener
            boolean last = false;
            // Only the first listener is examined. The refusal applies when it has the requested
            // name and no second listener follows, meaning it is the sole listener.
            if(iter.hasNext() == true) {
                HttpListener l = (HttpListener) iter.next();
                if(l.getDisplayName().equals(listenerName) && iter.hasNext() == false)
                    last = true;
            }
            if(last)
                throw new CommandException
                            (getLocalizedString("CannotDeleteAllHttpListeners", new Object[] {listenerName}));
            // Reached when other listeners remain or the single listener has a different name.
            httpService.deleteHttpListener(listenerName);
            printMessage(getLocalizedString
                         ("DeletedHttpListener", new Object[] { listenerName } ));
            Debug.println(getClass().getName() + " : " + "Command executed");
        } catch(Exception e) {
            Debug.printStackTrace(e);
            printError(getLocalizedString("CannotDeleteHttpListener"));
            throw new CommandException(e.getLocalizedMessage());
        }
    }

}
