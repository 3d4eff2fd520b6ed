/*
 * Deletes a named JDBC connection pool from a server instance after scanning the instance's JDBC
 * resources for one whose pool attribute names it. If such a resource exists, the command reports
 * that resource and returns without deleting. Otherwise the instance bean removes the pool.
 */
package com.meltatra.ias.tools.cli;

import com.meltatra.ias.admin.servermodel.AppServerInstance;
import com.meltatra.ias.admin.servermodel.ServerInstanceManager;
import com.meltatra.ias.admin.servermodel.beans.JDBCResource;
import com.meltatra.ias.admin.servermodel.util.ServerModelIterator;
import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.tools.cli.framework.CommandException;
import com.meltatra.ias.tools.cli.framework.CommandValidationException;
import com.meltatra.ias.tools.cli.framework.Operand;

/**
 *      Deletes a JDBC connection pool unless a JDBC resource still refers to it.
 */
public class DeleteJDBCConnectionPoolCommand extends BaseResourceCommand {

    /** 
    * Validates the command options using the base implementation.
    */
    public boolean validateOptions() throws CommandValidationException {
        return super.validateOptions();
    }

   /**
    * The Delete jdbc-connection-pool command deletes a JDBC connection pool
    * registered with IAS
    */
    public void runCommand() throws CommandException, CommandValidationException {
        if(!validateOptions())
            return;

        try {
            ServerInstanceManager sim = this.getServerInstanceManager();
            AppServerInstance asi = sim.getServerInstance(getInstanceOption());
            String poolName = ((Operand) getOperands().get(0)).getName();
            ServerModelIterator iter = asi.getJDBCResources();
            // The scan stops at the first matching resource, so res then holds that resource; with
            // resources r1 using pool A and r2 using pool B, deleting pool B stops at r2 and
            // reports r2's display name.
            boolean referenceExists = false;
            JDBCResource res = null;
            while(iter.hasNext()) {
                res = (JDBCResource) iter.next();
                String sPoolName = (String) res.getAttribute("pool");
                Debug.println("Pool value = " + sPoolName);
                if(sPoolName.equals(poolName)) {
                    referenceExists = true;
                    break;
                }
            }
            // A referenced pool is reported as a message, not an error, and no exception is
            // thrown, so the command completes normally; this return also skips the closing debug
            // line.
            if(referenceExists) {
                printMessage(getLocalizedString
                            ("ReferenceExists", new Object[] {res.getDisplayName() }));
                return;
            }
                
            asi.deleteJDBCConnectionPool(poolName);
            printMessage(getLocalizedString
                         ("DeletedConnectionPool") + " = " + poolName ); 
        } catch(Exception e) {
            Debug.printStackTrace(e);
            printError(getLocalizedString("CannotDeleteConnectionPool"));
            throw new CommandException(e.getLocalizedMessage());
        }
        Debug.println(getClass().getName() + " : " + "Command executed");
    }

}
