/*
 * Creates a new server instance under a running admin server for the selected server-instances
 * node. performAction checks the admin server, then loops. Each pass shows a ServerInstanceProp
 * dialog and validates the name it yields. The loop stops when a creation succeeds, the name is
 * null, or an unexpected error occurs. Each creation runs in CreateServerThread, which reports
 * back through the shared redo and sb fields. For a local admin server, the new instance then gets
 * JAXRPC and JAXB jars prepended to its server classpath and classpath suffix, and the node's
 * children are refreshed.
 */
package com.meltatra.ias.tools.forte.actions;

import com.meltatra.ias.admin.common.exception.ControlException;
import com.meltatra.ias.admin.common.exception.InstanceAlreadyExistsException;
import com.meltatra.ias.admin.servermodel.ServerInstanceManager;
import com.meltatra.ias.admin.servermodel.ServerInstanceManagerFactory;
import com.meltatra.ias.admin.util.HostAndPort;
import com.meltatra.ias.tools.common.deploy.ServerInstance;
import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.forte.Installer;
import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;
import com.meltatra.ias.tools.forte.server.AdminInstanceBean;
import com.meltatra.ias.tools.forte.server.OneServerInstanceNode;
import com.meltatra.ias.tools.forte.server.ServerInstanceBean;
import com.meltatra.ias.tools.forte.server.ServerInstanceProp;
import com.meltatra.ias.tools.forte.server.ServerInstancesNode;
import com.meltatra.ias.tools.forte.util.NotifyUtil;

import java.io.File;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.JDialog;

import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;
import org.openide.util.actions.NodeAction;

/**
 * Adds a named instance of the iplanet application server.
 * Enabled on a single server instances node.
 */

public class AddInstanceAction extends NodeAction
{

    /**
     * Host and port of the admin server, built from bn in performAction and used by
     * CreateServerThread to get the instance manager.
     */
    HostAndPort hPort;
    /**
     * Admin host paired with the new instance's port; the address passed to createServerInstance.
     */
    HostAndPort serverPort;
    ServerInstanceProp servprop;
    /**
     * Loop flag for the dialog loop in performAction, written both there and by
     * CreateServerThread.
     */
    boolean redo;
    String in_name;
    /**
     * Admin credentials, copied from bn before the create thread starts.
     */
    String user;
    String password;
    AdminInstanceBean bn;
    /**
     * Reset to null at the start of each performAction and set only when the thread creates an
     * instance, so the classpath updates act only on a newly created instance.
     */
    ServerInstanceBean sb = null;
    /**
     * Set by enable from the selected node's cookie; performAction looks the cookie up again into
     * a local variable.
     */
    ServerInstancesNode node;
    /**
     * Reads hPort, user, password, serverPort and bn, so performAction must set them before start.
     * On success redo becomes false. A ControlException or an existing name sets it to true so the
     * dialog is shown again. Any other exception sets it to false, ending the loop.
     */
    class CreateServerThread extends Thread
    {
        public void run()
        {
            try
            {
                ServerInstanceManager serverInstanceManager =
                    ServerInstanceManagerFactory.getFactory().
                        getServerInstanceManager(hPort, user, password);
                serverInstanceManager.createServerInstance(serverPort,
                    ServerInstanceProp.inst_name);
                // The bean uses the same static name and port that were just used for creation,
                // and it is stored in the global settings.
                sb = new ServerInstanceBean(ServerInstanceProp.inst_name,
                    ServerInstanceProp.inst_port, bn);
                IasGlobalOptionsSettings.getSingleton().
                    insertIntoServerInstances(sb);
                redo=false;
            }
            catch (ControlException ce)
            {
                redo = true;
                NotifyUtil.showError(ce.getLocalizedMessage(),
                    NbBundle.getMessage(AddInstanceAction.class,
                        "Err_CreateInstance")); // NOI18N
            }
            catch (InstanceAlreadyExistsException iae)
            {
                redo = true;
                NotifyUtil.showError(NbBundle.getMessage(
                    AddInstanceAction.class, "Msg_InstanceExists"), // NOI18N
                     NbBundle.getMessage(AddInstanceAction.class,
                         "Err_CreateInstance")); // NOI18N
            }
            catch (Exception ex)
            {
                redo = false;
                NotifyUtil.showError(ex.getLocalizedMessage(),
                    NbBundle.getMessage(AddInstanceAction.class,
                        "Err_CreateInstance")); // NOI18N
            }
        }
    }


