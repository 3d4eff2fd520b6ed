/*
 * Links a ConnectionPoolWizardIterator to the helper and inspects each button press. On Next at
 * the vendor step it checks the entered name against the IDE's pools: it shows an error and clears
 * the event's source for a taken name, and otherwise stores the name in the helper's data.
 * updateState publishes the iterator's step titles and current index after each state change, so
 * the step list follows the wizard.
 */
package com.meltatra.ias.tools.forte.resreg.wizard;

import com.meltatra.ias.tools.forte.resreg.utils.ResourceConfigHelper;
import com.meltatra.ias.tools.forte.resreg.utils.WizardConstants;
import com.meltatra.ias.tools.forte.util.NotifyUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.openide.WizardDescriptor;
import org.openide.util.NbBundle;

/**
 * The wizard of a new or edited connection pool, through its iterator's steps. Next on the
 * vendor step refuses a name that a pool of the IDE has, but for the name of the pool edited.
 */
public class ConnectionPoolWizardDescriptor extends WizardDescriptor implements WizardConstants {

    /**
     * Kept to reach the current panel and the step list.
     */
    private final ConnectionPoolWizardIterator iterator;
    private final ResourceConfigHelper helper;

    public ConnectionPoolWizardDescriptor(ResourceConfigHelper helper) {
        this(new ConnectionPoolWizardIterator(), helper);
    }

    /**
     * The public constructor passes a new iterator here so the same object can go to super and
     * into the field.
     */
    private ConnectionPoolWizardDescriptor(ConnectionPoolWizardIterator iterator, ResourceConfigHelper helper) {
        super(iterator);
        this.iterator = iterator;
        this.helper = helper;
        // The iterator receives the helper before any step is shown.
        iterator.setResourceConfigHelper(helper);
        setButtonListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonActionPerformed(evt);
            }
        });
        setTitle(NbBundle.getMessage(ConnectionPoolWizardDescriptor.class, "TITLE_wizard_CP"));
        putProperty("WizardPanel_autoWizardStyle", Boolean.TRUE); // NOI18N
        putProperty("WizardPanel_contentDisplayed", Boolean.TRUE); // NOI18N
        putProperty("WizardPanel_contentNumbered", Boolean.TRUE); // NOI18N
    }

    protected void updateState() {
        super.updateState();
        putProperty("WizardPanel_contentData", iterator.getSteps()); // NOI18N
        putProperty("WizardPanel_contentSelectedIndex", new Integer(iterator.getIndex())); // NOI18N
    }

    private void buttonActionPerformed(ActionEvent evt) {
        // Commands are compared with the host's button text stripped of its mnemonic, as
        // WizardConstants provides it.
        if (iterator.current() instanceof CPVendorPanel && evt.getActionCommand().equals(openideBundle.getString("CTL_NEXT"))) {
            CPVendorPanel panel = (CPVendorPanel) iterator.current();
            String newName = panel.getNameField();
            // Example: editing pool "A" and leaving the name "A" is a duplicate yet allowed;
            // renaming it to an existing "B" is refused.
            if (panel.isDuplicateName() && !(helper.getForEdit() && newName.equals(helper.getData().getString("name")))) {
                NotifyUtil.showError(NbBundle.getMessage(ConnectionPoolWizardDescriptor.class, "ERR_MSG_DuplicateResource", newName),
                    resRegBundle.getString("ERR_TITLE_DuplicateResource"));
                evt.setSource(null);
            } else {
                // The name reaches the data only once it has been accepted.
                helper.getData().setString("name", newName);
            }
        }
    }
}
