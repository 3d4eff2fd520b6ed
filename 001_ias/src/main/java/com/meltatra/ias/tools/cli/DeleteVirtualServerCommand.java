/*
 * Removes a virtual server, named by the first operand, from the server instance's "defaultclass"
 * virtual server class. Before removing it, runCommand walks the class's virtual servers to refuse
 * a deletion that would leave the class empty. Every failure, including that refusal, is logged,
 * reported with a localized error and rethrown as a CommandException.
 */
package com.meltatra.ias.tools.cli;

import com.meltatra.ias.admin.servermodel.AppServerInstance;
import com.meltatra.ias.admin.servermodel.ServerInstanceManager;
import com.meltatra.ias.admin.servermodel.beans.VirtualServer;
import com.meltatra.ias.admin.servermodel.beans.VirtualServerClass;
import com.meltatra.ias.admin.servermodel.util.ServerModelIterator;
import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.tools.cli.framework.CommandException;
import com.meltatra.ias.tools.cli.framework.CommandValidationException;
import com.meltatra.ias.tools.cli.framework.Operand;
import com.meltatra.ias.tools.cli.framework.Option;

public class DeleteVirtualServerCommand extends BaseOtherCommand {

    public boolean validateOptions() throws CommandValidationException {
        return super.validateOptions();
    }

    public void runCommand() 
        throws CommandException, CommandValidationException {

        if(!validateOptions()) {
            return;
        }

        try {
            ServerInstanceManager manager = getServerInstanceManager();    
            Operand virtualServerOperand = (Operand)getOperands().get(0);
            String virtualServerID = virtualServerOperand.getName();
    
            AppServerInstance serverInstance = 
                manager.getServerInstance(getInstanceOption());
            // The class name is fixed here; the virtualserverclass option read by
            // getVirtualServerClassOption is not consulted.
            VirtualServerClass virtServObj = 
                serverInstance.getHttpService().getVirtualServerClass("defaultclass");
    
            // refuse to delete the last remaining virtual server
            ServerModelIterator it = virtServObj.getVirtualServers();
            // onlyOne ends true only when the class holds exactly one server and its display name
            // equals the requested ID. For servers {vs1}, deleting vs1 is refused. For {vs1, vs2},
            // or for an empty class, it goes ahead. The comparison uses the display name, while
            // removal below uses the operand as given.
            boolean onlyOne = true;
            if( !it.hasNext() ) {
                onlyOne = false;
            } else {
                VirtualServer virtServ = (VirtualServer)it.next();
                if( !virtServ.getDisplayName().equals(virtualServerID) ) {
                    onlyOne = false;
                } else if( it.hasNext() ) {
                    onlyOne = false;
                }
            }
            if( onlyOne ) {
                // The refusal is thrown inside the try, so it also passes through the catch and is
                // reported as CannotDeleteVirtualServer before being rethrown.
                throw new CommandException(getLocalizedString(
                    "CannotDeleteAllVirtualServers", new Object[]{virtualServerID}));
            }
    
            virtServObj.removeVirtualServer(virtualServerID);
    
            printMessage(getLocalizedString("DeletedVirtualServer", 
                         new Object[]{virtualServerID}));
                
        } catch (Exception e) {
            Debug.printStackTrace(e);
            printError(getLocalizedString("CannotDeleteVirtualServer"));
            throw new CommandException(e.getLocalizedMessage());
        }

        Debug.println(getClass().getName() + " : " + "Command executed");
    }

    /**
     * Returns the value of the virtualserverclass option, or null when that option is absent.
     */
    private String getVirtualServerClassOption() {
        Option virtServCl = findOption("virtualserverclass");
        String virtualServerClassStr = null;
        if( virtServCl != null ) {
            virtualServerClassStr = virtServCl.getValue();
        }
        return virtualServerClassStr;
    }
   
}
