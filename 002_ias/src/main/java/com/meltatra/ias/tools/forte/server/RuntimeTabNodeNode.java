/*
 * Builds the top-level Runtime node for the application server in the IDE's node tree, with the
 * server install directory and the deploy latency as editable properties. The constructor adds
 * five fixed resource child nodes and registers the node with the global options singleton. Any
 * change event from that singleton makes propertyChange rebuild the children's keys once they are
 * loaded. The property sheet reads and writes directly through to the same singleton. Setting the
 * install directory checks it against the jar list built from the installer's CLASS_PATH bundle
 * entry before storing it and loading classes.
 */
package com.meltatra.ias.tools.forte.server;

import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.forte.Installer;
import com.meltatra.ias.tools.forte.actions.ConfigureServerAction;
import com.meltatra.ias.tools.forte.datasource.DSNodeNode;
import com.meltatra.ias.tools.forte.editors.ChooseDirEditor;
import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;
import com.meltatra.ias.tools.forte.jdomanager.PMFactoryNodeNode;
import com.meltatra.ias.tools.forte.jms.JmsResourceNodeNode;
import com.meltatra.ias.tools.forte.mail.MailResourceNodeNode;
import com.meltatra.ias.tools.forte.pool.CPNodeNode;
import com.meltatra.ias.tools.forte.util.HelpMenuItemAction;
import com.meltatra.ias.tools.forte.util.NotifyUtil;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

import org.openide.actions.PropertiesAction;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.nodes.PropertySupport;
import org.openide.nodes.Sheet;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

