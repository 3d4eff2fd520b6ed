/*
 * Deletes the SSL settings of one of three targets chosen by the type option: a named HTTP
 * listener, a named IIOP listener, or the IIOP service as a whole. validateOptions must pass
 * before runCommand does anything, and it ties the operand count to the type: one listener name
 * for the listener types and none for the service. runCommand resolves the server instance once,
 * then branches on the same type value. Each branch checks that SSL exists before deleting it and
 * turns every failure into a CommandException.
 */
package com.meltatra.ias.tools.cli;

import com.meltatra.ias.admin.servermodel.AppServerInstance;
import com.meltatra.ias.admin.servermodel.beans.HttpListener;
import com.meltatra.ias.admin.servermodel.beans.IiopListener;
import com.meltatra.ias.admin.servermodel.beans.ORBComponentBean;
import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.tools.cli.framework.CommandException;
import com.meltatra.ias.tools.cli.framework.CommandValidationException;
import com.meltatra.ias.tools.cli.framework.Operand;
import com.meltatra.ias.tools.cli.framework.Option;

public class DeleteSSLCommand extends BaseOtherCommand {
    
    /**
     * The accepted values of the type option; a type outside these three is rejected during
     * validation.
     */
    private static final String HTTP_LISTENER  = "http-listener";
    private static final String IIOP_LISTENER  = "iiop-listener";
    private static final String IIOP_SERVICE   = "iiop-service";
    
    /** 
     * Validates the options for delete ssl command
     */
    public boolean validateOptions() throws CommandValidationException {      
        if ( !super.validateOptions() ) {
            return false;
        }
        Option type = findOption("type");
        // The value "all" counts as not having chosen a type, so it fails with the required-option
        // message instead of the invalid-type one.
        if( type != null && type.getValue().equals("all") ) {
            throw new CommandValidationException(getLocalizedString(
                "RequiredOptionsNotProvided", new Object[]{type.getName()}));
        }	    
        String typeValue = type.getValue();
        if( !typeValue.equals(HTTP_LISTENER) && 
            !typeValue.equals(IIOP_LISTENER) &&
            !typeValue.equals(IIOP_SERVICE) ) {
            throw new CommandValidationException(
                getLocalizedString("InvalidListenerType"));
        }
        // For example, type http-listener with operands [ls1] passes, while type iiop-service with
        // operands [ls1] fails with InvalidNumberOfOperands.
        if( typeValue.equals(HTTP_LISTENER) || typeValue.equals(IIOP_LISTENER)) {
            if( getOperands().size() != 1 ) {
                throw new CommandValidationException(getLocalizedString(
                    "InvalidNumberOfOperands"));         
            }
        } else if ( typeValue.equals(IIOP_SERVICE) ) {
            if( getOperands().size() != 0 ) {
                throw new CommandValidationException(getLocalizedString(
                    "InvalidNumberOfOperands"));         
            }
        }
        return true;
    }
 
    /**
     * This is the <code>runCommand</code> command implementation
     * that deletes the SSL configuration of an HTTP listener,
     * an IIOP listener or the IIOP service. 
     */
    public void runCommand() 
        throws CommandException, CommandValidationException {

        if( !validateOptions()) {
            return;
        }        
        AppServerInstance serverInstance = null;
        
        // Lookup failures are reported with the general CannotDeleteSSL message, because no target
        // has been chosen yet.
        try {
            serverInstance = 
                getServerInstanceManager().getServerInstance(getInstanceOption());
        } catch(Exception e) {
            Debug.printStackTrace(e);
            printError(getLocalizedString("CannotDeleteSSL"));
    		throw new CommandException(e.getLocalizedMessage());
        }
        
        // Validation has already limited this value to the three constants, so exactly one branch
        // below runs.
        String type = findOption("type").getValue();
        if ( type.equals(HTTP_LISTENER) ) {
            // Validation guaranteed exactly one operand for this type, so index 0 holds the
            // listener name.
            String name = ((Operand)getOperands().get(0)).getName();
            try {
                HttpListener listener = 
                    serverInstance.getHttpService().getHttpListener(name);
                // The SSLDoesNotExist exception thrown here is caught by the catch below, so the
                // user sees the CannotDeleteSSLInHTTPListener error followed by a CommandException
                // whose message is the SSLDoesNotExist text.
                if( !listener.isSSLCreated() ) {
                    throw new CommandException(getLocalizedString(
                        "SSLDoesNotExist"));
                }
                listener.deleteSSL();
                printMessage(getLocalizedString("DeletedSSLInHTTPListener"));
            } catch(Exception e) {
                Debug.printStackTrace(e);
                printError(getLocalizedString("CannotDeleteSSLInHTTPListener"));
    		    throw new CommandException(e.getLocalizedMessage());
            }
        } else if ( type.equals(IIOP_LISTENER) ) {
            String name = ((Operand)getOperands().get(0)).getName();
            try {
                IiopListener listener = 
                    serverInstance.getORBComponent().getIiopListener(name);
                // As in the HTTP branch, the missing-SSL exception is caught below and rethrown
                // with the same message after the IIOP listener error is printed.
                if( !listener.isSSLCreated() ) {
                    throw new CommandException(getLocalizedString(
                        "SSLDoesNotExist"));
                }                
                listener.deleteSSL();
                printMessage(getLocalizedString("DeletedSSLInIIOPListener"));
            } catch(Exception e) {
                Debug.printStackTrace(e);
                printError(getLocalizedString("CannotDeleteSSLInIIOPListener"));
    		throw new CommandException(e.getLocalizedMessage());
            }
        } else if ( type.equals(IIOP_SERVICE) ) {
            try {
                ORBComponentBean bean = serverInstance.getORBComponent();
                // The service-wide SSL settings live on the ORB component itself, so no operand is
                // needed to find them.
                if( !bean.isSSLCreated() ) {
                    throw new CommandException(getLocalizedString(
                        "SSLDoesNotExist"));
                }
                bean.deleteSSL();
                printMessage(getLocalizedString("DeletedSSLInIIOPService"));
            } catch (Exception e) {
                Debug.printStackTrace(e);
                printError(getLocalizedString("CannotDeleteSSLInIIOPService"));
    		    throw new CommandException(e.getLocalizedMessage());
            }
        }
    }
}
