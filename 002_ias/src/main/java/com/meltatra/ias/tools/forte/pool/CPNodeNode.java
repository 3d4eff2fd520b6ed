/*
 * Root node for the connection pools, holding a CPNodeChildren that lists one node per pool and
 * offering actions to add, import and export pools. From construction on it listens to the global
 * settings and asks its children to refresh their keys on each change, alongside the children's
 * own listener.
 */
package com.meltatra.ias.tools.forte.pool;

import com.meltatra.ias.tools.forte.actions.AddCPAction;
import com.meltatra.ias.tools.forte.actions.ExportResourceAction;
import com.meltatra.ias.tools.forte.actions.ImportResourceAction;
import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;
import com.meltatra.ias.tools.forte.util.HelpMenuItemAction;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.openide.nodes.AbstractNode;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

/**
* This class implements a root node for access to the JDBC Connection Pools registered so far.
*/
public class CPNodeNode extends AbstractNode implements PropertyChangeListener {

    /** Creates a new instance of CPNodeNode */
    public CPNodeNode() {
        // The children must be a CPNodeChildren, because getCPNodeChildren casts to that type.
        super(new CPNodeChildren());
        setIconBase("com/meltatra/ias/tools/forte/datasource/resources/DSNodeNodeIcon");
        setName("_ConnectionPoolNode_"); // NOI18N
        setDisplayName(NbBundle.getMessage(CPNodeNode.class, "LBL_node"));
        setShortDescription(NbBundle.getMessage(CPNodeNode.class, "HINT_node"));
        IasGlobalOptionsSettings.getSingleton().addPropertyChangeListener(this);
    }

    /**
     * Null entries are menu separators.
     */
    protected SystemAction[] createActions() {
        return new SystemAction[] {
            SystemAction.get(AddCPAction.class),
            null,
            SystemAction.get(ImportResourceAction.class),
            SystemAction.get(ExportResourceAction.class),
            null,
            SystemAction.get(HelpMenuItemAction.class)
        };
    }

    public HelpCtx getHelpCtx() {
        return new HelpCtx("S1_cp.html");
    }

    protected CPNodeChildren getCPNodeChildren() {
        return (CPNodeChildren)getChildren();
    }

    /**
     * Any settings change reloads the child keys, and nodes whose keys are unchanged are reused.
     */
    public void propertyChange(final PropertyChangeEvent event) {
        getCPNodeChildren().refreshKeys();
    }

}