public class RuntimeTabNodeNode extends AbstractNode
                                implements PropertyChangeListener, Node.Cookie {

    /** Construct a node for top level Runtime in Servers tab
      * for J2EE Server module.
      */
    public RuntimeTabNodeNode() {
        // The children object must exist before the superclass constructor finishes, so the fixed
        // resource nodes are added to it afterwards.
        super(new RuntimeTabNodeChildren());

        IasGlobalOptionsSettings.getSingleton().
                                                getTempDir();
        // The cast assumes RuntimeTabNodeChildren is a Children.Array; if it were any other
        // Children type, the constructor would throw ClassCastException.
        Children.Array children = (Children.Array)getChildren();
        children.add(
            new Node[] {
                new CPNodeNode(),
                new DSNodeNode(),
                new JmsResourceNodeNode(),
                new PMFactoryNodeNode(),
                new MailResourceNodeNode()
            });
        setIconBase("com/meltatra/ias/tools/forte/resources/sun-cluster_16_pad");
        setName("uniquw");
        // The display label is looked up in the bundle that belongs to ServerInstancesNode, not in
        // this class's bundle.
        RuntimeTabNodeNode.this.setDisplayName(NbBundle.getMessage(ServerInstancesNode.class, "LBL_SI"));

        super.setShortDescription(NbBundle.getMessage(RuntimeTabNodeNode.class,"HINT_SI")); 
        // Double-clicking the node opens its property sheet, the same action that ends the popup
        // menu.
        setDefaultAction(SystemAction.get(PropertiesAction.class)); 
        // register to listen for property change events
        IasGlobalOptionsSettings.getSingleton().addPropertyChangeListener(this);
    }

    /**
     * Returns this node when the requested class is RuntimeTabNodeNode or a subclass of it, so
     * callers can find the node through the cookie lookup; any other class goes to the default
     * lookup.
     */
    public Node.Cookie getCookie(Class t) {
        if (RuntimeTabNodeNode.class.isAssignableFrom(t)) {
            return this;
        }
        return super.getCookie(t);
    }

    /** Creates actions to go in the popup menu. */
    protected SystemAction[] createActions() {
        // In an openide popup action array, each null entry becomes a menu separator.
        return new SystemAction [] {
            SystemAction.get(ConfigureServerAction.class),
            null,
            SystemAction.get(HelpMenuItemAction.class),
            null,
            SystemAction.get(PropertiesAction.class)
        };
    }

    /** Constructs a help context based on location of docs. */
    public HelpCtx getHelpCtx() {
        return new HelpCtx("S1_type.html"); 
    }


    /**
     * Same cast assumption as the constructor: the children object is the RuntimeTabNodeChildren
     * passed to super.
     */
    public RuntimeTabNodeChildren getRuntimeTabNodeChildren() {
         return (RuntimeTabNodeChildren) getChildren();
    }

    /** Refresh the children in the Runtime node of the IAS editor.
      */
    public void propertyChange(PropertyChangeEvent pce) {
        // refresh the keys
        RuntimeTabNodeChildren rtnc = 
                                getRuntimeTabNodeChildren();
        // Every settings change, whatever the property name, rebuilds the keys while the
        // children are loaded.
        if (rtnc.myKeys != null) {
            rtnc.refreshKeys();
        }

    }

    /** Creates a property sheet. */
    protected Sheet createSheet() {
        // The base sheet may have no properties set, so one is created and added before anything
        // is put into it.
        Sheet sheet = super.createSheet();
        Sheet.Set props = sheet.get(Sheet.PROPERTIES);
        if (props == null) {
            props = Sheet.createPropertiesSet();
            sheet.put(props);
        }


        props.put (new PropertySupport.ReadWrite (
                                "IAS HOME",
                                String.class,
                                NbBundle.getMessage(RuntimeTabNodeNode.class, "LBL_IasHome"),
                                NbBundle.getMessage(RuntimeTabNodeNode.class, "HINT_IasHome")) {

                 public Object getValue() {
                     // Reads the install directory twice, once for the log and once for the return
                     // value; both go through the singleton, not a local copy.
                     Reporter.info(
                         IasGlobalOptionsSettings.getSingleton().getIASInstallDirectory().toString());
                     return new String(IasGlobalOptionsSettings.getSingleton().
                                                 getIASInstallDirectory().toString());
                 }
                 // Four cases: a non-empty path that does not exist is rejected with a message; an
                 // empty string asks for confirmation before clearing; an existing directory
                 // holding every listed jar is stored and its classes loaded; any other existing
                 // directory is rejected.
                 public void setValue(Object val) {
                     Reporter.info(val.toString());
                     File valid_path = new File(val.toString());
                     if( val.toString().length() != 0 && !valid_path.exists()) {
                           NotifyUtil.showInformation(
                                   NbBundle.getMessage(ConfigureServerAction.class, 
                                                       "Msg_EnterValid"));
                         } else if (val.toString().length() == 0) {// an empty value removes the IAS home
                             boolean state = NotifyUtil.showConfirmation(
                                            NbBundle.getMessage(ConfigureServerAction.class, 
                                                       "Msg_RemoveIASHome"));
                             if (state) {
                                 // On confirmation the stored directory becomes File(""), every
                                 // admin instance is removed, and the installer's directory is
                                 // reset to the empty string, so no server setup is left behind.
                                 IasGlobalOptionsSettings.getSingleton().setIASInstallDirectory(
                                                                 valid_path);
                                 IasGlobalOptionsSettings.getSingleton().removeAllAdminInstances();
                                 Installer.setIASDirectory("");                                 
                             }
                         } else if (isValidASInstallDir(val.toString())) {
                             IasGlobalOptionsSettings.getSingleton().setIASInstallDirectory(
                                                                 valid_path);
                             // Classes are loaded only after the directory has been stored, and
                             // only for a directory that passed the jar check.
                             Installer.loadIasClasses(val.toString());
                         } else {
                             NotifyUtil.showInformation(
                                   NbBundle.getMessage(ConfigureServerAction.class, 
                                                       "Msg_EnterValid"));
                         }
                         
                 }

                 // Returns false at the first listed jar that is missing, or when any exception
                 // occurs while checking. An empty CLASS_PATH yields no jars and therefore returns
                 // true.
                 private boolean isValidASInstallDir(String dir) {

                      String classpath = NbBundle.getMessage(Installer.class, "CLASS_PATH");
                      // This call sits outside the try block, so an exception raised while
                      // building the list reaches setValue instead of turning into false.
                      Vector jarFiles = getAppServerJarFiles(classpath, dir);

                      boolean retVal = true;

                      File testF = null;
                      String fileName = null;

                      try {

                          for(int i=0; i < jarFiles.size(); i++) {
                              fileName = (String)jarFiles.elementAt(i);
                              testF = new File(fileName);

                              if (!testF.exists()) {
                                  retVal = false;
                                  return retVal;

                              }
                          }
                      }catch(Exception ex){
                           retVal = false;
                      }

                      return (retVal);
                 }

                 // Splits the class path on ';' and prefixes each entry with the install
                 // directory. For example, iasDir "/opt/as" and the token "abcde/lib/x.jar" give
                 // "/opt/as/lib/x.jar".
                 private Vector getAppServerJarFiles (String classPath, String iasDir){

                      StringTokenizer token = new StringTokenizer(classPath, ";");
                      String jarName = null;

                      Vector jarFiles = new Vector();

                      while(token.hasMoreElements ()) {
                            jarName = new String(token.nextToken());
                            // The first five characters of each token are dropped, so every token
                            // must have at least five characters, or substring throws. No
                            // separator is added, so iasDir is joined directly to what remains.
                            jarName = jarName.substring(5, jarName.length());

                            jarName = new StringBuffer().append(iasDir).append(jarName).toString();
                            jarFiles.add(jarName);
                      }

                      return jarFiles;
                 }


                /* Returns custom editor. */
                public PropertyEditor getPropertyEditor () {
                    Reporter.info("");
                    // The directory chooser starts from the current install directory, and
                    // getValue logs it again here.
                    return new ChooseDirEditor ((String) getValue ());
                }
             });

        props.put (new PropertySupport.ReadWrite (
                                "Deploy Latency",
                                String.class,
                                NbBundle.getMessage(RuntimeTabNodeNode.class, "LBL_LatencyProp"),
                                NbBundle.getMessage(RuntimeTabNodeNode.class, "HINT_LatencyProp")) {

                 public Object getValue() {
                     // The latency is stored and returned as a string; no conversion or range
                     // check happens here.
                     return new String(IasGlobalOptionsSettings.getSingleton().
                                                 getDeployLatency());
                 }
                 public void setValue(Object val) {
                     // The cast requires a String value. The setter is called without validation,
                     // and the property sheet reads the new value back from the singleton.
                     IasGlobalOptionsSettings.getSingleton().
                                                 setDeployLatency((String)val);
                 }
             });
        // Gives the whole properties set one help page, separate from the node's own help context.
        props.setValue ("helpID", "S1_type_prop.html"); 
        return sheet;
    }


}
