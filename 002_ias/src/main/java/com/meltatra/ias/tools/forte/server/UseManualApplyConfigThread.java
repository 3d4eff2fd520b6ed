package com.meltatra.ias.tools.forte.server;

import com.meltatra.ias.admin.common.exception.AFException;

/** Thread for apply Config, not to depend on the panel */ 
class UseManualApplyConfigThread extends Thread {
    
    private final ServerInstanceBean server;
    private final ConfigXml configXml;

    /** Constructor, takes the dialog panel and the server instance to configure */ 	
    UseManualApplyConfigThread(ConfigXml configXml, ServerInstanceBean server) {
	this.configXml = configXml;
	this.server = server;
    }

    /** Run will become active and make the apply call to the ias Beans */
    public void run() {
	try {
	    // On success or AFException, the outcome goes to both the dialog's message area and the
	    // status bar. Any other exception ends the thread with no message shown.
	    server.useManualConfig();
	    configXml.msgArea.setText(ConfigXml.bundle.getString("Msg_ConfiguredXml"));
	    configXml.setTopMangerStatus(ConfigXml.bundle.getString("Msg_ConfiguredXml"));
	} catch(AFException aft) {
	    configXml.setTopMangerStatus(aft.getLocalizedMessage());
	    configXml.msgArea.setText(aft.getLocalizedMessage());
	}    
    }
}