    protected void performAction( Node[] activatedNodes )
    {
        if (activatedNodes == null)
        {
            return;
        }
        // Only the first selected node is used.
        ServerInstancesNode node =
            activatedNodes[0].getCookie( ServerInstancesNode.class );
        if (node == null)
        {
            return;
        }
        sb = null;
        bn = (AdminInstanceBean)IasGlobalOptionsSettings.getSingleton().
            getAdminInstanceBean(node.getName());
        // Nothing happens when no admin bean is registered under the node's name.
        if (bn == null)
	{
            return;
        }
        if (!bn.adminRunning())
	{
            // When the admin server is not running, its bean is dropped from the node's children
            // and a connection error naming it is shown.
            node.getServerInstancesChildren().remove(bn);
            String mess = MessageFormat.format(
                NbBundle.getMessage(OneServerInstanceNode.class,
                    "Msg_ErrorConnect"),bn.getName()); //NOI18N
            NotifyUtil.showError(mess,
                NbBundle.getMessage(OneServerInstanceNode.class,
                    "Msg_ServError")); // NOI18N
            return;
        }

        boolean si_exists = false;
        // Starting with redo true guarantees at least one pass through the dialog loop.
        redo = true;
        hPort = new HostAndPort(bn.getHost(), bn.getPort());
        user = bn.getUserName();
        password = bn.getPassword();

        while(redo)
        {
            // A new dialog is built on every pass; the name and port are then read from static
            // fields of ServerInstanceProp.
            servprop = new ServerInstanceProp(new JDialog());
            try
            {
                // A null name ends the loop silently. A blank name such as "  " reports an invalid
                // value and loops again. Any other name goes on to the duplicate check.
                if (ServerInstanceProp.inst_name == null
                    || ServerInstanceProp.inst_name.trim().equals("") )
                {
                    if (ServerInstanceProp.inst_name != null)
                    {
                        redo = true;
                        NotifyUtil.showError(NbBundle.getMessage(
                            AddInstanceAction.class, "Msg_InvalidValue"),
                            NbBundle.getMessage(AddInstanceAction.class,
                                "Err_CreateInstance")); // NOI18N
                    }
                    else
                    {
                        redo = false;
                    }
                }
                else
                {
                    serverPort =
                        new HostAndPort(bn.getHost(),
                            ServerInstanceProp.inst_port);

                    List si = IasGlobalOptionsSettings.getSingleton().getServerInstances();
                    // The duplicate check runs only when instances are already registered; an
                    // empty list counts the name as free.
                    if (si.size() != 0)
                    {
                        si_exists =
                            ServerInstance.ServName(ServerInstanceProp.inst_name,
                                si, bn.getHost(), hPort, bn.getUserName(),
                                bn.getPassword());
                    }
                    else
                    {
                        si_exists = false;
                    }

                    if (si_exists)
                    {
                        redo = true;
                        NotifyUtil.showError(NbBundle.getMessage(
                            AddInstanceAction.class,
                                "Err_NameinUse"),
                                NbBundle.getMessage(AddInstanceAction.class,
                                    "Err_CreateInstance")); // NOI18N
                    }
                    else
                    {
                        // After start, the thread's outcome reaches this loop only through redo
                        // and sb.
                        CreateServerThread createServer =
                            new CreateServerThread();
                        createServer.start();
                        Reporter.info("------ after createServerInstance-----");

                        // Polling isAlive keeps performAction from reading redo until the thread
                        // has ended; the 500 ms sleep follows, and an interruption is only
                        // printed.
                        while ( createServer.isAlive() )
                        {
                            //Do nothing. Wait for the action to be carried out..
                        }
                        try  {
                            Thread.sleep(500);
                        }
                        catch ( Exception e )
                        {
                            e.printStackTrace();
                        }

                        Reporter.info("---------------------After checking" +
                            " if resource is enabled");
                    }
                }
            }
            catch (Exception ex)
            {
                // An exception during validation ends the loop rather than showing the dialog
                // again.
                redo = false;
                NotifyUtil.showError(ex.getLocalizedMessage(),
                    NbBundle.getMessage(AddInstanceAction.class,
                        "Err_CreateInstance")); // NOI18N
            }
        }
        // Runs however the loop ended, including when the dialog was cancelled; the classpath
        // helpers return early when sb is null, and the refresh always happens.
        if ( bn.isLocal() )
        {
            updateJAXRPCclasspath();
        }
        node.getServerInstancesChildren().refreshKeys(bn);
    }

    /**
     * True only for exactly one selected node carrying a ServerInstancesNode cookie; the cookie is
     * kept in the node field.
     */
    protected boolean enable( Node[] activatedNodes ) 
    {
        if ((activatedNodes != null) && (activatedNodes.length == 1 ))
        {
            node =
                activatedNodes[0].getCookie( ServerInstancesNode.class);

            if ( node == null )
            {
                return false;
            }
            return true;
        }
        else
        {
            return false;
        }
    }
    
    public String getName()
    {
        return NbBundle.getMessage(AddInstanceAction.class, "LBL_Action");
    }
    
    protected String iconResource()
    {
        return "com/meltatra/ias/tools/forte/resources/AddInstanceActionIcon.gif"; // NOI18N
    }
    
    public HelpCtx getHelpCtx()
    {
        return new HelpCtx("S1_instance.html"); // NOI18N
    }

