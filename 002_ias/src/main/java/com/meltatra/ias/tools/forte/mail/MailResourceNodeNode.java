/*
 * Puts the node that heads the IDE's mail resources in the tree, with its icon, labels, menu and
 * help page. Its children come from MailResourceNodeChildren. The node listens to the global
 * options settings from construction on, and any change there makes the children reload their
 * keys, so the list follows the settings.
 */
package com.meltatra.ias.tools.forte.mail;

import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.openide.nodes.AbstractNode;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

/**
 * The root node of the mail resources kept in the IDE.
 */
public class MailResourceNodeNode extends AbstractNode implements PropertyChangeListener {

    public MailResourceNodeNode() {
        super(new MailResourceNodeChildren());
        setIconBase("com/meltatra/ias/tools/forte/datasource/resources/DSNodeNodeIcon"); // NOI18N
        setName("_MailNode_"); // NOI18N
        setDisplayName(NbBundle.getMessage(MailResourceNodeNode.class, "LBL_node"));
        setShortDescription(NbBundle.getMessage(MailResourceNodeNode.class, "HINT_node"));
        IasGlobalOptionsSettings.getSingleton().addPropertyChangeListener(this);
    }

    protected SystemAction[] createActions() {
        // Each null entry becomes a separator, splitting the add action from import and export,
        // and those from help.
        return new SystemAction[] {
            SystemAction.get(com.meltatra.ias.tools.forte.actions.AddMailResourceAction.class),
            null,
            SystemAction.get(com.meltatra.ias.tools.forte.actions.ImportResourceAction.class),
            SystemAction.get(com.meltatra.ias.tools.forte.actions.ExportResourceAction.class),
            null,
            SystemAction.get(com.meltatra.ias.tools.forte.util.HelpMenuItemAction.class)
        };
    }

    public HelpCtx getHelpCtx() {
        return new HelpCtx("S1_mail.html"); // NOI18N
    }

    /**
     * Any property change of the settings triggers a reload, whatever its name or values. The cast
     * holds because the constructor gave this node a MailResourceNodeChildren.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        ((MailResourceNodeChildren) getChildren()).refreshKeys();
    }
}
