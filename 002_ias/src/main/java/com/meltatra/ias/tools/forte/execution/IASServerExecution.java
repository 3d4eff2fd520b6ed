package com.meltatra.ias.tools.forte.execution;

import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.forte.ForteUIInterface;
import com.meltatra.ias.tools.forte.server.ServerInstanceBean;

import java.io.SequenceInputStream;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.text.MessageFormat;

import org.netbeans.modules.j2ee.server.Progress;
import org.netbeans.modules.j2ee.server.ServerException;
import org.netbeans.modules.j2ee.server.ServerOutput;
import org.netbeans.modules.j2ee.server.web.URLInfo;
import org.openide.DialogDisplayer;
import org.openide.ErrorManager;
import org.openide.NotifyDescriptor;
import org.openide.awt.StatusDisplayer;
import org.openide.util.NbBundle;

public class IASServerExecution implements URLInfo {

    /** Returns the JPDA port of the server instance, or -1 if it cannot be read. */
    public int getDebuggingPort()
    {
	try
	{
	    // Any exception while reading the port turns into -1, the value the debug path checks for.
	    return webServerInstance.getJPDAPortNumber();
	}
	catch (Exception e)
	{
	    return -1;
	}
    }


    //transient fields
    ////////////////////////////////////////////////////////////////////////////
    
        
    
    /** instance of the server module.
     * @associates ServerInstanceBean*/
    protected transient ServerInstanceBean webServerInstance = null;

    /** catenation of error inputstream and standard output. 
     * Currently, this is not being used. Always set to null
     */
    protected transient SequenceInputStream sequenceInputStream = null;

    /** pure state info. 
     */
    transient boolean inExecutionMode = false;

    
    /** informs whether the mode of the server has changed.
    */
    private transient boolean modeHasChanged;

    
    /** Creates a new instance of IASServerExecution */
    public IASServerExecution(ServerInstanceBean webServerInstance) {
        Reporter.verbose("");
        this.webServerInstance = webServerInstance;
    }    

    
    /*===================== URLInfo interface Implementation ================*/
    public URLInfo getURLInfo() throws ServerException {
        Reporter.verbose("");
        return this;
    }    

    public URL getURL() {
        Reporter.verbose("");
        InetAddress IP = null;
        Socket s = null;
        try {
            // Returns null when the admin server cannot be reached or the connector URL is
            // malformed. The status text is set only for an unreachable server.
            IP = InetAddress.getByName(webServerInstance.getAdminHost());
            s = new Socket(IP, webServerInstance.getAdminPort());
            s.close();
            try {
                String u = webServerInstance.getConnectorUrl();
                Reporter.info("URL = " + u);
                URL url = new URL(u);
                return url;
            } catch (MalformedURLException e) {
                ErrorManager.getDefault().notify(
                    ErrorManager.WARNING, e);
                return null;
            }
        } catch (Exception e) {
            // admin server not reachable
            StatusDisplayer.getDefault().setStatusText(NbBundle.getBundle(IASServerExecution.class).
                getString("Error_Execute"));
            Reporter.info("Unable to connect to Admin Server");
            return null;
        }
    }



    /*==================== Execution Implementation ==========================*/

    /** Mode value meaning that no mode has been set.
     */      
    private static int UNKNOWN_STATE = -4;
    
    /** Mode in which the server is to be run:
     *    <ul>
     *     <li> -4 == UNKNOWN_STATE
     *     <li> 1 == execute
     *     <li> 2 == debug
     *     </ul>
     */
    private transient int currentMode = UNKNOWN_STATE;


    /** @return the mode set last: 1 to execute, 2 to debug, -4 when none is set */
    public int getCurrentMode() {
        return currentMode;
    }

    /** Returns the server output once after a synchronize call, otherwise an empty array.
     */
    public ServerOutput[] getServerOutput() {
        Reporter.verbose("");
        if (!inExecutionMode) {
            return new ServerOutput[0];
        }
        // Clearing the flag makes the outputs available once per synchronize.
        inExecutionMode = false;
        StatusDisplayer.getDefault().setStatusText("");
        try {
            // Both outputs wrap the same stream, which this class only ever sets to null.
            return new ServerOutput[] {
                new ServerOutputImpl("error", sequenceInputStream), //NOI18N
                new ServerOutputImpl("output", sequenceInputStream) //NOI18N
            };
        } catch (Exception e) {
            return new ServerOutput[0];
        }
    }

