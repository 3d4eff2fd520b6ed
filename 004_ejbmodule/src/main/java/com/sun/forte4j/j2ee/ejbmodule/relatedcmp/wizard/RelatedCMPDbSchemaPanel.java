/*
 * A wizard step in which the user picks a database schema from a filtered explorer tree. The tree
 * shows only folders and schema data objects. Each selection passes through the node acceptor,
 * which sets enableNext when the first selected node resolves to a schema and notifies the
 * registered listener so the wizard can re-check isValid. storeSettings resolves the explorer's
 * current node to its schema element and hands it to the helper the shared state currently
 * provides.
 */
package com.sun.forte4j.j2ee.ejbmodule.relatedcmp.wizard;

import com.sun.forte4j.j2ee.ejbmodule.relatedcmp.RelatedCMPHelper;
import com.sun.forte4j.j2ee.lib.ui.FilteredExplorer;
import com.sun.forte4j.modules.dbmodel.SchemaElement;
import com.sun.forte4j.modules.dbmodel.jdbcimpl.DBschemaDataObject;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.loaders.DataFilter;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.nodes.NodeAcceptor;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

public class RelatedCMPDbSchemaPanel extends javax.swing.JPanel implements WizardDescriptor.Panel {

    private RelatedCMPState state;
    private FilteredExplorer fExp;
    private boolean enableNext;
    /**
     * Only one listener is kept, so adding another replaces the previous one.
     */
    private ChangeListener listener;


    /** Creates new form RelatedCMPDbSchemaPanel */
    public RelatedCMPDbSchemaPanel(RelatedCMPState s) {
        state = s;
	initComponents ();
	// Must run after initComponents, because it adds the explorer to schemaPanel, which
	// initComponents creates.
	initNodePanel();
	setName(NbBundle.getMessage (RelatedCMPDbSchemaPanel.class, "LBL_RelatedCMPSchema"));//NOI18N
	// Next stays disabled until the acceptor sees a schema node.
	enableNext = false;
    }

    /**
     * Returns null for a null node or for a node whose data object is not a schema, such as a
     * folder.
     */
    private SchemaElement getSchemaElement(Node n) {
	if(n == null) {
	    return null;
	}
	
	DataObject dObj = n.getCookie(DataObject.class);
	if(dObj instanceof DBschemaDataObject) {
	    DBschemaDataObject schemaObj = (DBschemaDataObject)dObj;
	    return schemaObj.getSchema();
	} 
	return null;
    }
    
    private void initNodePanel() {
	fExp = new FilteredExplorer();

	// accepts only folders and database schema objects
	fExp.setDataFilter(new DataFilter() {
	    public boolean acceptDataObject(DataObject obj) {
		if (obj instanceof DataFolder || obj instanceof DBschemaDataObject) {
		    return true;
		}
		return false;
	    }
	});

	fExp.setNodeAcceptor(new NodeAcceptor() {
	    public boolean acceptNodes(Node n[]) {

                // enable next button only when the first selected node is a schema

                enableNext = false;

                // Only the first node of a multi-selection is checked, so a schema selected after
                // a folder does not enable Next.
                if (n != null && n.length > 0) {
		    if(getSchemaElement(n[0]) != null) 
			enableNext = true;
                }

                // Fires on every acceptance check, even when validity has not changed.
                fireStateChange();

                // Returning the same flag makes the explorer accept only selections whose first
                // node is a schema.
                return enableNext;
            }
        });

	fExp.setExpandTree(false);
        fExp.setTreeAccessibleName(NbBundle.getMessage (RelatedCMPDbSchemaPanel.class, "LBL_Schema_Tree")); // NOI18N
	fExp.setTreeAccessibleDescription(NbBundle.getMessage(RelatedCMPDbSchemaPanel.class, "LBL_Schema_TreeDesc")); // NOI18N

	schemaPanel.add(fExp, BorderLayout.CENTER);

	schemaPanel.validate();
	validate();
    }

    public Component getComponent () {
        return this;
    }

    public void addChangeListener(ChangeListener l) {
	listener = l;
    }

    public void removeChangeListener(ChangeListener l) {
	// Clears the listener only when it is the one currently registered.
	if (listener == l)
	    listener = null;
    }

    private void fireStateChange() {
        if( listener != null) {
            ChangeEvent evt = new ChangeEvent ( this );
            listener.stateChanged(evt);
        }
    }

    public HelpCtx getHelp () {
        return new HelpCtx (  "related_ejbs_wiz_dbschema.html" );
    }

    public void readSettings (Object settings) {
    }

    /**
     * Stores the schema of the selected node in the current helper.
     */
    public void storeSettings(Object settings) {
	RelatedCMPHelper helper = state.getCurrentHelper();
	
	Node n = fExp.getNode();
	// If no node or a non-schema node is current, the helper receives a null schema.
	helper.setDbSchemaElement(getSchemaElement(n));
    }
    
    public boolean isValid() {
        return enableNext;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        schemaPanel = new javax.swing.JPanel();

        setLayout(new java.awt.BorderLayout());

        // Fixes the step's preferred size at 550 by 440 pixels; the explorer fills the center of
        // it.
        setPreferredSize(new java.awt.Dimension(550, 440));
        schemaPanel.setLayout(new java.awt.BorderLayout());

        add(schemaPanel, java.awt.BorderLayout.CENTER);

    }


    private javax.swing.JPanel schemaPanel;

}
