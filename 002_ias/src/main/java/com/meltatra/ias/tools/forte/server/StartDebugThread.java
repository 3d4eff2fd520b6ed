/*
 * Starts the server instance in debug mode off the event thread, for the apply button when the
 * debug checkbox is selected. The port returned by startInDebugMode goes into the shared
 * debugPort, and server_stat is set true only when that call returns without throwing.
 * startServerDebug reset both fields beforehand, so an earlier run cannot leak into this one. Each
 * exception type shows its localized message in the status bar and message area, except the
 * runtime store failure, which goes to callConfigXML.
 */
package com.meltatra.ias.tools.forte.server;

import com.meltatra.ias.admin.common.exception.AFException;
import com.meltatra.ias.admin.common.exception.AFRuntimeStoreException;
import com.meltatra.ias.admin.common.exception.AFTargetNotFoundException;
import com.meltatra.ias.admin.common.exception.ControlException;
import com.meltatra.ias.admin.common.exception.InstanceAlreadyRunningException;

import java.text.MessageFormat;

class StartDebugThread extends Thread {

    private final ServerInstanceBean server;
    private final Status             status;

    StartDebugThread(Status status,
                     ServerInstanceBean server) {
        this.status = status;
        this.server = server;
    }

    public void run() {
        try {
            status.debugPort = server.startInDebugMode();
            status.server_stat = true;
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
        // On failure apply is enabled again so the start can be retried from the dialog.
        if( status.server_stat ) {
            // Passing the port as a string keeps MessageFormat from applying number grouping, so a
            // port of 9009 appears as 9009 rather than 9,009.
            final String msg = MessageFormat.format(Status.bundle.getString("Msg_StartedDebug"),
                                              new Integer( status.debugPort ).toString());
            status.setTopMangerStatus(msg);
            status.msgArea.setText("");
            status.serverRunning = true;
            status.applyButton.setEnabled(true);
            // With debugPort set, reDisplay shows the port and the debug running text and turns
            // apply into a Stop button.
            status.reDisplay();
		} else {
            status.applyButton.setEnabled(true);
		}
    }
}
