/*
 * Runs the mail resource wizard on top of MailResourceWizardIterator's panels and checks every
 * Next or Finish press on the general panel for a duplicate JNDI name. A rejected name shows an
 * error and keeps the wizard from moving on or closing. An accepted name is written into the
 * helper's data and sets nextClicked. updateState then uses that flag once to hand a component of
 * MailPropertyPanel to setFocus. firstTime makes sure this happens only once, and any other button
 * press resets it.
 */
package com.meltatra.ias.tools.forte.resreg.wizard;

import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.forte.resreg.utils.ResourceConfigHelper;
import com.meltatra.ias.tools.forte.resreg.utils.WizardConstants;
import com.meltatra.ias.tools.forte.util.NotifyUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import org.openide.NotifyDescriptor;
import org.openide.WizardDescriptor;
import org.openide.util.NbBundle;

public class MailResourceWizardDescriptor extends WizardDescriptor
    implements WizardConstants {

    // the iterator that iterates through the wizard Panels.
    private final MailResourceWizardIterator iterator;

    /**
     * Refreshed from helper.getForEdit() on each checked press; when true, a duplicate flag is
     * allowed if the name still equals the saved jndi-name.
     */
    private boolean edit = false;


    private ResourceConfigHelper helper;
    /**
     * Set true only after a Next or Finish on the general panel passes the duplicate check; read
     * by updateState.
     */
    private boolean nextClicked = false;
    /**
     * Cleared when the focus hand-off runs, and set true again by any press that is not Next or
     * Finish on the general panel.
     */
    private boolean firstTime = true;

    public MailResourceWizardDescriptor(ResourceConfigHelper helper) {
        this(new MailResourceWizardIterator(), helper);
    }

    /**
     * The iterator is taken as a parameter so the same instance can go to super(), which must be
     * the first statement, and also be kept in the field.
     */
    private MailResourceWizardDescriptor(MailResourceWizardIterator iterator,
            ResourceConfigHelper helper) {
        super (iterator);
        this.iterator = iterator;
        // createPanels passes the iterator's helper into each panel, so the helper is set here
        // before updateState below first asks for current().
        iterator.setResourceConfigHelper(helper);
        this.helper = helper;
        setButtonListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonActionPerformed(evt);
            }
        });

        setTitle(NbBundle.getMessage(ConnectionPoolWizardDescriptor.class, "TITLE_wizard_MAIL")); // NOI18N

        // Asks the wizard to show a numbered step list; its entries and the selected step come
        // from updateState.
        putProperty("WizardPanel_autoWizardStyle", Boolean.TRUE); // NOI18N
        putProperty("WizardPanel_contentDisplayed", Boolean.TRUE); // NOI18N
        putProperty("WizardPanel_contentNumbered", Boolean.TRUE); // NOI18N

        // Publishes the step names and selected index before the dialog is first shown.
        updateState();

    }
    
    protected void updateState () {
        super.updateState ();        
        // All three conditions must hold: the property panel is showing, the general panel's check
        // passed, and the hand-off has not run yet.
        if (iterator.current() instanceof MailPropertyPanel && nextClicked==true &&
            firstTime == true) {
            firstTime = false;
            try {
                JPanel currPanel = (JPanel) iterator.current ().getComponent();
                // Expects child 3 of the panel to be a JPanel of buttons and uses its first child;
                // a failed cast or a missing child falls through to the catch, which uses the
                // whole panel.
                JPanel buttonPanel = (JPanel) currPanel.getComponent(3);       
                new setFocus(buttonPanel.getComponent(0));
            } catch (java.lang.Exception ex){
                new setFocus (iterator.current ().getComponent());
            }

        } 
        putProperty ("WizardPanel_contentData", iterator.getSteps());
        // For example, on MailPropertyPanel getIndex() is 1, so the second step label is
        // highlighted.
        putProperty ("WizardPanel_contentSelectedIndex", new Integer (iterator.getIndex()));
    }
    
    private void buttonActionPerformed(ActionEvent evt){      
        Reporter.info (evt.toString());
        // Button labels are compared against the localized CTL_NEXT and CTL_FINISH strings from
        // the openide bundle.
        if (iterator.current() instanceof CommonGeneralFinishPanel &&
            (evt.getActionCommand().equals(WizardConstants.openideBundle.getString("CTL_NEXT")) ||
            evt.getActionCommand().equals(WizardConstants.openideBundle.getString("CTL_FINISH")))){
            CommonGeneralFinishPanel panel = (CommonGeneralFinishPanel) iterator.current();
            String newName = panel.getJndiName();
            edit = helper.getForEdit();
            String savedName = helper.getData().getString("jndi-name");
            // A new resource rejects any duplicate. An edit rejects one only when the name
            // changed: editing a resource saved as "mail/A" and keeping "mail/A" passes even when
            // it is flagged as a duplicate.
            if (((!edit && panel.isDuplicateName()) || 
                 (edit && panel.isDuplicateName() && !newName.equals(savedName)))){        
                NotifyUtil.showError(NbBundle.getMessage (MailResourceWizardDescriptor.class, 
                                                "ERR_MSG_DuplicateResource", newName),
                                                WizardConstants.resRegBundle.getString ("ERR_TITLE_DuplicateResource"));    
                if (evt.getActionCommand().equals(
                        WizardConstants.openideBundle.getString("CTL_NEXT"))){
                    evt.setSource(null);
                } else if (evt.getActionCommand().equals(
                            WizardConstants.openideBundle.getString("CTL_FINISH"))){
                    // With only Cancel left as a closing option, pressing Finish does not close
                    // the dialog.
                    setClosingOptions (new Object[] {NotifyDescriptor.CANCEL_OPTION});
                    evt.setSource (new Object());
                    updateState ();
                }                    
                nextClicked = false;
            } else {
                // Puts Finish back as a closing option in case an earlier press removed it.
                setClosingOptions (new Object[] {WizardDescriptor.FINISH_OPTION, NotifyDescriptor.CANCEL_OPTION});
                if(savedName!=newName){
                    helper.getData().setString("jndi-name", newName);
                }
                nextClicked = true;
            }                                               
        }else{
            // Any other press, such as Back, makes the next validated Next hand off focus again.
            nextClicked = false;
            firstTime = true;
        } 
    }
            
}
