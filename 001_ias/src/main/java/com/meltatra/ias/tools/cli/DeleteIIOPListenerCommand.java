/*
 * Removes one named IIOP listener from the ORB component of the server instance chosen by the
 * instance option, and refuses when that listener is the instance's only one. The server instance
 * manager resolves the instance, and the ORB bean supplies the listener iterator and performs the
 * removal. Every failure, including the refusal, leaves through a CommandException after a generic
 * error line is printed.
 */
package com.meltatra.ias.tools.cli;

import com.meltatra.ias.admin.servermodel.AppServerInstance;
import com.meltatra.ias.admin.servermodel.ServerInstanceManager;
import com.meltatra.ias.admin.servermodel.beans.IiopListener;
import com.meltatra.ias.admin.servermodel.beans.ORBComponentBean;
import com.meltatra.ias.admin.servermodel.util.ServerModelIterator;
import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.tools.cli.framework.CommandException;
import com.meltatra.ias.tools.cli.framework.CommandValidationException;
import com.meltatra.ias.tools.cli.framework.Operand;

/**
 *      Deletes an IIOP listener from the ORB component of a server instance.
 */
public class DeleteIIOPListenerCommand extends BaseResourceCommand {

    /** 
    * Validates the command options using the base implementation.
    */
    public boolean validateOptions() throws CommandValidationException {
        return super.validateOptions();
    }

   /**
    * The Delete Iiop Listener command deletes the representation of the IIOP
    * listener from the server's domains.xml file.
    */
    public void runCommand() throws CommandException, CommandValidationException {
        // A false result ends the command quietly without touching the server model.
        if(!validateOptions())
            return;

        try {
            ServerInstanceManager sim = getServerInstanceManager();
            AppServerInstance siBean = sim.getServerInstance
                                        (getInstanceOption());
            ORBComponentBean orb = siBean.getORBComponent();
            String listenerName = ((Operand) getOperands().get(0)).getName();
            ServerModelIterator iter = orb.getIiopListeners();
            // refuse to delete the only remaining listener
            boolean last = false;
            // Only the first listener is examined, and last becomes true only when the iterator
            // yields exactly one listener whose display name matches the operand; with listeners
            // "a" and "b", deleting "a" proceeds.
            if(iter.hasNext() == true) {
                IiopListener l = (IiopListener) iter.next();
                if(l.getDisplayName().equals(listenerName) && iter.hasNext() == false)
                    last = true;
            }
            // This exception is raised inside the try, so the catch below also prints the generic
            // CannotDeleteIIOPListener error and rethrows with the same refusal text.
            if(last)
                throw new CommandException
                            (getLocalizedString("CannotDeleteAllIiopListeners", new Object[] {listenerName}));
            orb.removeIiopListener(listenerName);
            printMessage(getLocalizedString
                         ("DeletedIIOPListener", new Object[] { listenerName } ));
        } catch(Exception e) {
            Debug.printStackTrace(e);
            printError(getLocalizedString("CannotDeleteIIOPListener"));
            throw new CommandException(e.getLocalizedMessage());
        }
        // Reached only on success, because the catch always rethrows.
        Debug.println(getClass().getName() + " : " + "Command executed");
    }

}