    /** Sets the mode to run the server in; debug mode always counts as a change.
     */
    public void setMode(int mode) {
        Reporter.info("Instance: " + this + "   param == " +  mode + "currentMode == " + currentMode);
        // The flag is recomputed on every call. Mode 2 is always treated as a change, so each
        // debug synchronize rechecks the server instead of taking the "nothing to do" shortcut.
        modeHasChanged = false;
        if (currentMode != mode)
        {
            currentMode = mode;
            modeHasChanged = true;
        }
        if (currentMode == 2)
        {
            modeHasChanged = true;
        }
    }

    
    /** Brings the server into the current mode.
     * <ul> 
     *       <li> 1. Checks whether a connection to the admin server could be established. Otherwise,
     *   return from the method after setting the status text. 
     *       <li> 2. if the mode has not changed and the server is running, return
     *              without any progress bar increments.
     *       <li> 3. otherwise start the server, or restart it in debug mode.
     * </ul> 
     */
    public synchronized void synchronize(Progress progress) {
        Reporter.verbose(" ");
        // With no mode set, the full 100 units of work are still recorded so a caller's progress
        // display completes.
        if (currentMode == UNKNOWN_STATE)
        {
            if (progress != null)
                progress.recordWork (100);
            
            Reporter.info("currentMode = UNKNOWN_STATE");
            return;
        }
        StatusDisplayer.getDefault().setStatusText(
            NbBundle.getBundle(IASServerExecution.class).getString("MSG_Preparing")); 
        // This is set before the reachability probe, so the next getServerOutput call returns its
        // two outputs once even when the admin server cannot be reached.
        inExecutionMode = true;
        InetAddress IP = null;
        Socket s = null;
        try {
            // The socket is opened only to test that the admin host and port accept connections
            // and is closed right away. An unknown host or a refused connection falls through to
            // the outer catch.
            IP = InetAddress.getByName(webServerInstance.getAdminHost());
            s = new Socket(IP, webServerInstance.getAdminPort());
            s.close();
            if(!modeHasChanged && webServerInstance.isRunning()) // nothing to do, mode kept
            {
                // Returning here skips the reset at the end, so currentMode stays set and
                // inExecutionMode stays true. Because debug mode always sets modeHasChanged, only
                // execute mode can take this shortcut.
                return;
            }
                try
                {
                    if (1 == currentMode)
                    {
                        Reporter.info("Execute Phase");
                        if (! webServerInstance.isRunning())	// if server is down, start it
                        {
                            if (progress != null) progress.startTask(NbBundle.getMessage(IASServerExecution.class, "LBL_executor"), 100);
                            
                            if (progress != null) progress.addMessage(NbBundle.getMessage(IASServerExecution.class, "MSG_Preparing"));
                            if (progress != null) progress.recordWork(5);
                            // The three recordWork calls add up to the task size: 5 + 25 + 70 =
                            // 100.
                            if (progress != null) progress.recordWork(25);
                            if (progress != null) progress.addMessage(NbBundle.getMessage(IASServerExecution.class, "MSG_Starting"));
                            webServerInstance.startInstance(ForteUIInterface.getUIMessenger());
                            if (progress != null) progress.recordWork(70);
                        }
			
                    }
                    else if (2 == currentMode)
                    {
                        Reporter.info("Debug Phase");
			
                        if (progress != null) progress.startTask(NbBundle.getMessage(IASServerExecution.class, "LBL_executor"), 100);
			
                        if (progress != null) progress.addMessage(NbBundle.getMessage(IASServerExecution.class, "LBL_debugger"));
                        if (progress != null) progress.recordWork(5);
			
                        // already running with a debug port: only attaching is needed
                        if (webServerInstance.isRunning() && (getDebuggingPort() != -1))
                        {
                            if (progress != null) progress.recordWork(100);
                            Reporter.info("we are already running in debug mode. We just need to attach to the JVM ");
                            return;
                        }

                        // stop the server before restarting it in debug mode
                        webServerInstance.stopInstance(ForteUIInterface.getUIMessenger());
			    int currentPort = webServerInstance.startInDebugMode(ForteUIInterface.getUIMessenger());
			    
			    // no debug options configured
			    if (-1 == currentPort)
			    {
                        // issue the message
                        final Object[] args = new Object[] { webServerInstance.getName() };
                        final NotifyDescriptor nd =
                            new NotifyDescriptor(MessageFormat.format( // NOI18N
                                NbBundle.getMessage(ServerInstanceBean.class,
                                "ERR_NEED_TO_CONFIGURE_FOR_DEBUG"),
                                args),
                                NbBundle.getMessage(ServerInstanceBean.class, "TTL_START_DEBUG_FAIL"),
                                NotifyDescriptor.DEFAULT_OPTION, NotifyDescriptor.ERROR_MESSAGE, null, null
                            );
                        DialogDisplayer.getDefault().notify(nd);	
                        // restart the server after the warning
                        try
                        {
                            if (!webServerInstance.isRunning())
                            {
                                webServerInstance.startInstance(ForteUIInterface.getUIMessenger());
                            }
                        }
                        catch (Exception ex)
                        {
                            DialogDisplayer.getDefault().notify(
                                new NotifyDescriptor.Message(
                                ex.getLocalizedMessage(), NotifyDescriptor.ERROR_MESSAGE));
                        }
			    }
			}
			// This runs for both modes. In execute mode with the server already running, no task
			// was started before this call.
			if (progress != null) progress.recordWork(100);
                        Reporter.info("After seeting the progress to null");
                }
                catch (Exception e)
                {
                    DialogDisplayer.getDefault().notify(
                        new NotifyDescriptor.Message(
                        e.getLocalizedMessage(), NotifyDescriptor.ERROR_MESSAGE));
                }
        }
        catch (Exception e)
        {
            // admin server not reachable
            StatusDisplayer.getDefault().setStatusText(NbBundle.getBundle(IASServerExecution.class).
                getString("Error_Execute"));
            Reporter.info("Unable to connect to Admin Server");
	    
            // reset the mode
            currentMode = UNKNOWN_STATE;
            return;
        }
        // Every path that gets past the early returns clears the mode. A later synchronize without
        // a new setMode then only finishes the progress and returns.
        currentMode = UNKNOWN_STATE;
    }

    /** Does nothing besides logging the call.
     */
    public synchronized void stopExecution() {
        Reporter.verbose("");
    }
     
}
