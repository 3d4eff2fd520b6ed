/*
 * Builds the parent tree node whose children list the registered persistence manager factories. It
 * listens to the global settings, so any change there makes it reload its children's keys,
 * alongside the children's own listener. Its menu offers adding a factory, import and export, and
 * help.
 */
package com.meltatra.ias.tools.forte.jdomanager;

import com.meltatra.ias.tools.forte.actions.ExportResourceAction;
import com.meltatra.ias.tools.forte.actions.ImportResourceAction;
import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;
import com.meltatra.ias.tools.forte.util.HelpMenuItemAction;

import java.beans.PropertyChangeListener;

import org.openide.nodes.AbstractNode;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

public class PMFactoryNodeNode extends AbstractNode implements PropertyChangeListener{

    public PMFactoryNodeNode() {
        // The children passed here are the object that getPMFactoryNodeChildren later casts back.
        super(new PMFactoryNodeChildren());
        setIconBase("com/meltatra/ias/tools/forte/datasource/resources/DSNodeNodeIcon");
        setName("_PersistenceMangerNode_");
        setDisplayName(NbBundle.getMessage(PMFactoryNodeNode.class,"LBL_node"));
        setShortDescription(NbBundle.getMessage(PMFactoryNodeNode.class,"HINT_node"));
        // Stays registered for the node's life; the constructor adds the listener and nothing here
        // removes it.
        IasGlobalOptionsSettings.getSingleton().addPropertyChangeListener(this);
    }

    protected SystemAction[] createActions() {
        return new SystemAction[] {
          SystemAction.get(AddPMFactoryAction.class),
          null,
          SystemAction.get(ImportResourceAction.class),
          SystemAction.get(ExportResourceAction.class),
          null,
          SystemAction.get(HelpMenuItemAction.class),
        };
    }

    public HelpCtx getHelpCtx() {
        return new HelpCtx("S1_jdodb.html");
    }

    protected PMFactoryNodeChildren getPMFactoryNodeChildren() {
        // The cast holds because the constructor always supplies a PMFactoryNodeChildren.
        return (PMFactoryNodeChildren) getChildren();
    }

    public void propertyChange(java.beans.PropertyChangeEvent evt)
    {
        // Reloads the child keys on every settings change, whatever the property name.
        getPMFactoryNodeChildren().refreshKeys();
    }
}
