/*
 * Checks, on a background thread started while the Status dialog is being built, whether the admin
 * server and then the server instance are running, and moves the shared Status panel out of its
 * initial checking state. Results go into the Status fields serverRunning and debugPort, which
 * reDisplay and the apply button handler read afterwards. Apply is enabled only when the instance
 * check finishes without an exception; otherwise it keeps the disabled state that initComponents
 * gave it.
 */
package com.meltatra.ias.tools.forte.server;

import com.meltatra.ias.admin.common.exception.AFException;
import com.meltatra.ias.admin.common.exception.AFRuntimeStoreException;

import java.text.MessageFormat;

/** This class reads the status of running servers at start-up (as part
 * of the gui) and updates the panel. The following roles are taken care
 * of by this thread. Read admin and server status. Update the output message
 * in case on of those things are not running
 */ 
class ServerStatThread extends Thread {

    private final ServerInstanceBean server;
    private final AdminInstanceBean  adminBn;
    private final Status             status;

    ServerStatThread(Status status, 
                     AdminInstanceBean adminBn,
                     ServerInstanceBean server) {
        this.status = status;
        this.adminBn = adminBn;
        this.server = server;
    }

    public void run() {
        // Without a running admin server nothing else is queried, so serverRunning keeps its
        // default false and apply stays disabled.
        if(adminBn.adminRunning()) {
            try {
                if(server.isRunning() == true) {
                    status.serverRunning = true;
                    // A port of -1 is the same value Status uses for no debug port, so the plain
                    // running message is shown instead of the debug one.
                    status.debugPort = server.getJPDAPortNumber();
                    if( status.debugPort != -1 ) {
                        final String msg = MessageFormat.format(Status.bundle.getString("Msg_StartedDebug"), 
                                                          new Integer(status.debugPort).toString());
                        status.setTopMangerStatus(msg);
                    }
                    else
                        status.setTopMangerStatus(Status.bundle.getString("Msg_instance_running"));
					
                } else {
                    status.setTopMangerStatus(Status.bundle.getString("Msg_instance_not_running"));
                    status.serverRunning = false;
                }
                // Clears the checking notice that initComponents put in the message area.
                status.msgArea.setText("");
                status.applyButton.setEnabled(true);
                status.reDisplay();
            } catch ( AFException afe) {
                status.setTopMangerStatus(afe.getLocalizedMessage());
                status.msgArea.setText( afe.getLocalizedMessage() );
                status.applyButton.setEnabled(false);
            } catch ( AFRuntimeStoreException afre ) {
                status.setTopMangerStatus(Status.bundle.getString("Msg_fix_configuration"));
                new ConfigXml(server.getName());
                status.setTopMangerStatus("");
                // This thread is started before Status assigns dialog, so dialog can still be null
                // here when the check fails early.
                if( status.dialog != null ) {
                    status.dialog.setVisible( false );
                    status.dialog.dispose();
                }
            }	
        } else
            status.msgArea.setText(Status.bundle.getString("Msg_AdminStatusInconclusive"));
    }
}
