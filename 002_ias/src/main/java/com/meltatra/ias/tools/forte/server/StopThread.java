/*
 * Stops the server instance off the event thread, for the apply button when serverRunning is true.
 * server_stat takes the result of stopInstance, and the process list update runs only when that
 * call returned without throwing. Exceptions are shown in the status bar and message area, and a
 * runtime store failure goes to callConfigXML.
 */
package com.meltatra.ias.tools.forte.server;

import com.meltatra.ias.admin.common.exception.AFException;
import com.meltatra.ias.admin.common.exception.AFRuntimeStoreException;
import com.meltatra.ias.admin.common.exception.AFTargetNotFoundException;
import com.meltatra.ias.admin.common.exception.ControlException;
import com.meltatra.ias.admin.common.exception.InstanceNotRunningException;

class StopThread extends Thread {

    private final ServerInstanceBean server;
    private final Status             status;

    StopThread(Status status,
               ServerInstanceBean server) {
        this.status = status;
        this.server = server;
    }

    public void run() {
        try {
            status.server_stat = server.stopInstance();
            // Reached only when stopInstance did not throw, whatever boolean it returned.
            server.updateNetBeansProcessList();
        } catch (AFRuntimeStoreException afre) {
            status.callConfigXML(server.getName(), afre.getLocalizedMessage());
        } catch (AFTargetNotFoundException aft) {
            status.setTopMangerStatus(aft.getLocalizedMessage());
            status.msgArea.setText(aft.getLocalizedMessage());
        } catch ( InstanceNotRunningException inr ) {
            status.setTopMangerStatus(inr.getLocalizedMessage());
            status.msgArea.setText(inr.getLocalizedMessage());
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
        // Only a true result switches the panel back: the stopped message stays in the message
        // area instead of being cleared, serverRunning becomes false and reDisplay turns apply
        // back into Start with the debug checkbox visible. Otherwise apply is re-enabled only by
        // callConfigXML.
        if(status.server_stat == true) {
            status.msgArea.setText(Status.bundle.getString("Msg_Stopped"));
            status.setTopMangerStatus(Status.bundle.getString("Msg_Stopped"));
            status.serverRunning = false;
            status.applyButton.setEnabled(true);
            status.reDisplay();
        }
    }
}
