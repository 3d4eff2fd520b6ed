/*
 * Builds a new container-managed relationship between one or two selected beans of the same EJB
 * module, lets the user edit it in a modal RelationPanel dialog, and adds it to the module's data
 * object. enable admits only selections of one or two nodes that share one EJBModuleDataObject
 * whose module holds a CMP 2.x bean. performAction then seeds two relationship roles with
 * multiplicity One, picks a free relation name, and repeats the dialog until the relation is added
 * or the user cancels. A single selected node yields a relationship from the bean to itself.
 */
package com.sun.forte4j.j2ee.ejbmodule.actions;

import com.sun.forte4j.j2ee.ejb.types.EntJavaBean;
import com.sun.forte4j.j2ee.ejbmodule.EJBModuleBundle;
import com.sun.forte4j.j2ee.ejbmodule.EJBModuleDataObject;
import com.sun.forte4j.j2ee.ejbmodule.relatedcmp.ui.RelationPanel;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.EjbRelation;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.EjbRelationshipRole;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.RelationshipRoleSource;

import java.awt.Dialog;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.nodes.Node;
import org.openide.src.SourceException;
import org.openide.util.HelpCtx;
import org.openide.util.actions.NodeAction;

/** Adds a container-managed relationship to the module based on user input.
 *
 */
public class AddContainerManagedRelationship extends NodeAction {
		