    /**
     * Builds jar paths under the home's share/lib directory. For example, with home /opt/as on
     * Unix the paths become /opt/as7/share/lib/activation.jar and so on. With home C:\as
     * elsewhere, the XML parser jars come from C:\as\share\lib\endorsed\.
     */
    private void updateJAXRPCclasspath()
    {
        String asShareHome = Installer.getIASHome();

        // On Unix the application server home carries a "7" suffix
        if ( Utilities.isUnix() ) {
            asShareHome =  asShareHome + "7";
        }

        String appServerLibDir =
            asShareHome + File.separator + "share" + File.separator + "lib" +
            File.separator;
        String appServerEndorsedLibDir = appServerLibDir + "endorsed" + File.separator;

        // On Unix the parser jars are taken from the lib directory itself rather than an endorsed
        // subdirectory.
        if (Utilities.isUnix()) {
            appServerEndorsedLibDir =  appServerLibDir;
        }

        // These go to the JVM serverClasspath attribute; the next list goes to the classpath
        // suffix, and some jars appear in both lists.
        String[] serverClassFiles = { appServerLibDir + "activation.jar",
        appServerLibDir + "jaxp-api.jar",
        appServerEndorsedLibDir + "xercesImpl.jar",
        appServerEndorsedLibDir + "dom.jar",
        appServerEndorsedLibDir + "sax.jar",
        appServerEndorsedLibDir + "xalan.jar",
        appServerLibDir + "saaj-api.jar",
        appServerLibDir + "saaj-impl.jar",
        appServerLibDir + "jaxrpc-spi.jar",
        appServerLibDir + "jax-qname.jar",
        appServerLibDir + "relaxngDatatype.jar",
        appServerLibDir + "xsdlib.jar"};

        String[] suffixClassFiles = { appServerLibDir + "jaxb-api.jar",
        appServerLibDir + "jaxb-impl.jar",
        appServerLibDir + "jaxb-libs.jar",
        appServerLibDir + "jaxb-xjc.jar",
        appServerLibDir + "jax-qname.jar",
        appServerLibDir + "namespace.jar",
        appServerLibDir + "relaxngDatatype.jar",
        appServerLibDir + "xsdlib.jar"};

        //update classpath of the server with the jar files.
        updateClassPath(serverClassFiles);
        updateClassPathSuffix(suffixClassFiles);

    }//updateJAXRPCclasspath()

    /**
     * Returns false for a null or empty array and stops at the first path that does not exist; it
     * returns true only when every path exists.
     */
    private boolean checkIfFilesExist(String[] files) {
        boolean exists = true;

        if ( (files == null) || (files.length < 1 ) )
            return false;

        File file = null;

        for(int i=0; i< files.length; i++) {
            file = new File(files[i]);
            if (!file.exists() ) {
                exists = false;
                break;
            }
        }
        return exists;
    }

    /**
     * Prepends the jars to the old classpath, each followed by File.pathSeparator. For example,
     * jars {a, b} and old path c give a:b:c on Unix; with no old path the result is a:b: with a
     * trailing separator. Entries already in the old path are not dropped, and any failure is
     * printed and ignored.
     */
    private void updateClassPath(String[] serverClassFiles)
    {

        if (sb == null) return;

        try {
            String oldClasspath = getClassPath();
            StringBuffer cpBuf = new StringBuffer();

            for(int i=0;i < serverClassFiles.length; i++ )
            {
                cpBuf.append(serverClassFiles[i]);
                cpBuf.append(File.pathSeparator);
            }

            if(oldClasspath != null)
            {
                cpBuf.append(oldClasspath);
            }

            setClassPath(cpBuf.toString());

        } catch(Exception ex) {
            ex.printStackTrace();
        }

    }//updateClassPath()

    /**
     * Reads the serverClasspath attribute of the JVM component of sb's selected instance; sb must
     * be non-null, and exceptions pass to the caller.
     */
    public String getClassPath() throws Exception
    {
        String classpath =
         (String) sb.getSelectedInstance().
            getJVMComponent().getAttribute("serverClasspath");
	return classpath;
    }//getClassPath()

    /**
     * Writes the attribute on the same selected instance and then calls applyChanges on it.
     */
    public void setClassPath(String cp) throws Exception
    {
        sb.getSelectedInstance().getJVMComponent().
            setAttribute("serverClasspath", cp);
        sb.getSelectedInstance().applyChanges();
    }//setClassPath()

    /**
     * Same prepend pattern as updateClassPath, applied to sb's classpath suffix; a null old suffix
     * leaves a trailing separator, and failures are printed and ignored.
     */
    private void updateClassPathSuffix(String[] suffixClassFiles) {

        if (sb == null) return;

        try {
            String oldCPSuffix = sb.getClassPathSuffix();
            StringBuffer cpBuf = new StringBuffer();

            for(int i=0;i < suffixClassFiles.length; i++ )
            {
                cpBuf.append(suffixClassFiles[i]);
                cpBuf.append(File.pathSeparator);
            }

            if(oldCPSuffix != null)
            {
                cpBuf.append(oldCPSuffix);
            }

            sb.setClassPathSuffix(cpBuf.toString());

        }catch(Exception ex) {
            ex.printStackTrace();
        }
    }//updateClassPathSuffix()
}
