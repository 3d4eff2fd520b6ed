/*
 * Adds an application server admin instance from a runtime-tab node. performAction shows a
 * ServerProp dialog in a loop and reads the entries back from ServerProp's static fields. It
 * checks that host and user name are given, that the install directory exists and that no stored
 * admin instance has the same host and port. It then configures the admin, starts it when
 * required, and stores the bean in the global settings. The fields si_exists, redo and mess carry
 * state between passes of that loop, and enable limits the action to one selected node under an
 * accepted JDK.
 */
package com.meltatra.ias.tools.forte.actions;

import com.meltatra.ias.tools.common.deploy.AdminException;
import com.meltatra.ias.tools.common.deploy.AdminInstance;
import com.meltatra.ias.tools.common.util.StringUtils;
import com.meltatra.ias.tools.forte.ForteUIInterface;
import com.meltatra.ias.tools.forte.Installer;
import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;
import com.meltatra.ias.tools.forte.server.AdminInstanceBean;
import com.meltatra.ias.tools.forte.server.RuntimeTabNodeNode;
import com.meltatra.ias.tools.forte.server.ServerInstanceBean;
import com.meltatra.ias.tools.forte.server.ServerProp;
import com.meltatra.ias.tools.forte.util.NotifyUtil;

import java.io.File;
import java.net.InetAddress;
import java.text.MessageFormat;
import java.util.List;

import org.openide.awt.StatusDisplayer;
import org.openide.nodes.Node;
import org.openide.nodes.NodeOperation;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.NodeAction;

public class ConfigureServerAction extends NodeAction {
    
    /**
     * Result of the host-and-port duplicate check against stored admin instances; cleared at the
     * start of each performAction.
     */
    boolean si_exists;
    
    /**
     * Loop flag for performAction: true re-shows the dialog after an input or configuration error,
     * false ends it on success, cancel or a missing install directory.
     */
    boolean redo;
    
    InetAddress IP=null;
    
    /**
     * Last formatted error text, shown both in the status bar and in an error dialog.
     */
    String mess = null;
    
