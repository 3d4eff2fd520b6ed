/*
 * Lets the user edit an existing container-managed relationship selected as a relationship node.
 * The relation is cloned, the clone is edited in a modal RelationPanel dialog, and the module data
 * object is updated only when the user confirms valid input that differs from the original. The
 * dialog repeats until an update succeeds, nothing changed, or the user cancels.
 */
package com.sun.forte4j.j2ee.ejbmodule.actions;

import com.sun.forte4j.j2ee.ejbmodule.EJBModuleBundle;
import com.sun.forte4j.j2ee.ejbmodule.EJBModuleDataObject;
import com.sun.forte4j.j2ee.ejbmodule.EJBModuleEJBNode;
import com.sun.forte4j.j2ee.ejbmodule.LogFlags;
import com.sun.forte4j.j2ee.ejbmodule.relatedcmp.ui.RelationPanel;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.EjbRelation;

import java.awt.Dialog;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.nodes.Node;
import org.openide.src.SourceException;
import org.openide.util.HelpCtx;
import org.openide.util.actions.NodeAction;

/** Edits an existing container-managed relationship based on user input.
 *
 */
public class EditContainerManagedRelationship extends NodeAction {
	
    /**
     * Set on each performAction call: relation is the node's current relation and relationClone
     * the working copy given to the panel, so the original stays untouched if the user cancels.
     */
    EjbRelation relation;
    EjbRelation relationClone;
     
    /**
     * Enabled for any selection; performAction itself returns early when the first node has no
     * RelationshipNode cookie.
     */
    protected boolean enable(Node[] node) {
        return true;
    }

    public HelpCtx getHelpCtx() {
        return null;
    }

    public String getName() {
        return EJBModuleBundle.getString ("CMR_Edit_Relation");
    }

    protected void performAction(Node[] nodes) {
        if (nodes == null || nodes.length == 0) return;
        EJBModuleEJBNode.RelationshipNode node = nodes[0].getCookie(EJBModuleEJBNode.RelationshipNode.class);
        EJBModuleDataObject dob = nodes[0].getCookie(EJBModuleDataObject.class);        
	if (LogFlags.debug && node == null) LogFlags.lgr.putLine(7, LogFlags.module, 5, 1, "EditContainerManagedRelationship.performAction: no RelationshipNode");
	if (node == null) return;
        
        // Create new panel with preselected values and wait for user action.
        relation = node.getRelation();
        relationClone = (EjbRelation)relation.clone();
        RelationPanel panel = new RelationPanel(relationClone, dob);
        DialogDescriptor dlgDesc = new DialogDescriptor(panel, EJBModuleBundle.getString("CMR_Edit_Relation"), true, 
            DialogDescriptor.OK_CANCEL_OPTION, DialogDescriptor.OK_OPTION, DialogDescriptor.DEFAULT_ALIGN, 
            new HelpCtx ("propertyeditors_container_managed_relationships_editor"), null);
        Dialog dlg = DialogDisplayer.getDefault().createDialog(dlgDesc);
        for (;;) {  //run dialog until user either cancels or inputs correct data
            dlg.show();                                         //show dialog and wait, waits until user clicks OK/Cancel
            if (dlgDesc.getValue() == NotifyDescriptor.OK_OPTION) {
                // Invalid input re-shows the dialog. An unchanged clone closes it without writing.
                // A SourceException from the update is shown to the user and the dialog is shown
                // again.
                if (!panel.validateInput()) continue;
                try {
                    if (!relationClone.equals(relation)) {
                        dob.updateContainerManagedRelationship(relationClone, relation);
                    }
                    break;
                } catch (SourceException e) {
                    NotifyDescriptor d = new NotifyDescriptor.Message(e.getMessage(), NotifyDescriptor.INFORMATION_MESSAGE);
                    DialogDisplayer.getDefault().notify(d);                 
                }
            } else break;
        }
    }    
}
