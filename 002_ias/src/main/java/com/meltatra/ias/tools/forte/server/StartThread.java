/*
 * Starts the server instance in normal mode off the event thread, for the apply button when the
 * server is stopped and debug mode is not selected. server_stat takes the boolean from
 * startInstance and stays at the false that startServer set if the call throws. Exceptions are
 * reported in the status bar and message area, and a runtime store failure is handed to
 * callConfigXML, which also re-enables apply. Afterwards run decides the panel state from
 * server_stat alone.
 */
package com.meltatra.ias.tools.forte.server;

import com.meltatra.ias.admin.common.exception.AFException;
import com.meltatra.ias.admin.common.exception.AFRuntimeStoreException;
import com.meltatra.ias.admin.common.exception.AFTargetNotFoundException;
import com.meltatra.ias.admin.common.exception.ControlException;
import com.meltatra.ias.admin.common.exception.InstanceAlreadyRunningException;

class StartThread extends Thread {

    private final ServerInstanceBean server;
    private final Status             status;

    StartThread(Status status,
                ServerInstanceBean server) {
        this.status = status;
        this.server = server;
    }

    public void run() {
        try {
				
            // A false return without an exception leaves the starting message in the panel.
            status.server_stat = server.startInstance();
			
        } catch (AFRuntimeStoreException afre) {
            status.callConfigXML(server.getName(), afre.getLocalizedMessage());
        } catch (AFTargetNotFoundException aft) {
            status.setTopMangerStatus(aft.getLocalizedMessage());
            status.msgArea.setText(aft.getLocalizedMessage());
        } catch ( InstanceAlreadyRunningException iar ) {
            status.setTopMangerStatus(iar.getLocalizedMessage());
            status.msgArea.setText(iar.getLocalizedMessage());
        } catch (ControlException ce) {
            status.setTopMangerStatus(ce.getLocalizedMessage());
            status.msgArea.setText(ce.getLocalizedMessage());
        } catch (AFException afe) {
            status.setTopMangerStatus(afe.getLocalizedMessage());
            status.msgArea.setText(afe.getLocalizedMessage());
        } catch (Exception ex) {
            status.setTopMangerStatus(ex.getLocalizedMessage());
            status.msgArea.setText(ex.getLocalizedMessage());
        }
        // Only on success are serverRunning and the panel switched to the running state. On
        // failure apply is enabled again so the start can be retried from the dialog.
        if(status.server_stat == true) {
            // The started message replaces the starting notice in the status bar while the message
            // area is cleared.
            status.setTopMangerStatus(Status.bundle.getString("Msg_Started"));
            status.msgArea.setText("");
            status.serverRunning = true;
            status.applyButton.setEnabled(true);
            // debugPort was reset to -1 by startServer, so reDisplay shows the plain running text
            // with blank port fields.
            status.reDisplay();
        } else {
            status.applyButton.setEnabled(true);
        }
    }
}
