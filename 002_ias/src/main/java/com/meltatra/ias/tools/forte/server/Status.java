/*
 * Builds the instance control panel, shows it in a modal IDE dialog and drives starting and
 * stopping of one server instance through worker threads. initComponents creates the widgets,
 * starts ServerStatThread to read the current state and then opens the dialog with apply and close
 * buttons. The apply handler picks stop, debug start or normal start from serverRunning and the
 * checkbox. Each worker writes its outcome back into server_stat, serverRunning, debugPort,
 * msgArea and applyButton before calling reDisplay, which maps serverRunning and debugPort onto
 * the labels, checkbox and apply button text.
 */
package com.meltatra.ias.tools.forte.server;

import com.meltatra.ias.admin.common.exception.AFException;
import com.meltatra.ias.admin.common.exception.AFRuntimeStoreException;
import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Random;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.awt.StatusDisplayer;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

/** The panel that lets you start/stop instances or read if they are already
 * started.
 */
public class Status extends JPanel
{

    /**
     * Outcome flag of the last start or stop; each launcher resets it to false before starting its
     * thread, and the thread sets it on success.
     */
    public boolean            server_stat;
    /**
     * True once a check or start succeeded and false after a stop; it decides what apply does next
     * and how reDisplay draws the panel.
     */
    boolean                    serverRunning = false;
    /**
     * -1 means no debug port; any other value is shown by reDisplay as the port number.
     */
    int                        debugPort = -1;
    /**
     * Stays null until the dialog is created near the end of initComponents; ServerStatThread
     * checks for that.
     */
    Dialog                dialog;
    // The resource bundle for internationalization
    static final ResourceBundle bundle =
        NbBundle.getBundle(Status.class);

    private JLabel    instanceLabel, statusLabel, debugPortNoLabel,
        instanceName, status, debugPortNo;
    private JCheckBox debugModeCb;
    JTextArea           msgArea;
    JButton             applyButton;
    private JButton     closeButton;

    public Status(final ServerInstanceBean server, String bName) {
        // Resolves the admin bean registered under bName in the global options; ServerStatThread
        // uses it to check that the admin server is running.
        final AdminInstanceBean bn = (AdminInstanceBean) 
            IasGlobalOptionsSettings.getSingleton().getAdminInstanceBean(bName);
        initComponents(server, bn);
        HelpCtx.setHelpIDString (this, "S1_instance.html");
    }

    private void initComponents(final ServerInstanceBean server,
                                final AdminInstanceBean   admin_bn)
    {

        // Create components
        JPanel panel = new JPanel();
        instanceLabel     = new JLabel(bundle.getString("Msg_Instance"));
        instanceName      = new JLabel(server.getName());
        statusLabel       = new JLabel(bundle.getString("Msg_Status"));
        status            = new JLabel();
        debugPortNoLabel  = new JLabel(bundle.getString("Msg_debug_port_no"));
        debugPortNo       = new JLabel();
        debugModeCb       = new JCheckBox( "  " + bundle.getString("Msg_Debug_mode"));
        debugModeCb.setMnemonic(bundle.getString("Msg_Debug_mode_Mnemonic").charAt(0));

        msgArea           = new JTextArea(2,1);
        msgArea.setLineWrap(true);
        msgArea.setWrapStyleWord(true);
        msgArea.setEditable(false);                      
        msgArea.setBackground(panel.getBackground());

        applyButton       = new JButton(bundle.getString("Msg_Start"));     
        applyButton.addActionListener(new ActionListener() { 

            public void actionPerformed(ActionEvent evt) {
                // Stays disabled while the operation runs. Only a successful worker thread, a
                // failed start or callConfigXML enables it again.
                applyButton.setEnabled(false);   
                // A running server is always stopped, whatever the checkbox says; the checkbox
                // only matters when stopped, and reDisplay hides it while running.
                if (serverRunning)
                    stopServer(admin_bn, server);
                else if( debugModeCb.isSelected() ) {
                    startServerDebug(admin_bn, server);
                }
                else
                    startServer(admin_bn, server);
            } 
        } 
                                                );

        closeButton       = new JButton(bundle.getString("Msg_Close"));
        closeButton.setMnemonic( bundle.getString( "Msg_Close_Mnemonic" ).charAt( 0 ) );

        // Apply stays disabled until ServerStatThread finishes a successful check, so no start or
        // stop can be issued before the state is known.
        applyButton.setEnabled(false);
        msgArea.setText(bundle.getString("Msg_CheckServer"));


        // Setup layout
        panel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        GridBagConstraints gbc1 = new GridBagConstraints();

        gbc1.fill = GridBagConstraints.HORIZONTAL;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;

        gbc1.anchor = GridBagConstraints.EAST;
        // REMAINDER ends the row after each gbc1 component, so labels added with gbc sit in the
        // first column and values to their right; the checkbox and the spacer label take rows of
        // their own.
        gbc1.gridwidth = GridBagConstraints.REMAINDER;

        gbc.insets = new Insets(12, 12, 10, 0);
        gbc1.insets = new Insets(12, 12, 10, 12);

        // instance name
        panel.add(instanceLabel, gbc);
        panel.add(instanceName, gbc1);
        // server status
        gbc.insets = new Insets(0, 12, 10, 0);
        gbc1.insets = new Insets(0, 12, 10, 12);

        panel.add(statusLabel, gbc);
        panel.add(status, gbc1);

        panel.add(debugPortNoLabel, gbc);
        panel.add(debugPortNo, gbc1);
        panel.add(debugModeCb, gbc1);

        gbc.gridheight = 3;

        panel.add(new JLabel(" "), gbc1);

        gbc.gridheight = 1;
        gbc.gridwidth = 4;
        gbc.insets = new Insets(0, 12, 0, 12);
        // Nonzero weights let the scrolled message area take the extra space when the dialog
        // grows.
        gbc.weighty = 0.5;
        gbc.weightx = 0.5;
        panel.add(new JScrollPane(msgArea), gbc);

        // Main panel layout
        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);

