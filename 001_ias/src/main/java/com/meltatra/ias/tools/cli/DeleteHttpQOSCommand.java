package com.meltatra.ias.tools.cli;

import com.meltatra.ias.admin.servermodel.AppServerInstance;
import com.meltatra.ias.admin.servermodel.ServerInstanceManager;
import com.meltatra.ias.admin.servermodel.beans.HttpServiceComponentBean;
import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.tools.cli.framework.CommandException;
import com.meltatra.ias.tools.cli.framework.CommandValidationException;
import com.meltatra.ias.tools.cli.framework.Option;

/**
 * <P> The <I>deleteHttpQOS</I> command deletes the QOS settings for a virtual 
 * server registered in the HTTP service of the IAS server.
 */

public class DeleteHttpQOSCommand extends BaseOtherCommand {

    /** 
    * Validates the command options using the base implementation.
    */
    public boolean validateOptions() throws CommandValidationException {
        return super.validateOptions();
    }

 /**
  * The <i>Delete HTTP QOS</i> command deletes the QOS settings for a virtual 
  * server registered in the HTTP service of the IAS server.
  */
    public void runCommand() throws CommandException, CommandValidationException {
        if(!validateOptions())
            return;

        try {
            ServerInstanceManager sim = getServerInstanceManager();
            // The instance name comes from the first operand, not from an instance option.
            AppServerInstance siBean = sim.getServerInstance(getInstanceOperand(0));
            
            HttpServiceComponentBean httpService = siBean.getHttpService();
            
            String virtualServer = getVirtualServerOption();
            // Without a virtual server option the QOS settings of the whole HTTP service are
            // removed. Otherwise only those of the named virtual server are removed.
            if (virtualServer == null){                       
                httpService.removeHttpQos();
            }
            else{
                // Looks like a vs option is set.
                httpService.getVirtualServerClass(VS_CLASS_ID).getVirtualServer(virtualServer).removeHttpQos();
            }     
            printMessage(getLocalizedString
                         ("DeletedQOS" ));
            Debug.println(getClass().getName() + " : " + "Command executed");
        } catch(Exception e) {
            Debug.printStackTrace(e);
            printError(getLocalizedString("CannotDeleteQOS"));
            throw new CommandException(e.getLocalizedMessage());
        }
    }
    
    /**
     * Returns null when the virtualserver option was not given, which selects the service-level
     * removal.
     */
    private String getVirtualServerOption() {
        Option option = findOption("virtualserver");
        String virtualServer = null;
        if (option != null){
            virtualServer = option.getValue();
        }
        return(virtualServer);
    }
    
    private static final String VS_CLASS_ID = "defaultclass";
}
