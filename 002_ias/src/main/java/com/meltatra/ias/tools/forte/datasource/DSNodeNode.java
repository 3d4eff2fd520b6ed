/*
 * Root node for JDBC resources. Its children list the registered data sources, its menu offers
 * adding, importing and exporting resources, and it reloads its children whenever the global
 * settings change.
 */
package com.meltatra.ias.tools.forte.datasource;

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

/** Root node for the JDBC resources.
 */
public class DSNodeNode extends AbstractNode implements PropertyChangeListener {
    

    /** Create a new node. */    
    public DSNodeNode() {
        super (new DSNodeChildren());
	setIconBase("com/meltatra/ias/tools/forte/datasource/resources/DSNodeNodeIcon");
	setName("_JDBCResourceNode_");
        setDisplayName(NbBundle.getMessage(DSNodeNode.class, "LBL_node"));
        setShortDescription(NbBundle.getMessage(DSNodeNode.class, "HINT_node"));
	// This node listens to the settings in addition to its children, so a settings change reloads
	// the child keys from here as well.
	IasGlobalOptionsSettings.getSingleton().
	    addPropertyChangeListener(this);	
    }
 
    protected SystemAction[] createActions() {
	return new SystemAction[] {
	    SystemAction.get(AddDSAction.class),
	    null,
	    SystemAction.get(ImportResourceAction.class),
	    SystemAction.get(ExportResourceAction.class),
	    null,
 	    SystemAction.get(HelpMenuItemAction.class),
	};
    }
     
 

    public HelpCtx getHelpCtx() {
	return new HelpCtx("S1_data.html");
    }
    
    protected DSNodeChildren getDSNodeChildren() {
	// The cast holds because the constructor always passes a DSNodeChildren.
	return (DSNodeChildren)getChildren();
    }

    public void propertyChange(PropertyChangeEvent event) {
	getDSNodeChildren().refreshKeys();
    }
    
}