        initAccessibility();

        // Initialize the current server status
        final ServerStatThread s = new ServerStatThread(this, admin_bn, server);
        s.start();

        // Set accessible names
        this.getAccessibleContext().setAccessibleDescription(bundle.getString("ACSD_Title"));

        HelpCtx.setHelpIDString (this, "S1_instance.html");
        //display this in a dialog!
        final Object[] options = new Object[] { applyButton, closeButton } ;
        final DialogDescriptor dd = new DialogDescriptor(this, bundle.getString("LBL_Title"), true, options, applyButton, DialogDescriptor.DEFAULT_ALIGN, HelpCtx.findHelp(this), null );
        // Only the close button closes the dialog; pressing apply leaves it open so the outcome
        // can be shown in the panel.
        dd.setClosingOptions(new Object[]{closeButton});
        dialog = DialogDisplayer.getDefault().createDialog( dd );
        
        dialog.setLocation(350, 350); //arbitrary location
        dialog.pack();
        // Because the descriptor is modal, setVisible blocks until the dialog closes, so the
        // accessible names below and the return from the constructor come after the user closes
        // it.
        dialog.setVisible(true);

        dialog.getAccessibleContext().setAccessibleName(bundle.getString("LBL_Title"));
        dialog.getAccessibleContext().setAccessibleDescription(bundle.getString("ACSD_Title"));
    }

    private void startServer(final AdminInstanceBean ad_bean,
                             final ServerInstanceBean server) {
        // Clearing server_stat and debugPort first means StartThread's failure path sees false and
        // a later reDisplay does not show a port left from an earlier debug run.
        server_stat = false;
        debugPort = -1;
        try {
            msgArea.setText(bundle.getString("Msg_StartServ"));
            setTopMangerStatus(bundle.getString("Msg_StartServ"));
            final StartThread t = new StartThread(this, server);
            // The catch below only covers creating or starting the thread; failures of the start
            // itself are reported by StartThread.
            t.start();
        } catch (Exception e) { 
            final String msg = MessageFormat.format(bundle.getString("Msg_StartFail"), 
                                                    e.toString());
            setTopMangerStatus(msg);
            msgArea.setText("\n" + bundle.getString("Msg_StartFailed"));
        }		
    }

    private void stopServer(final AdminInstanceBean ad_bean,
                            final ServerInstanceBean server){
        // debugPort is not reset here; after a successful stop serverRunning is false, and
        // reDisplay then blanks the port fields anyway.
        server_stat = false;
        try {
            msgArea.setText(bundle.getString("Msg_StopServ"));
            setTopMangerStatus(bundle.getString("Msg_StopServ"));
            final StopThread t = new StopThread(this, server);
            t.start();
        } catch (Exception e) {
            final String msg = MessageFormat.format(bundle.getString("Msg_StopFail"), e.toString());
            setTopMangerStatus(msg);
            // append keeps the stopping notice above the failure text.
            msgArea.append("\n" + bundle.getString("Msg_StopFailed"));
        }		
    }        

    private void startServerDebug(final AdminInstanceBean ad_bean,
                                  final ServerInstanceBean server) {
        server_stat = false;
        // Reset so that StartDebugThread's success path and reDisplay only see the port returned
        // by this start.
        debugPort = -1;
        try {
            msgArea.setText(bundle.getString("Msg_StartServDebug"));
            setTopMangerStatus(bundle.getString("Msg_StartServDebug"));
            final StartDebugThread st = new StartDebugThread(this, server );
            st.start();
        } catch (Exception e) { 
            final String msg = MessageFormat.format(bundle.getString("Msg_StartFail"), e.toString());
            setTopMangerStatus(msg);
            msgArea.setText(bundle.getString("Msg_StartFailed"));
        }		
    }

        
    public void initAccessibility(){
        applyButton.getAccessibleContext().setAccessibleName(bundle.getString("Msg_Start"));
        applyButton.getAccessibleContext().setAccessibleDescription(bundle.getString("Msg_Start"));
        closeButton.getAccessibleContext().setAccessibleName(bundle.getString("Msg_Close"));
        closeButton.getAccessibleContext().setAccessibleDescription(bundle.getString("Msg_Close"));
        debugModeCb.getAccessibleContext().setAccessibleName(bundle.getString("Msg_Debug_mode"));
        debugModeCb.getAccessibleContext().setAccessibleDescription(bundle.getString("Msg_Debug_mode"));
        msgArea.getAccessibleContext().setAccessibleName(bundle.getString("ACS_StatAcc"));
        msgArea.getAccessibleContext().setAccessibleDescription(bundle.getString("ACS_StatAcc"));
    }

    /**
     * Called from a worker thread when the runtime store fails: it shows the error with the fix
     * configuration hint, constructs ConfigXml for the server, then clears both messages and
     * re-enables apply so the action can be tried again.
     */
    public void callConfigXML(String serverName, String exMsg){
        setTopMangerStatus(exMsg);
        msgArea.setText(exMsg+"\n"+bundle.getString("Msg_fix_configuration"));
        new ConfigXml(serverName);
        setTopMangerStatus("");
        msgArea.setText("");
        applyButton.setEnabled(true);
    }

    final void reDisplay() {
        // Example: serverRunning true with debugPort 9009 shows the port label, 9009 and the debug
        // running text; with -1 the port fields are blanked. Either way the checkbox is hidden and
        // apply turns into Stop.
        if(serverRunning) {
            if( debugPort != -1 ) {
                debugPortNoLabel.setText( bundle.getString("Msg_debug_port_no"));
                debugPortNo.setText( "" + debugPort );
                status.setText( bundle.getString("Msg_running_debug"));
            }
            else {
                debugPortNoLabel.setText( " ");
                debugPortNo.setText( " ");
                status.setText( bundle.getString("Msg_running"));
            }
            debugModeCb.setVisible(false);
            applyButton.setText(bundle.getString("Msg_Stop"));
            applyButton.setMnemonic( bundle.getString("Msg_Stop_Mnemonic").charAt(0));
        } else {
            // The stopped state also unchecks the checkbox, so the next start is in normal mode
            // unless the user checks it again.
            status.setText( bundle.getString("Msg_stopped"));
            debugPortNoLabel.setText(" ");
            debugPortNo.setText(" ");
            debugModeCb.setVisible(true);
            debugModeCb.setSelected(false);
            applyButton.setText(bundle.getString("Msg_Start"));
            applyButton.setMnemonic( bundle.getString("Msg_Start_Mnemonic").charAt(0));
        }
    }

    final void setTopMangerStatus(String msg) {
        // Writes to the IDE's global status bar rather than this panel; an empty string clears it,
        // as callConfigXML does.
        StatusDisplayer.getDefault().setStatusText( msg );
    }

    public boolean testException() 
        throws AFException,
               AFRuntimeStoreException,
               AFRuntimeStoreException{
        final Random random = new Random();
        int testint = random.nextInt();
        testint = 2;
        if(testint%2 == 0){
            throw new AFRuntimeStoreException("This is AFRuntimeStoreException, can be very long long long long long long long");
        }else if(testint%3 == 0){
            throw new AFException(" This is from AFException, could be long");
        }else if(testint%4 == 0){
            throw new AFRuntimeStoreException("This is AFRuntimeStoreException");
        }else{
            return true;
        }
    }

}
