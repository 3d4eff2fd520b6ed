/*
 * Shows JMS resources as a tree node whose children come from JmsResourceNodeChildren, and offers
 * add, import, export and help actions on its context menu. The constructor registers the node
 * with the global options singleton, so every property change there calls propertyChange, which
 * asks the children to rebuild their keys.
 */
package com.meltatra.ias.tools.forte.jms;

import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.openide.nodes.AbstractNode;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

public class JmsResourceNodeNode extends AbstractNode implements PropertyChangeListener {

    public JmsResourceNodeNode() {
        super(new JmsResourceNodeChildren());
        setIconBase("com/meltatra/ias/tools/forte/datasource/resources/DSNodeNodeIcon");    // NOI18N
        setName("_JMSResourceNode_"); //NOI18N
        setDisplayName( NbBundle.getMessage(JmsResourceNodeNode.class, "LBL_node") ); //NOI18N
        setShortDescription(NbBundle.getMessage(JmsResourceNodeNode.class, "HINT_node")); //NOI18N
        IasGlobalOptionsSettings.getSingleton().addPropertyChangeListener(this);
    }


    /**
     * The null entries become menu separators, splitting the menu into an add group, an
     * import/export group and a help group.
     */
    protected SystemAction[] createActions() {
        return new SystemAction[] {
            SystemAction.get(com.meltatra.ias.tools.forte.actions.AddJmsResourceAction.class),
                                     null,
            SystemAction.get(com.meltatra.ias.tools.forte.actions.ImportResourceAction.class),
            SystemAction.get(com.meltatra.ias.tools.forte.actions.ExportResourceAction.class),
                                     null,
            SystemAction.get(com.meltatra.ias.tools.forte.util.HelpMenuItemAction.class)
       };
    }

    public HelpCtx getHelpCtx() {
        return new HelpCtx("S1_jmsres.html"); // NOI18N
    } //EOM


    /**
     * The cast holds because the constructor passes a JmsResourceNodeChildren to super.
     */
    protected JmsResourceNodeChildren getJmsResourceNodeChildren() {
      return (JmsResourceNodeChildren)getChildren();
    }

    /**
     * The event is not inspected, so a change to any global option triggers a refresh.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        getJmsResourceNodeChildren().refreshKeys();
    }
}
