/*
 * Streams a log file into an IDE output tab and keeps appending new lines until the tab is closed.
 * showLogViewer opens or reuses the named tab, clears it, reopens the file as UTF-8 and starts the
 * thread if it is not alive. run then repeats three steps: drain the reader, sleep 10 seconds, and
 * check on the Swing event thread whether the tab's enclosing TopComponent is still open.
 * shouldStop is the shared flag that ends the loop, and stopUpdatingLogViewer then closes the file
 * and the tab.
 */
package com.meltatra.ias.tools.forte.actions;

import com.meltatra.ias.tools.forte.util.NotifyUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.openide.ErrorManager;
import org.openide.util.NbBundle;
import org.openide.windows.IOProvider;
import org.openide.windows.InputOutput;
import org.openide.windows.TopComponent;

/**
 * A thread that shows the view dialog and updates it so
 * it presents the current content of the file
 */
public class ViewThread extends Thread {
    /**
     * Set by run, by the Swing open-check and by stopUpdatingLogViewer; isValid and showLogViewer
     * read it.
     */
    boolean shouldStop = false;
    FileInputStream	filestream = null;        // stream of the file to print
    BufferedReader ins;                        // reader over the file to print
    InputOutput io;                            // output window
    File fileName;
    String ioName;

    public ViewThread (File fileName, String ioName) throws ViewThreadException {
        this.fileName = fileName;
        this.ioName = ioName;
    }

    /**
     * Actual code that is run as the thread
     */
    public void run() {
        while (shouldStop==false) {
            // do the work
            String line;
            try {
                // readLine returns null at the current end of the file, so each pass prints only
                // the lines added since the last pass. Blank lines are dropped, and read errors
                // just wait for the next pass.
                while ( (line=ins.readLine()) != null) {
                    if (!line.equals("")) io.getOut().println(line);
                }
            } catch (IOException e) {
            }
            // now wait 10s
            try {
                sleep(10000);

                // An output that is not a TopComponent cannot be checked for being open, so
                // updating stops after one pass.
                if (io instanceof TopComponent) {
                    final TopComponent tc = (TopComponent) io;

                    // The open check runs on the event thread, so its result lands in shouldStop
                    // for a later pass of the loop, not this one.
                    javax.swing.SwingUtilities.invokeLater(
                        new Runnable() {
                            public void run() {
                                java.awt.Container c = tc.getParent();

                                if (c != null) { // TC is closed -> docking Container is null
                                    if (c instanceof org.openide.windows.TopComponent) {
                                        TopComponent k = (TopComponent) c;
                                        shouldStop = k.isOpened() ? false : true;
                                    } else {
                                        // The tab may sit one container deeper, so the grandparent
                                        // is tried too; if neither is a TopComponent, shouldStop
                                        // keeps its value.
                                        c = c.getParent();
                                        if (c != null) {
                                            if (c instanceof org.openide.windows.TopComponent) {
                                                TopComponent k = (TopComponent) c;
                                                shouldStop = k.isOpened() ? false : true;
                                            }
                                        }
                                    }
                                } else {
                                    shouldStop = true;
                                }
                            }
                        }
                    );
                } else {
                    shouldStop = true;
                }
            }		
            catch (Exception e) {
                // send this to the error manager
                ErrorManager.getDefault().notify(
                    ErrorManager.USER,
                    e
                );
            }        
        }
        stopUpdatingLogViewer();
    }

    /** 
     * Shows the viewer for this registrar
     * @param fromInternalEnv - if true, reading starts at the end of the file
     */
    public void showLogViewer(boolean fromInternalEnv) {
	// A stopped viewer that still holds its output only brings that tab forward instead of
	// reopening the file.
	if (shouldStop == true && io != null) {
            io.select();
            return;
	}
	shouldStop=false;

        // Passing false to getIO reuses an existing tab with this name rather than creating a new
        // one.
        io = IOProvider.getDefault().getIO(ioName,false);

	try {
            io.getOut().reset();
            io.select();

            try {
                if (ins != null) ins.close();
                if (filestream != null) filestream.close();
            } catch (IOException ioe2) {
            }
            filestream = new FileInputStream(fileName);
            ins = new BufferedReader(new InputStreamReader(filestream, "UTF-8"));
            // Skipping the file's length moves past the existing content, so only text appended
            // afterwards is shown.
            if (fromInternalEnv) {
                // skip to the end of the file
                ins.skip(fileName.length());
            }
	}
	catch (IOException ioe) { //  COULD NOT OPEN FILE
            if (filestream !=null) try { filestream.close();
            } catch (IOException ioe2) {
            }
            // If the file cannot be opened, the user sees an error with its path, and the method
            // returns before the thread is started.
            NotifyUtil.showError(NbBundle.getMessage(ViewThread.class, "Err_NoLogFile", fileName.getPath()));
            stopUpdatingLogViewer();
            return;
        }
        // start is called only while the thread is not alive; a running loop picks up the new
        // reader on its next pass.
        if (isAlive() == false) {
            start();
        }
    }

	public void stopUpdatingLogViewer() {
		shouldStop = true;
        try {
            if (ins!=null) ins.close();
            if (filestream !=null) filestream.close();
            if (io!=null) {
                io.closeInputOutput();
                io.setOutputVisible(false);
            }
        } catch (IOException e) {
            // send this to the error manager
            ErrorManager.getDefault().notify(
                    ErrorManager.INFORMATIONAL,
                    e
            );
        } finally {
            // The references are cleared even if closing fails, so the next showLogViewer opens
            // fresh ones.
            ins = null;
            filestream = null;
            io = null;
        }
	}

	public boolean isValid() {
		return !shouldStop;
	}
}
