package com.meltatra.ias.tools.cli;

import com.meltatra.ias.admin.servermodel.ServerInstanceManager;
import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.tools.cli.framework.CommandException;
import com.meltatra.ias.tools.cli.framework.CommandValidationException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Shutdown Managed Domain Admin Server.
 */
public class ShutdownCommand extends BaseLifeCycleCommand {
    /**
     * Construct command
     */
    public ShutdownCommand() {
        super();
    }

    /**
     * Construct command
     *
     * @param  name  Command name
     */
    public ShutdownCommand(String name) {
        super();
        setName(name);
    }

    /**
     * @see Command#validateOptions
     *
     * @exception  CommandValidationException
     */
    public boolean validateOptions() throws CommandValidationException {
        return super.validateOptions();
    }

    /**
     * @see Command#runCommand
     *
     * @exception  CommandException
     * @exception  CommandValidationException
     */
    public void runCommand() throws CommandException, CommandValidationException {
        if (!validateOptions()) {
            return;
        }

        try {
            ServerInstanceManager manager = getServerInstanceManager();

            // The stop request is followed by polling. The shutdown message prints only after
            // polling returns.
            manager.stopServer();
            waitForWebContainerShutdown();
            printMessage(getLocalizedString("AdminServerShutdown"));
        } catch (Exception e) {
            Debug.printStackTrace(e);
            printMessage(e.getLocalizedMessage());
            printMessage(getLocalizedString("CannotStopAdminServer"));
            throw new CommandException(e.getLocalizedMessage());
        }

        Debug.println(getClass().getName() + " : " + "Command executed");
    }


    /**
     * Polls the admin URL every 2 s. It stops when a connect fails, which is taken as shutdown, or
     * at timeout. The timeout throws a CommandException. With 60 s and 2 s, it makes at most 31 attempts,
     * about 62 s.
     */
    private void waitForWebContainerShutdown() throws CommandException, CommandValidationException, MalformedURLException {

        boolean waitSuccess = false;
        boolean timeout = false;
        long timeoutLength = (long)60 * 1000; //milliseconds
        long sleepTime = (long) 2 * 1000; //milliseconds
        long startCheckTime = System.currentTimeMillis();
        long loopStartTime;
        int nLoop = 0;
        URL url = null;

        try {
            // An IOException while building the URL becomes a CommandException before any polling
            // starts.
            url = getAdminServerConnection();
        } catch (IOException e) {
            Debug.printStackTrace(e);
            throw new CommandException(e.getLocalizedMessage());
        }

        //checking domain admin server shutdown
        printMessage(getLocalizedString("WaitingForAdminServerToShutdown"));
        while ((!waitSuccess) && (!timeout)) {
            loopStartTime = System.currentTimeMillis();
            sleep(sleepTime);
            // Measured from the time before the sleep, so one more connect is attempted after the
            // limit is reached.
            timeout = ((loopStartTime-startCheckTime) >= timeoutLength);
            try {
                // Any exception from connect counts as the server being gone.
                url.openConnection().connect();
            } catch (Exception ex) {
                // assume that server is no longer running
                Debug.println("Shutdown occured");
                waitSuccess = true;
            }
        }
        if (!waitSuccess) {
            throw new CommandException(getLocalizedString("CannotStopAdminServer"));
        }
    }

    private URL getAdminServerConnection() throws CommandValidationException,
                                                  MalformedURLException,
                                                  IOException {

        String uri = "web1/entry";

        URL url = null;
        String p = "http://" + getHost() + ":" + getPort();
        p+="/" + uri;
        url = new URL(p);

        return url;
    }

    /**
     * An interrupt cuts the pause short and is otherwise ignored, so polling continues.
     */
    private void sleep(long time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException ex) {
        }
    }

}