    protected void performAction(Node[] nodes) {
        // enable accepts exactly one selected node, so nodes[0] is the target; a node without this
        // cookie makes the action do nothing.
        RuntimeTabNodeNode node = nodes[0].getCookie( RuntimeTabNodeNode.class);
        
        if ( node == null )
            return;
        
        // Without the server classes nothing can be configured, so an error is shown and the
        // node's property sheet is opened instead.
        if(!Installer.isIasClassesLoaded()) {
            NotifyUtil.showError(NbBundle.getMessage(ServerInstanceBean.class,"Msg_NoIasHome"));
            NodeOperation.getDefault().showProperties(nodes[0]);
            return;
        }
        // These locals seed the dialog; after each OK they hold the last entries so a retry dialog
        // comes up pre-filled.
        String host_name ="";
        String userName = "";
        String password = "";
        String domain = "domain1";
        int port_no =0;
        
        
        si_exists = false;	
        redo = true;
        
        while(redo) {
            // The dialog's values are read from static ServerProp fields, not from ss.
            ServerProp ss = new ServerProp(host_name, port_no, userName, password, domain );
            
            if(ss.isOkPressed()) {
                host_name = ServerProp.host_name;
                port_no = ServerProp.port_no;
                userName = ServerProp.userName;
                password = ServerProp.password;
                // An empty domain is replaced by the remembered one in ServerProp.domain itself,
                // so the AdminInstanceBean below never gets an empty domain, e.g. "domain1" on the
                // first pass.
                if(StringUtils.isEmpty(ServerProp.domain))
                    ServerProp.domain = domain;
                else
                    domain = ServerProp.domain;
                
                // Both host and user name are required; if either is empty, the branches below
                // report the host first, then the user name, and reprompt.
                if ( !StringUtils.isEmpty(ServerProp.host_name) &&
                !StringUtils.isEmpty(ServerProp.userName) ) {
                    
                    File valid_path = IasGlobalOptionsSettings.
                    getSingleton().getIASInstallDirectory();
                    
                    // A missing install directory ends the loop with an error instead of
                    // reprompting, since new entries cannot fix it.
                    if (valid_path.exists()) {
                        
                        List adinstances =IasGlobalOptionsSettings.
                        getSingleton().getAdminInstances();
                        
                        // AdminServName matches host and port against the stored list, which is
                        // only consulted when it is non-empty.
                        if(adinstances.size() != 0)
                            si_exists =AdminInstance.AdminServName(ServerProp.host_name,
                            ServerProp.port_no,adinstances);
                        
                        boolean proceed = true;
                        
                        if(!si_exists) {
                            
                            //configure Admin, in here.
                            
                            AdminInstanceBean adminb = new AdminInstanceBean(ServerProp.host_name,
                            ServerProp.port_no,
                            ServerProp.userName,
                            ServerProp.password,
                            ServerProp.domain);
                            
                            try {
                                
                                // The returned flag picks the path: true means the admin is
                                // started first and stored only if it is local and then running;
                                // false stores the bean immediately.
                                proceed = AdminInstance.configureAdmin(ServerProp.host_name,
                                ServerProp.port_no,
                                ForteUIInterface.getUIMessenger() );
                                
                                if ( proceed == true ) {
                                    try {
                                        if ( adminb.isLocal(adminb.getHost()) ) {
                                            adminb.start(false, Installer.getIASHome(),
                                            ForteUIInterface.getUIMessenger());
                                            if ( adminb.adminRunning() ) {
                                                // The bean is added to the global settings before
                                                // its runtime instances are updated, and redo=false
                                                // ends the loop.
                                                IasGlobalOptionsSettings.getSingleton().
                                                insertIntoAdminInstances(adminb);
                                                adminb.updateRuntimeInstances();
                                                redo = false;
                                            }else {
                                                // A failed start keeps the loop going so the user
                                                // can correct the entries after seeing the message.
                                                redo = true;
                                                mess = MessageFormat.format(NbBundle.getMessage(ConfigureServerAction.class,"Msg_AdminStartFail"),
                                                adminb.getName()  );
                                                StatusDisplayer.getDefault().setStatusText(mess);
                                                NotifyUtil.showError(mess,
                                                NbBundle.getMessage(ConfigureServerAction.class,"Err_Configure"));
                                            }
                                        }
                                    }
                                    catch ( Exception exp ) {
                                        // Any failure during start or storing is reported with its
                                        // localized message and the dialog is shown again.
                                        redo = true;
                                        NotifyUtil.showError( exp.getLocalizedMessage(),
                                        NbBundle.getMessage(ConfigureServerAction.class,"Err_Configure") );
                                    }
                                }else {
                                    IasGlobalOptionsSettings.getSingleton().
                                    insertIntoAdminInstances(adminb);
                                    adminb.updateRuntimeInstances();
                                    redo = false;
                                }
                            }
                            catch (AdminException unh) {
                                // AdminException and other exceptions are handled alike: show the
                                // message and reprompt.
                                redo = true;
                                NotifyUtil.showError( unh.getLocalizedMessage(),
                                NbBundle.getMessage(ConfigureServerAction.class,"Err_Configure") );
                            }
                            catch ( Exception exp ) {
                                redo = true;
                                NotifyUtil.showError( exp.getLocalizedMessage(),
                                NbBundle.getMessage(ConfigureServerAction.class,"Err_Configure") );
                            }
                            
                        }else {
                            // A duplicate reprompts with a message naming the pair, e.g. host
                            // "srv" and port 4848 give " srv:4848".
                            redo = true;
                            mess = MessageFormat.format(NbBundle.getMessage( ConfigureServerAction.class,
                            "Msg_AdminExists"),
                            " "+ServerProp.host_name +
                            ":" + ServerProp.port_no);
                            NotifyUtil.showError( mess,
                            NbBundle.getMessage(ConfigureServerAction.class,"Err_Configure") );
                        }
                    }
                    else {
                        // Stops the loop, so this error is not followed by another dialog.
                        redo = false;
                        NotifyUtil.showError(NbBundle.getMessage(ConfigureServerAction.class,"Msg_EnterValid"),
                        NbBundle.getMessage(ConfigureServerAction.class,"Err_Configure") );
                        
                    }
                }else if ( StringUtils.isEmpty(ServerProp.host_name) ) {
                    redo = true;
                    NotifyUtil.showError(NbBundle.getMessage(ConfigureServerAction.class,"Err_EmptyHost"),
                    NbBundle.getMessage(ConfigureServerAction.class,"Err_Configure"));
                }else if ( StringUtils.isEmpty(ServerProp.userName) ) {
                    redo = true;
                    NotifyUtil.showError(NbBundle.getMessage(ConfigureServerAction.class,"Err_EmptyUserName"),
                    NbBundle.getMessage(ConfigureServerAction.class,"Err_Configure"));
                }
            }else
                redo = false;
            
        }
        // Runs after every exit from the loop, including cancel, so the node's children reflect
        // any newly stored instance.
        node.getRuntimeTabNodeChildren().refreshKeys();
    }
    
    /**
     * The wrong-JDK error dialog is raised from here, so it appears each time enablement is
     * evaluated while the JDK check fails.
     */
    protected boolean enable( Node[] nodes ) {
        boolean goodJDK =
        IasGlobalOptionsSettings.getSingleton().getIsCorrectJDK();
        if (goodJDK) {
            // Only a single selected node can be handled.
            if ( nodes != null && nodes.length == 1 )
                return true;
            else
                return false;
        }
        // The message includes the running JVM's java.version so the user sees which JDK was
        // rejected.
        String errorMsg =MessageFormat.format(NbBundle.
        getMessage(ConfigureServerAction.class,
        "Msg_wrongJDK"), System.getProperty("java.version"));
        NotifyUtil.showError(errorMsg, NbBundle.getMessage(ConfigureServerAction.class,
        "Err_wrongJDK"));
        return false;
    }
    
    public String getName() {
        // Action label comes from the resource bundle beside this class.
        return NbBundle.getMessage( ConfigureServerAction.class, "LBL_ConfigureAction" );
    }
    
    protected String iconResource() {
        // Icon is loaded as a classpath resource path.
        return "com/meltatra/ias/tools/forte/resources/AddInstanceActionIcon.gif";
    }
    
    public HelpCtx getHelpCtx() {
        // Help ID that opens this action's help page.
        return new HelpCtx( "S1_config.html" );
    }
}
