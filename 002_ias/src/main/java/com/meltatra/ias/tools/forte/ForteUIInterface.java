package com.meltatra.ias.tools.forte;

import com.meltatra.ias.admin.common.exception.AFRuntimeStoreException;
import com.meltatra.ias.tools.common.ui.UIMessenger;
import com.meltatra.ias.tools.forte.server.ConfigXml;
import com.meltatra.ias.tools.forte.server.PropChanger;
import com.meltatra.ias.tools.forte.util.NotifyUtil;

import java.io.InputStream;

import javax.swing.JDialog;

import org.netbeans.modules.j2ee.impl.ProgressObject;
import org.netbeans.modules.j2ee.server.Progress;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.awt.StatusDisplayer;
import org.openide.windows.IOProvider;
import org.openide.windows.InputOutput;
import org.openide.windows.OutputWriter;

/**
 * UIMessenger implementation for the Forte IDE context.
 */
public class ForteUIInterface implements UIMessenger {
    
    private static ForteUIInterface singleton = null;
    
    /**
     * Static, so one progress bar is shared by every caller; it must be set through setProgressBar
     * or createProgressBar before any progress call.
     */
    static Progress pb=null;
    
    /** Creates new ForteUIInterface */
    private ForteUIInterface() {
    }
    
    /**
     * Set the status text in the Forte status bar.
     */
    public void setStatusText(String msg) {
        StatusDisplayer.getDefault().setStatusText(msg);
    }
    
    /**
     * Set the message to notify
     */
    public void setNotify(String msg) 
    {
        DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(msg));
    }
    
    /**
     * to set value for Error message to Notify 
     */
    public void setErrorMsg(String msg,String title) {
        NotifyUtil.showError(msg,title);
    }
    
    /**
     * to set the progress bar
     */
    public void setProgressLevel(int i)
    {
        pb.recordWork(i);
    }
    
    /**
     * Set the progress message 
     */
    public void setProgressMessage(String msg)
    {
        pb.addMessage(msg);
    }
    
    /**
     * get a single instance of this class
     * @return UIMessenger
     */
    public static UIMessenger getUIMessenger() {
        // Created lazily on the first call; later calls return the same instance.
        if (null == singleton) {
            singleton = new ForteUIInterface();
        }
        return singleton;
    }
    
    
    /**
     * Shows the ConfigXml dialog for the given server.
     */
    public void ConfigXmlChanged(String config) {
        //to view dialog
        JDialog dialog=new JDialog();
        ConfigXml config_xml = new ConfigXml(dialog, true,config);
    }
    
    public static void setProgressBar(Progress p)
    {
        pb=p;
    }
    
    public void callPropChanger() {
        try {
            PropChanger pc = PropChanger.getDefault();
            pc.changed();
        } catch(AFRuntimeStoreException afre) {
            setNotify(afre.toString());
        }
    }

    /**
     * show the output on the Output Window
     *@param title Input/Output Title
     *@param child Process whose output is shown
     */
    public void callOutputWindow(String title,Process child) {
        try {
            OutputWriter ow = null;
            // Passing false reuses an existing tab with this title instead of opening a new one.
            InputOutput io = IOProvider.getDefault().getIO(title, false);
            ow = io.getOut();
            setProgressLevel(35);
            InputStream childIn = child.getInputStream();
            // Progress starts at 35 and rises by 5 per character read, so after 3 characters the
            // level is 50.
            int c,num=35;
            // Reads until the process closes its output, so the calling thread blocks until then.
            while ( (c = childIn.read()) != -1) {
                if (num < 100) {
                    num += 5;
                    setProgressLevel(num);
                }
                ow.print((char)c);
            }
            childIn.close();
            ow.flush();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Create the Progress Bar
     */
    public void createProgressBar() {
        ProgressObject prgBar = new ProgressObject();
        prgBar.startTask(null, 100);
        setProgressBar(prgBar);
    }        
    
    public void closeProgressBar() {
        // The cast requires the shared bar to be a ProgressObject, as createProgressBar sets it.
        ProgressObject prg=((ProgressObject)pb);
        prg.finished();
    }
        
}
