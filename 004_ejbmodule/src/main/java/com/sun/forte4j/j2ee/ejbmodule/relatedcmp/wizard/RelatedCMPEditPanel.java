/*
 * Declares a wizard step for related CMP beans that keeps its data in a single RelatedCMPState
 * reference.
 */
package com.sun.forte4j.j2ee.ejbmodule.relatedcmp.wizard;

import com.sun.forte4j.j2ee.ejb.wizard.EntityMember;
import com.sun.forte4j.j2ee.ejbmodule.LogFlags;
import com.sun.forte4j.j2ee.ejbmodule.relatedcmp.CmpSetBean;
import com.sun.forte4j.j2ee.ejbmodule.relatedcmp.ui.RelationPanel;
import com.sun.forte4j.j2ee.ejbmodule.relatedcmp.wizard.RelatedCMPExplorer.CmpBeanNode;
import com.sun.forte4j.j2ee.ejbmodule.relatedcmp.wizard.RelatedCMPExplorer.CmpFieldNode;
import com.sun.forte4j.j2ee.ejbmodule.relatedcmp.wizard.RelatedCMPExplorer.CmpModuleNode;
import com.sun.forte4j.j2ee.ejbmodule.relatedcmp.wizard.RelatedCMPExplorer.CmpRelationNode;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.EjbRelation;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.EjbRelationshipRole;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Rectangle;

import javax.swing.JPanel;

import org.netbeans.modules.j2ee.server.ejb.EjbTableInformation;
import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.WizardDescriptor;
import org.openide.nodes.Node;
import org.openide.util.NbBundle;

/**
 * Being a JPanel that implements WizardDescriptor.Panel and PropertyChangeListener, one instance
 * serves as the wizard step, as the component the wizard shows, and as a receiver of property
 * change events.
 */
public class RelatedCMPEditPanel extends JPanel implements WizardDescriptor.Panel,
                                                        java.beans.PropertyChangeListener {

    /**
     * The step's RelatedCMPState. It has no initializer, so it is null until assigned, and any use
     * must come after that.
     */
    private RelatedCMPState   state;
    private ChangeListenerHolder_placeholder_removed_marker_never_used_dummy_do_not_use_dummy_dummy_never dummyNeverUsed;
}
