/*
 * Node action that opens the help page of the single selected node. enable allows the action only
 * when exactly one node is active. performAction first shows a status message, then later on the
 * event thread looks up the registered Help service and shows the help context of that node.
 */
package com.meltatra.ias.tools.forte.util;

import javax.swing.SwingUtilities;

import org.netbeans.api.javahelp.Help;
import org.openide.awt.StatusDisplayer;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.util.actions.NodeAction;

public class HelpMenuItemAction extends NodeAction {
    
    /** Creates a new instance of HelpMenuItemAction */
    public HelpMenuItemAction() {
    }

    /**
     * No help context is offered for the action itself.
     */
    public HelpCtx getHelpCtx() {
        return null;
    }
    
    /**
     * Enabled only when the selection holds exactly one node.
     */
    public boolean enable(final Node[] activatedNodes) {
        if( activatedNodes == null  || activatedNodes.length != 1)
            return false;
        return true;
    }
    
    public String getName() {
        // The label comes from this class's bundle, and the class reference is cached after the
        // first lookup.
        return NbBundle.getMessage((helpMenuItemActionClass == null ? (helpMenuItemActionClass =
                                classForName("com.meltatra.ias.tools.forte.util.HelpMenuItemAction")) : helpMenuItemActionClass),
                                "LBL_HelpAction");
    }
    
    public void performAction(final Node []nodes) {
        
        StatusDisplayer.getDefault().setStatusText(NbBundle.getMessage
                                                ((helpMenuItemActionClass == null ? (helpMenuItemActionClass =
                                                        classForName("com.meltatra.ias.tools.forte.util.HelpMenuItemAction")) :
                                                    helpMenuItemActionClass), "Msg_HelpAction"));
        // The help call is queued on the event dispatch thread after the current event, so the
        // status text is set before help is shown.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                Help help = (org.netbeans.api.javahelp.Help)Lookup.getDefault().lookup
                                        (helpClass == null ? (helpClass =
                                            classForName("org.netbeans.api.javahelp.Help")) :
                                            helpClass);
                // enable only admits one-node selections, so nodes[0] is the node the user
                // selected.
                help.showHelp(nodes[0].getHelpCtx());
            }
        });
    }
    

    
    static Class classForName(String name) {
        try { return Class.forName(name); } catch(ClassNotFoundException ex) { throw new NoClassDefFoundError(ex.getMessage()); } 
    }
    static Class helpMenuItemActionClass;
    static Class helpClass;

}