	protected boolean enable(Node[] nodes) {
        
        // A relationship has exactly two roles, so a selection of zero or more than two nodes
        // disables the action.
        if (nodes.length < 1 || nodes.length > 2)
            return false;
        
        // Check to see if selection includes two beans in
        // the same module.
        EJBModuleDataObject ejbdo[] = new EJBModuleDataObject[2];
        for (int i = 0; i < nodes.length; i++) {
            // Every selected node must expose the module data object, and the first one is kept
            // for the CMP check below.
            ejbdo[i] = nodes[i].getCookie(EJBModuleDataObject.class);
            if (ejbdo[i] == null) return false;
        }
        // Two nodes from different modules are rejected, because the relation is stored in a
        // single module's data object.
        if (nodes.length == 2 && !nodes[0].getCookie(EJBModuleDataObject.class).equals(nodes[1].getCookie(EJBModuleDataObject.class)))
            return false;
        // Check that the module has at least one CMP 2.x bean
        EntJavaBean[] beans = ejbdo[0].getEntJavaBeanArray();
        int CMPCount = 0;
        // Only whether any CMP 2.x bean exists matters, so the scan stops at the first one found;
        // an empty bean array leaves the count at zero and disables the action.
        for (int i = 0; i < beans.length; i++) {
            if (beans[i].isCMP2x()) CMPCount++;
            if (CMPCount > 0) break;
        }
        if (CMPCount == 0) return false;
        
        return true;
    }
    
    
    public HelpCtx getHelpCtx() {
        return null;
    }
    
    
    public String getName() {
        return EJBModuleBundle.getString ("CMR_AddCMR");
    }
       
    
    protected void performAction(Node[] nodes) {
        // With one node the relation will point from the bean to itself, and the user must confirm
        // this with OK; any other answer ends the action.
        if (nodes.length == 1) {
            //Only one node warning dialog
            NotifyDescriptor d = new NotifyDescriptor.Confirmation(
                EJBModuleBundle.getString("LBL_Only_One_Node_Warning"),
                EJBModuleBundle.getString("LBL_Only_One_Node_Title"),
                NotifyDescriptor.OK_CANCEL_OPTION, NotifyDescriptor.INFORMATION_MESSAGE);
            if (DialogDisplayer.getDefault().notify(d) != NotifyDescriptor.OK_OPTION) 
                return;
        }
        
        EJBModuleDataObject ejbdo = nodes[0].getCookie(EJBModuleDataObject.class);
        EjbRelation relation = new EjbRelation();
        EjbRelationshipRole[] role = new EjbRelationshipRole[2];
        EntJavaBean bean = null;
        
        //Set up a generic relation.
        for (int i = 0; i < nodes.length; i++) {
        
            // A node without an EntJavaBean cookie ends the action without a message, and each
            // role's name defaults to its bean's EJB name.
            bean = nodes[i].getCookie(EntJavaBean.class);
            if (bean == null) return;
            
            //ejb-relationship-role-00i
            role[i] = new EjbRelationshipRole();
            RelationshipRoleSource source = new RelationshipRoleSource();
            source.setEjbName(bean.getEjbName());
            role[i].setRelationshipRoleSource(source);
            role[i].setMultiplicity("One");
            role[i].setEjbRelationshipRoleName(bean.getEjbName());
        }
        // For a single node, bean still holds that node's bean, so the second role reuses its EJB
        // name plus a bundle suffix to keep the two role names distinct.
        if (nodes.length == 1) {
            role[1] = new EjbRelationshipRole();
            RelationshipRoleSource source = new RelationshipRoleSource();
            source.setEjbName(bean.getEjbName());
            role[1].setRelationshipRoleSource(source);
            role[1].setMultiplicity("One");
            role[1].setEjbRelationshipRoleName(bean.getEjbName() + EJBModuleBundle.getString("LBL_Role_Name_Suffix"));
        }
        
        // Candidate names are tried as base, base1, base2 and so on until validateRelationName
        // stops throwing; for beans Order and Item that is Order-Item, then Order-Item1 if the
        // first is taken.
        String roleNameBase = role[0].getRelationshipRoleSource().getEjbName() + "-" + role[1].getRelationshipRoleSource().getEjbName();
        for (int i = 0; true; i++) {
            String tmpName = roleNameBase + (i == 0 ? "" : Integer.toString(i));
            try {
                ejbdo.validateRelationName(tmpName);
                relation.setEjbRelationName(tmpName);
                break;
            } catch (SourceException e) {
            }
        }
        relation.setEjbRelationshipRole(role);
        
        // The panel works on this relation object, so the values later passed to
        // addContainerManagedRelationship are whatever the user left in it.
        RelationPanel panel = new RelationPanel(relation, ejbdo);
        panel.getAccessibleContext().setAccessibleDescription(EJBModuleBundle.getString("ACS_AddCMRRelDesc"));
        DialogDescriptor dlgDesc = new DialogDescriptor(panel, EJBModuleBundle.getString("CMR_AddCMR"),
            true, DialogDescriptor.OK_CANCEL_OPTION, DialogDescriptor.OK_OPTION, DialogDescriptor.DEFAULT_ALIGN, 
            new HelpCtx ("propertyeditors_container_managed_relationships_editor"), null);
        Dialog dlg = DialogDisplayer.getDefault().createDialog(dlgDesc);
        //Get input from the user
        for (;;) {  //run dialog until user either cancels or inputs correct data
            // show blocks because the descriptor is modal; invalid panel input re-shows the
            // dialog, and a SourceException from adding the relation is reported before the dialog
            // is shown again so the user can correct the data.
            dlg.show();                     //show dialog and wait, waits until user clicks OK/Cancel
            if (dlgDesc.getValue() == NotifyDescriptor.OK_OPTION) {
                if (!panel.validateInput()) continue;
                EJBModuleDataObject ejbmdo = nodes[0].getCookie(EJBModuleDataObject.class);
                try {
                    ejbmdo.addContainerManagedRelationship(relation, null);
                    break;
                } catch (SourceException e) {
                    NotifyDescriptor d = new NotifyDescriptor.Message(e.getMessage(), NotifyDescriptor.INFORMATION_MESSAGE);
                    DialogDisplayer.getDefault().notify(d);                 
                }
            } else break;
        }
        // Reached once after the loop, whether the relation was added or the user cancelled.
        dlg.dispose();
    }    
}
