/*
 * Runs the wizard titled by TITLE_wizard_PM and checks names on three kinds of panels against
 * different helpers from a ResourceConfigHelperHolder. A CPVendorPanel name is checked against the
 * CP helper's "name" value. A CommonAttributePanel JNDI name is checked against the main helper at
 * index 0 or the DS helper at index 1. A passing check writes the name back and sets nextClicked,
 * while a Next on CPPropertyPanel sets nextPropClicked. updateState clears these flags after
 * handing a component of the newly shown panel to setFocus, so each hand-off runs once per press.
 */
package com.meltatra.ias.tools.forte.resreg.wizard;

import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.forte.resreg.utils.ResourceConfigHelper;
import com.meltatra.ias.tools.forte.resreg.utils.ResourceConfigHelperHolder;
import com.meltatra.ias.tools.forte.resreg.utils.WizardConstants;
import com.meltatra.ias.tools.forte.util.NotifyUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import org.openide.NotifyDescriptor;
import org.openide.WizardDescriptor;
import org.openide.util.NbBundle;

public class PmfResourceWizardDescriptor extends WizardDescriptor
    implements WizardConstants {

    // the iterator that iterates through the wizard Panels.
    private final PmfResourceWizardIterator iterator;

    /**
     * Taken from the current helper on each checked press; when true, a duplicate flag is allowed
     * if the name is unchanged.
     */
    private boolean edit = false;

    /**
     * Reassigned on each checked press to whichever holder helper matches the panel being
     * validated.
     */
    private ResourceConfigHelper helper;

    private ResourceConfigHelperHolder holder;

    /**
     * Set after a name check passes, and set on CPPropertyPanel Next; both are cleared by
     * updateState.
     */
    private boolean nextClicked = false;
    private boolean nextPropClicked = false;

    public PmfResourceWizardDescriptor(ResourceConfigHelperHolder holder) {
        this(new PmfResourceWizardIterator(), holder);
    }

    /**
     * The iterator is taken as a parameter so the same instance can reach super() and also be
     * stored in the field.
     */
    private PmfResourceWizardDescriptor(PmfResourceWizardIterator iterator,
                                        ResourceConfigHelperHolder holder) {
        super (iterator);
        this.iterator = iterator;
        // The holder goes to the iterator before any panel is requested.
        iterator.setResourceConfigHelperHolder(holder);
        this.holder = holder;
        setButtonListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonActionPerformed(evt);
            }
        });

        setTitle(NbBundle.getMessage(JdbcResourceWizardDescriptor.class, "TITLE_wizard_PM")); // NOI18N

        // Turns on the numbered step list that updateState fills in.
        putProperty("WizardPanel_autoWizardStyle", Boolean.TRUE); // NOI18N
        putProperty("WizardPanel_contentDisplayed", Boolean.TRUE); // NOI18N
        putProperty("WizardPanel_contentNumbered", Boolean.TRUE); // NOI18N

    }

    protected void updateState () {
        super.updateState ();
        // The nextClicked branch takes priority; the nextPropClicked branch runs only when
        // nextClicked is false.
        if (nextClicked == true) {
            try {
                // The child used depends on the panel type: for CommonAttributePanel it is child 1
                // of child 2, and for other panels it is child 1 of child 1.
                if (iterator.current() instanceof CommonAttributePanel) {
                    JPanel currPanel = (JPanel) iterator.current().getComponent();
                    JPanel namePanel = (JPanel) currPanel.getComponent(2);
                    new setFocus(namePanel.getComponent(1));
                    nextClicked = false;
                } else if (iterator.current() instanceof CPVendorPanel) {
                    JPanel currPanel = (JPanel) iterator.current().getComponent();
                    JPanel namePanel = (JPanel) currPanel.getComponent(1);
                    new setFocus(namePanel.getComponent(1));
                    nextClicked = false;
                } else {
                    JPanel currPanel = (JPanel) iterator.current().getComponent();
                    JPanel firstPanel = (JPanel) currPanel.getComponent(1);
                    new setFocus(firstPanel.getComponent(1));
                }
                nextClicked = false;
            } catch (java.lang.Exception ex) {
                new setFocus (iterator.current().getComponent());
            }
            // Cleared whether or not the lookup threw, so a later updateState does not move focus
            // again.
            nextClicked = false;
        } else if (nextPropClicked == true) {
            try {
                // Expects the same child 1 of child 1 layout; on failure the whole panel is used.
                JPanel currPanel = (JPanel) iterator.current().getComponent();
                JPanel firstPanel = (JPanel) currPanel.getComponent(1);
                new setFocus(firstPanel.getComponent(1));
            } catch (java.lang.Exception ex) {
                new setFocus (iterator.current().getComponent());
            }
            nextPropClicked = false;
        }
        Reporter.info("********************************* ENTER ");
        // The step list is republished on every state update along with the current index.
        putProperty("WizardPanel_contentData", iterator.getSteps());
        putProperty("WizardPanel_contentSelectedIndex", new Integer (iterator.getIndex()));
    }

    private void buttonActionPerformed(ActionEvent evt) {
        // Vendor panel names are checked only on Next, against the CP helper's "name" key rather
        // than "jndi-name".
        if (iterator.current() instanceof CPVendorPanel &&
        evt.getActionCommand().equals(WizardConstants.openideBundle.getString("CTL_NEXT"))) {
            CPVendorPanel cpPanel = (CPVendorPanel) iterator.current();
            String newName = cpPanel.getNameField();
            helper = holder.getCPHelper();
            edit = helper.getForEdit();
            String savedName = helper.getData().getString("name");
            // The same rule as for JNDI names: a new resource rejects any duplicate, and an edit
            // rejects one only when the name differs from the saved value.
            if (((!edit && cpPanel.isDuplicateName()) ||
                 (edit && cpPanel.isDuplicateName() && !newName.equals(savedName)))) {
                NotifyUtil.showError(NbBundle.getMessage (ConnectionPoolWizardDescriptor.class,
                                                "ERR_MSG_DuplicateResource", newName),
                                                WizardConstants.resRegBundle.getString ("ERR_TITLE_DuplicateResource"));
                evt.setSource(null);
                nextClicked = false;
            } else {
                // Writes the accepted name into the CP helper's data.
                if (savedName!=newName) {
                    helper.getData().setString("name", newName);
                }
                nextClicked = true;
            }
        } else if ((iterator.current() instanceof CommonAttributePanel &&
                    (iterator.getIndex() == 0 ||
                     iterator.getIndex() == 1) &&
                    (evt.getActionCommand().equals(WizardConstants.openideBundle.getString("CTL_NEXT")) ||
                     evt.getActionCommand().equals(WizardConstants.openideBundle.getString("CTL_FINISH"))))) {
            CommonAttributePanel panel = (CommonAttributePanel) iterator.current();
            String newName = panel.getJndiName();
            // The index chooses the helper: index 0 uses the main helper and index 1 uses the DS
            // helper, so each JNDI name is compared with its own saved value.
            if (iterator.getIndex() == 0) {
                helper = holder.getMainHelper();
            } else if (iterator.getIndex() == 1) {
                helper = holder.getDSHelper();
            }
            edit = helper.getForEdit();
            String savedName = helper.getData().getString("jndi-name");
            if (((!edit && panel.isDuplicateName()) ||
                 (edit && panel.isDuplicateName() && !newName.equals(savedName)))) {
                NotifyUtil.showError(NbBundle.getMessage (ConnectionPoolWizardDescriptor.class,
                                                "ERR_MSG_DuplicateResource", newName),
                                                WizardConstants.resRegBundle.getString ("ERR_TITLE_DuplicateResource"));
                if (evt.getActionCommand().equals(
                    WizardConstants.openideBundle.getString("CTL_NEXT"))) {
                    evt.setSource(null);
                } else if (evt.getActionCommand().equals(
                     WizardConstants.openideBundle.getString("CTL_FINISH"))) {
                    // Leaving only Cancel as a closing option keeps Finish from closing the
                    // dialog.
                    setClosingOptions (new Object[] {NotifyDescriptor.CANCEL_OPTION});
                    evt.setSource (new Object());
                    updateState ();
                }
                nextClicked = false;
            } else {
                // Restores Finish as a closing option once the name passes.
                setClosingOptions (new Object[] {WizardDescriptor.FINISH_OPTION, NotifyDescriptor.CANCEL_OPTION});
                if(savedName!=newName){
                    helper.getData().setString("jndi-name", newName);
                }
                nextClicked = true;
            }
        } else if (evt.getActionCommand().equals(WizardConstants.openideBundle.getString("CTL_NEXT")) &&
        iterator.current() instanceof CPPropertyPanel) {
            nextPropClicked = true;
        }
    }

}
